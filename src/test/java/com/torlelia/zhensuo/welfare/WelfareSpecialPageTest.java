package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.WelfareSpecialActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A service special (H5): the page of the special opens, and the data the page hands over names the screen. */
@RunWith(RobolectricTestRunner.class)
public class WelfareSpecialPageTest {

    @Test
    public void theSpecialPageOpensAndItsDataTitlesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareSpecialActivity.class)
                .putExtra("service_id", "12").putExtra("channel", "spring");
        WelfareSpecialActivity a = Robolectric.buildActivity(WelfareSpecialActivity.class, intent).setup().get();
        assertNotNull(a.hybridFragment);
        assertEquals(BackendStandIn.BASE_URL.replaceAll("/$", "") + "/special_promotion/12/?ad_channel=spring",
                a.hybridFragment.url);

        assertNotNull(a.hybridFragment.jsBridge);
        String shareUrl = BackendStandIn.BASE_URL.replaceAll("/$", "") + "/special_promotion/12/";
        a.hybridFragment.jsBridge.handleMessage("{\"name\":\"春季专场\",\"page_name\":\"special_spring\",\"business_id\":\"12\","
                + "\"share_data\":{\"url\":\"" + shareUrl + "\",\"title\":\"春季专场\"}}");
        TextView title = a.findViewById(R.id.titlebarNormal_tv_title);
        assertTrue(Idle.until(() -> "春季专场".contentEquals(title.getText())));
        assertEquals("special_spring", a.PAGE_NAME);
        assertEquals(shareUrl, a.shareInfo.share_data.url);
    }
}
