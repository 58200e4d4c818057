package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torlelia.zhensuo.module.consult.ui.WikiCompareDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comparing wiki entries (H5): the page of the chosen entries opens, and the filter button switches to their differences only. */
@RunWith(RobolectricTestRunner.class)
public class WikiCompareTest {

    @Test
    public void theComparedEntriesOpenAndTheFilterShowsOnlyTheirDifferences() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WikiCompareDetailActivity.class)
                .putExtra("ids", "31,32").putExtra("directory_type", "item");
        WikiCompareDetailActivity a = Robolectric.buildActivity(WikiCompareDetailActivity.class, intent).setup().get();
        String page = BackendStandIn.BASE_URL.replaceAll("/$", "") + "/wiki/compare?ids=31,32&directory_type=item&only_diff=";
        assertEquals(page + "0", a.fragment.url);

        a.tvRightButton.performClick();
        WebView web = (WebView) a.fragment.getWebView().getOriginView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "1"));
    }
}
