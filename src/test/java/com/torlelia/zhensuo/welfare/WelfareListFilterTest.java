package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selledex.uikit.view.filter.DropDownMenu;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AdvancedTwoView;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterAdvancedTwoAdapter;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.WelfareListActivity;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Services of a tag, filtered by the price range the user types in the filter's advanced panel; a card opens its service; a city abroad picked in the city popup filters it too; a project picked by finger in 筛选 shows ticked at once and filters the whole list; one that no service of the list matches shows the no-match panel over the list. */
@RunWith(RobolectricTestRunner.class)
public class WelfareListFilterTest {

    private static WelfareAdapter list(WelfareListActivity a) {
        return (WelfareAdapter) ((RecyclerView) a.findViewById(R.id.rv_content)).getAdapter();
    }

    @Test
    public void eachFilterTabOpensItsMenu() {
        WelfareListActivity a = Robolectric.buildActivity(WelfareListActivity.class).setup().get();
        assertTrue(Idle.until(() -> list(a) != null && !list(a).mBeans.isEmpty()));
        DropDownMenu menu = menu(a.getWindow().getDecorView());
        assertTrue(Idle.until(() -> menu.tabLayout.getChildCount() > 0));
        menu.tabLayout.getChildAt(0).performClick();
        assertEquals(0, menu.selectedTabIndex);
        menu.tabLayout.getChildAt(0).performClick();
        assertEquals(-1, menu.selectedTabIndex);
    }

