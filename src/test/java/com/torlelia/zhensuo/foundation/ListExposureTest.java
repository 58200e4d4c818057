package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.ui.fragment.GrayWelfareHomeFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Precise exposure of a paged list: the mall header's category pager reports the cards of a page
 * that is swiped into view, each card once, to the statistics collector.
 */
@RunWith(RobolectricTestRunner.class)
public class ListExposureTest {

    private static long exposuresOf(String cardId) {
        String needle = "\"card_id\":\"" + cardId + "\"";
        return BackendStandIn.BACKEND.table("log_events").stream()
                .filter(row -> "page_precise_exposure".equals(row.get("type")))
                .filter(row -> String.valueOf(row.get("event")).replace("\\", "").contains(needle))
                .count();
    }

    @Test
    public void aCategorySwipedIntoViewIsReportedOnce() {
        for (int i = 1; i <= 11; i++) {
            WelfareEndpoints.addService(BackendStandIn.BACKEND, "曝光测试项目" + i, "曝光分类" + i, "expo_tag_" + i,
                    "北京", "曝光医院", "曝光医生", 100 * i, 10);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        main.findViewById(R.id.main_rl_menu_welfare).performClick();
        assertTrue(Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.newHeader != null
                && main.grayWelfareFragment.newHeader.categoryViewPager.beans != null
                && main.grayWelfareFragment.newHeader.categoryViewPager.beans.size() > 10));
        GrayWelfareHomeFragment mall = main.grayWelfareFragment;
        Idle.settle();

        // The first card of the second page: not on screen yet, so not reported.
        WelfareNewHomeCategory card = mall.newHeader.categoryViewPager.beans.get(10);
        String cardId = card.exposure.replaceAll(".*\"card_id\":\"([^\"]*)\".*", "$1");
        long before = exposuresOf(cardId);

        // The user scrolls the page back up to the categories, then swipes them to their second page.
        mall.scrollView.scrollTo(0, 0);
        ViewPager pager = mall.newHeader.categoryViewPager.mViewPager;
        pager.setCurrentItem(1, true);
        // Robolectric draws no frames, so the pager's scroll animation is stepped frame by frame here.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Idle.until(() -> exposuresOf(cardId) > before));
        Idle.settle();
        assertEquals(before + 1, exposuresOf(cardId));
    }
}
