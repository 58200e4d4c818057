package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FilterWelfareEmptyView;
import com.torlelia.zhensuo.common.view.GradualBannerView;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.ui.fragment.GrayWelfareHomeFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareNewHomeHeaderNew;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall tab of the main screen: the backend's service tabs (featured, hospitals, doctors) come up in its pager; the operators' banners turn with a dot each; a tapped category opens its service list; a feed card shows its sales once. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    @Test
    public void theMallTabShowsTheServiceTabs() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "商城首页测试", "皮肤", "3", "北京", "商城医院", "孙医生", 900, 90);
        Taps.forgetEarlier(); // the bottom tabs have a fast-click guard
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        main.findViewById(R.id.main_rl_menu_welfare).performClick();
        assertTrue(Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.viewPager != null
                && main.grayWelfareFragment.viewPager.getAdapter() != null));
        GrayWelfareHomeFragment mall = main.grayWelfareFragment;
        assertEquals(3, mall.viewPager.getAdapter().getCount());
        assertEquals("医院", String.valueOf(mall.viewPager.getAdapter().getPageTitle(1)));

        // A tab whose list comes back empty shows its "no service matches" panel; the page must still come to
        // rest instead of laying the panel out again and again.
        List<View> panels = new ArrayList<>();
        collectPanels(main.getWindow().getDecorView(), panels);
        assertTrue(panels.size() > 0);
        for (View panel : panels) {
            panel.setVisibility(View.VISIBLE);
        }
        // Bounded: a page that lays itself out frame after frame never lets the looper's clock stop.
        final int[] layouts = {0};
        panels.get(0).getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (++layouts[0] > 100) {
                throw new AssertionError("the page is laid out again and again");
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theBannersShowTheirDotsAndACategoryOpensItsList() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "分类入口测试", "分类测试", "61", "北京", "商城医院", "孙医生", 900, 90);
        BackendStandIn.BACKEND.insert("mall_operations", BackendStandIn.row("image", "", "url", "selledex://service_list?tag_id=61"));
        BackendStandIn.BACKEND.insert("mall_operations", BackendStandIn.row("image", "", "url", "selledex://service_list?tag_id=3"));
        Taps.forgetEarlier();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        main.findViewById(R.id.main_rl_menu_welfare).performClick();
        assertTrue(Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.newHeader != null
                && main.grayWelfareFragment.newHeader.operateBanner.getVisibility() == View.VISIBLE));
        WelfareNewHomeHeaderNew header = main.grayWelfareFragment.newHeader;
        GradualBannerView banner = header.operateBanner;
        ViewGroup dots = banner.findViewById(R.id.autoSlide_ll_points);
        // a dot a banner (other classes' banners are in the table too)
        int banners = BackendStandIn.BACKEND.table("mall_operations").size();
        assertTrue(Idle.until(() -> dots.getChildCount() == banners && dots.getVisibility() == View.VISIBLE));

        // other classes' services bring their catalogue tags too: swipe to the page that holds this one
        View category = null;
        for (int page = 0; category == null && page < header.categoryViewPager.getPageCount(); page++) {
            header.categoryViewPager.mViewPager.setCurrentItem(page);
            Idle.settle();
            category = Views.withText(header.categoryViewPager, "分类测试");
        }
        assertNotNull(category);
        ((View) category.getParent()).performClick();
        String[] link = {null};
        assertTrue("the category's list opens", Idle.until(() -> {
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                link[0] = next.getData() != null ? String.valueOf(next.getData()) : next.getStringExtra("default_uri");
                if (link[0] != null && link[0].startsWith("selledex://service_list")) {
                    return true;
                }
            }
            return false;
        }));
        assertTrue(link[0], link[0].contains("tag_id=61"));
    }

    @Test
    public void aFeedCardShowsItsSalesOnce() {
        Map<String, Object> sold = WelfareEndpoints.addService(BackendStandIn.BACKEND, "销量一次", "皮肤", "3", "北京", "商城医院", "孙医生", 900, 90);
        sold.put("sell_amount", 98765); // the best seller: the feed's first card
        Taps.forgetEarlier();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_menu", "welfare")).setup().get();
        assertTrue(Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.viewPager != null
                && Views.withText(main.grayWelfareFragment.viewPager, "销量一次") != null));
        Idle.settle();
        View title = Views.withText(main.grayWelfareFragment.viewPager, "销量一次");
        title.requestRectangleOnScreen(new Rect(0, 0, title.getWidth(), title.getHeight()), true);
        Idle.settle();
        // a late answer (other classes' services) may bind the cards anew: the card is looked for again as shown now
        View card = Views.withText(main.grayWelfareFragment.viewPager, "销量一次");
        while (card.findViewById(R.id.welfareItem_tv_sellAmount) == null) {
            card = (View) card.getParent();
        }
        TextView sales = card.findViewById(R.id.welfareItem_tv_sellAmount);
        if (!sales.isShown()) {
            sales = card.findViewById(R.id.welfareItem_tv_sellAmount1);
        }
        assertEquals("销量98765", sales.getText().toString());
        assertTrue("the sales show", sales.isShown() && sales.getGlobalVisibleRect(new Rect()));
    }

    private static void collectPanels(View view, List<View> panels) {
        if (view instanceof FilterWelfareEmptyView) {
            panels.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPanels(((ViewGroup) view).getChildAt(i), panels);
            }
        }
    }
}
