package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.ui.SelfServingDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Self-service diagnosis (H5): the diagnosis page opens, and "start again" restarts it inside the page. */
@RunWith(RobolectricTestRunner.class)
public class SelfServingPageTest {

    @Test
    public void theDiagnosisOpensAndStartsAgainInThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfServingDetailActivity.class);
        SelfServingDetailActivity a = Robolectric.buildActivity(SelfServingDetailActivity.class, intent).setup().get();
        assertEquals(BackendStandIn.BASE_URL.replaceAll("/$", "") + "/diagnosis/selfservice", a.hybridFragment.url);

        a.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        WebView web = (WebView) a.hybridFragment.getWebView().getOriginView();
        assertEquals("javascript:page.selfservice.restartCounsel()", shadowOf(web).getLastLoadedUrl());
    }
}
