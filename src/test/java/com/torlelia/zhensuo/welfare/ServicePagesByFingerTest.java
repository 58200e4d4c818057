package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CustomNestedScrollView;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.WelfareListActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mall's pages by finger on the window: the mall's tab bar, swiped up under the title, switches its pager's
 * pages; a category's list has its title bar on top; a service page shows its price (a plain shop's too) and takes
 * the service into the cart from its bottom bar; its hospital part counts the entries of the hospital's diaries (kept
 * with it or its services), and none where the service has no hospital.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesByFingerTest {

    @Test
    public void theMallsTabBarSwitchesItsPages() {
        SignedIn.as("13900515061");
        Taps.forgetEarlier();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_menu", "welfare")).setup().get();
        assertTrue(Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.viewPager != null
                && main.grayWelfareFragment.viewPager.getAdapter() != null));
        CustomNestedScrollView page = main.findViewById(R.id.scrollView);
        page.scrollTo(0, page.getCanScrollDistance());
        Idle.settle();
        Taps.tap(Views.withText(main.findViewById(R.id.tabs_welfare_home), "医院"));
        assertEquals(1, main.grayWelfareFragment.viewPager.getCurrentItem());
        androidx.viewpager.widget.ViewPager pager = main.grayWelfareFragment.viewPager;
        assertTrue("the hospitals' page has room on the window", Idle.until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View shown = pager.getChildAt(i);
                if (shown.getLeft() == pager.getScrollX() && shown.isShown() && shown.getHeight() > 100) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void aCategorysListHasItsTitleBarOnTop() {
        SignedIn.as("13900515062");
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "列表标题测试", "列表分类", "5152", "北京", "列表医院", "列表医生", 900, 90);
        WelfareListActivity list = Robolectric.buildActivity(WelfareListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://service_list?tag_id=5152"))).setup().get();
        Idle.settle();
        Taps.tap(list.findViewById(R.id.titlebarTopicHome_iv_leftBtn));
        assertTrue(list.isFinishing());
    }

    @Test
    public void aPlainShopsServiceShowsItsPriceAndGoesIntoTheCart() {
        SignedIn.as("13900515063");
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "价格购物车测试", "皮肤", "3",
                "北京", "普通医院", "普通医生", 4300, 430);
        WelfareDetailActivityNative page = Robolectric.buildActivity(WelfareDetailActivityNative.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivityNative.class)
                        .putExtra("service_id", String.valueOf(s.get("id")))).setup().get();
        assertTrue(Idle.until(() -> "价格购物车测试".contentEquals(((TextView) page.findViewById(R.id.welfare_detail_new_tv_title)).getText())));
        TextView price = page.findViewById(R.id.welfare_detail_header_price_normal_selledex);
        assertNotNull(price);
        price.requestRectangleOnScreen(new android.graphics.Rect(0, 0, price.getWidth(), price.getHeight()), true);
        Idle.settle();
        assertTrue("the price shows", price.isShown() && price.getHeight() > 0);
        assertEquals("4300", price.getText().toString());

        Taps.tap(page.findViewById(R.id.welfare_detail_new_tv_add_cart));
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("cart").stream()
                .anyMatch(item -> String.valueOf(s.get("item_id")).equals(String.valueOf(item.get("service_item_id"))))));
    }

    @Test
    public void theHospitalPartCountsTheEntriesOfTheHospitalsDiaries() {
        Map<String, Object> writer = SignedIn.as("13900515064");
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "日记数测试", "日记数分类", "5153",
                "北京", "日记数医院", "日记数医生", 900, 90);
        Map<String, Object> hospital = BackendStandIn.BACKEND.insert("hospitals", BackendStandIn.row("name", "日记数医院"));
        s.put("hospital_id", String.valueOf(hospital.get("id")));
        diary(writer, "service_id", WelfareEndpoints.addService(BackendStandIn.BACKEND, "日记数同院", "皮肤", "3", "北京", "日记数医院", "同院医生", 800, 80), 2);
        diary(writer, "service_id", s, 1);
        diary(writer, "hospital_id", hospital, 5);
        diary(writer, "service_id", WelfareEndpoints.addService(BackendStandIn.BACKEND, "日记数别院", "皮肤", "3", "北京", "别的日记数医院", "别院医生", 800, 80), 4);
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "日记数无医院", "无医院分类", "5154", "北京", null, "无医院医生", 900, 90);
        for (int i = 0; i < 4; i++) {
            diary(writer, "service_id", WelfareEndpoints.addService(BackendStandIn.BACKEND, "无医院" + i, "皮肤", "3", "北京", null, "无医院医生", 800, 80), 1);
        }
        assertEquals("Welfare detail hospital diary num 8", hospitalPart("5153", "日记数测试").getText().toString());
        TextView none = hospitalPart("5154", "日记数无医院");
        assertEquals("Welfare detail hospital diary num 0", none.getText().toString());
        assertFalse("no other services", none.getRootView().findViewById(R.id.welfareDetail_msv_hospital).isShown());
    }

    /** The diary count of the hospital part of the service's page, opened by a tap on the service in its category's list. */
    private static TextView hospitalPart(String tag, String service) {
        WelfareListActivity list = Robolectric.buildActivity(WelfareListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://service_list?tag_id=" + tag))).setup().get();
        assertTrue(Idle.until(() -> Views.withText(list.findViewById(R.id.rv_content), service) != null));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(Views.withText(list.findViewById(R.id.rv_content), service));
        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        WelfareDetailActivityNative page = Robolectric.buildActivity(WelfareDetailActivityNative.class, next[0]).setup().get();
        assertTrue(Idle.until(() -> page.findViewById(R.id.welfare_detail_new_hospital_tv_diaryCount) != null
                && ((TextView) page.findViewById(R.id.welfare_detail_new_hospital_tv_diaryCount)).length() > 0));
        TextView count = page.findViewById(R.id.welfare_detail_new_hospital_tv_diaryCount);
        Views.bringOnWindow(count);
        assertTrue("the count shows", Views.wholeOnWindow(count));
        return count;
    }

    /** A diary kept with the service or hospital (key its id), with its entries, as its writer keeps them. */
    private static void diary(Map<String, Object> writer, String key, Map<String, Object> of, int entries) {
        List<String> ids = new ArrayList<>();
        Map<String, Object> diary = BackendStandIn.BACKEND.insert("diary", BackendStandIn.row("diary_title", of.get("name") + "日记",
                key, String.valueOf(of.get("id")), "user", String.valueOf(writer.get("id")), "topic_ids", ids,
                "vote_num", 0, "reply_num", 0));
        for (int i = 0; i < entries; i++) {
            ids.add(String.valueOf(BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("diary_id", String.valueOf(diary.get("id")),
                    "content", of.get("name") + "第" + (i + 1) + "篇", "images", new ArrayList<>(), "user", String.valueOf(writer.get("id")),
                    "vote_num", 0, "reply_num", 0)).get("id")));
        }
    }
}