    private static DropDownMenu menu(View v) {
        if (v instanceof DropDownMenu) {
            return (DropDownMenu) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DropDownMenu found = menu(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void priceRangeFromTheAdvancedPanelFiltersTheList() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "筛选低价", "筛选项目", "901", "北京", "甲医院", "甲医生", 500, 50);
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "筛选中价", "筛选项目", "901", "北京", "乙医院", "乙医生", 1500, 50);
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "筛选高价", "筛选项目", "901", "北京", "丙医院", "丙医生", 3000, 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareListActivity.class)
                .putExtra("tag_id", "901").putExtra("title", "筛选项目");
        WelfareListActivity a = Robolectric.buildActivity(WelfareListActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> list(a) != null && list(a).mBeans.size() == 3));

        // The advanced panel: its last row takes the price range, its confirm button applies it.
        assertTrue(Idle.until(() -> a.findViewById(R.id.filter_recycler_advanced_two) != null
                && ((RecyclerView) a.findViewById(R.id.filter_recycler_advanced_two)).getAdapter().getItemCount() > 0));
        RecyclerView panel = a.findViewById(R.id.filter_recycler_advanced_two);
        FilterAdvancedTwoAdapter adapter = (FilterAdvancedTwoAdapter) panel.getAdapter();
        int priceRow = adapter.getItemCount() - 1;
        FilterAdvancedTwoAdapter.PriceHolder price = (FilterAdvancedTwoAdapter.PriceHolder)
                adapter.onCreateViewHolder(new FrameLayout(a), adapter.getItemViewType(priceRow));
        adapter.onBindViewHolder(price, priceRow);
        price.et_min.setText("1000");
        price.et_max.setText("2000");
        View view = panel;
        while (!(view instanceof AdvancedTwoView)) {
            view = (View) view.getParent();
        }
        View confirm = view.findViewById(R.id.filter_tv_value_confirm);
        assertNotNull(confirm);
        confirm.performClick();

        assertTrue(Idle.until(() -> list(a).mBeans.size() == 1));
        WelfareItem left = list(a).mBeans.get(0);
        assertEquals("筛选中价", left.service_name);

        // The card left opens its service.
        RecyclerView cards = a.findViewById(R.id.rv_content);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cards.layout(0, 0, 1080, cards.getMeasuredHeight());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelfareDetailActivityNative.class.getName(), next.getComponent().getClassName());
        assertEquals(left.service_id, next.getStringExtra("service_id"));
    }

    @Test
    public void aCityAbroadPickedInTheCityPopupFiltersTheList() {
        BackendStandIn.BACKEND.insert("cities", BackendStandIn.row("name", "首尔", "initial", "s", "abroad", true));
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "首尔提升", "城市项目", "902", "首尔", "首尔诊所", "金医生", 5000, 50);
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "北京提升", "城市项目", "902", "北京", "京城医院", "王医生", 5000, 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareListActivity.class)
                .putExtra("tag_id", "902").putExtra("title", "城市项目");
        WelfareListActivity a = Robolectric.buildActivity(WelfareListActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> list(a) != null && list(a).mBeans.size() == 2));

        // The popup's second page holds the cities abroad.
        ViewPager pages = a.findViewById(R.id.AreaFilter_vp_content);
        assertTrue(Idle.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2));
        View root = a.getWindow().getDecorView();
        Views.withText(root, "全部城市").performClick();
        Idle.settle();
        pages.setCurrentItem(1);
        TextView[] seoul = {null};
        assertTrue(Idle.until(() -> {
            // the popup's pager, as tall as the screen below the filter bar
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1080, 1600);
            return (seoul[0] = Views.withText(pages, "首尔")) != null;
        }));
        ((View) seoul[0].getParent()).performClick();
        assertTrue(Idle.until(() -> list(a).mBeans.size() == 1));
        assertEquals("首尔提升", list(a).mBeans.get(0).service_name);
    }

    @Test
    public void aProjectPickedByFingerInTheAdvancedPanelFiltersTheList() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "甲项目服务", "筛选甲项目", "903", "北京", "甲诊所", "甲大夫", 800, 80);
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "乙项目服务", "筛选乙项目", "904", "北京", "乙诊所", "乙大夫", 900, 90);
        Taps.forgetEarlier();
        WelfareListActivity a = Robolectric.buildActivity(WelfareListActivity.class).setup().get();
        // the 项目 group lists every project of the catalogue; 筛选乙项目 comes after the first
        pickProject(a, "筛选乙项目");
        Taps.tap(a.findViewById(R.id.filter_tv_value_confirm));
        assertTrue(Idle.until(() -> list(a).mBeans.size() == 1));
        assertEquals("乙项目服务", list(a).mBeans.get(0).service_name);
    }

    @Test
    public void aProjectChipTappedInTheAdvancedPanelShowsTickedAtOnce() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "丙项目服务", "筛选丙项目", "905", "北京", "丙诊所", "丙大夫", 700, 70);
        Taps.forgetEarlier();
        WelfareListActivity a = Robolectric.buildActivity(WelfareListActivity.class).setup().get();
        pickProject(a, "筛选丙项目");
        assertTrue(Views.withText(a.findViewById(R.id.filter_recycler_advanced_two), "筛选丙项目").isSelected());
    }

    @Test
    public void aProjectThatNoServiceOfTheListMatchesShowsTheNoMatchPanelOverTheList() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "丁项目服务", "筛选丁项目", "906", "北京", "丁诊所", "丁大夫", 600, 60);
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "戊项目服务", "筛选戊项目", "907", "北京", "戊诊所", "戊大夫", 500, 50);
        Taps.forgetEarlier();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareListActivity.class)
                .putExtra("tag_id", "906").putExtra("title", "筛选丁项目");
        WelfareListActivity a = Robolectric.buildActivity(WelfareListActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> Views.withText(a.findViewById(R.id.rv_content), "丁项目服务") != null));
        TextView row = Views.withText(a.findViewById(R.id.rv_content), "丁项目服务");
        // the list's project and another one: no service of the list is of that one
        pickProject(a, "筛选戊项目");
        Taps.tap(a.findViewById(R.id.filter_tv_value_confirm));
        assertTrue(Idle.until(() -> a.findViewById(R.id.welfareList_empty).isShown()));
        TextView words = a.findViewById(R.id.welfare_tv_empty_data);
        assertEquals(a.getString(R.string.filter_welfare_empty_text), words.getText().toString());
        assertTrue(Views.wholeOnWindow(words) && !paintedOver(words));
        assertNotNull(Views.withText(a.findViewById(R.id.welfareList_empty), "筛选戊项目"));
        // the list's row from before doesn't show under the empty state
        assertTrue(paintedOver(row));
    }

    /** Taps 筛选 on the list's filter bar, and there the project's chip, by finger. */
    private static void pickProject(WelfareListActivity a, String project) {
        View root = a.getWindow().getDecorView();
        assertTrue(Idle.until(() -> list(a) != null && !list(a).mBeans.isEmpty() && Views.withText(root, "筛选") != null));
        Taps.tap(Views.withText(root, "筛选"));
        TextView[] chip = {null};
        assertTrue(Idle.until(() -> (chip[0] = Views.withText(a.findViewById(R.id.filter_recycler_advanced_two), project)) != null));
        Views.bringOnWindow(chip[0]);
        Taps.tap(chip[0]);
    }

    /** Whether a view drawn after this one paints its middle over with an opaque background. */
    private static boolean paintedOver(View view) {
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        return paints(view.getRootView(), view, seen.centerX(), seen.centerY(), new boolean[1]);
    }

    private static boolean paints(View v, View under, int x, int y, boolean[] drawn) {
        Rect seen = new Rect();
        if (v == under || v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(seen) || !seen.contains(x, y)) {
            drawn[0] |= v == under;
            return false;
        }
        if (drawn[0] && v.getBackground() != null && v.getBackground().getOpacity() == PixelFormat.OPAQUE) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (paints(((ViewGroup) v).getChildAt(i), under, x, y, drawn)) {
                return true;
            }
        }
        return false;
    }
}
