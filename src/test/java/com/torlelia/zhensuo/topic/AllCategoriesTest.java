package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.topic.ui.SelectCategoryTagActivityNew;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import unnamed.RouteNavigator2;

/** All categories (link selledex://all_categories): the tag tree is listed, a tapped tag opens its zone page. */
@RunWith(RobolectricTestRunner.class)
public class AllCategoriesTest {

    @Test
    public void tappedTagOpensItsZone() {
        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://all_categories"), "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectCategoryTagActivityNew.class.getName(), intent.getComponent().getClassName());

        SelectCategoryTagActivityNew screen = Robolectric.buildActivity(SelectCategoryTagActivityNew.class, intent).setup().get();
        Fragment tags = screen.getSupportFragmentManager().findFragmentByTag("categoryTagFragment");
        ListView right = ((SpringbackListView) tags.getView().findViewById(R.id.lvRight)).getRefreshableView();
        assertTrue(Idle.until(() -> right.getAdapter() != null && right.getAdapter().getCount() > 0));
        View row = right.getAdapter().getView(right.getHeaderViewsCount(), null, right);
        ViewGroup leaves = row.findViewById(R.id.fl_content);
        TextView first = (TextView) leaves.getChildAt(0);
        assertEquals("双眼皮", first.getText().toString());
        first.performClick();

        // the router hands the link on after its interceptors, which run off the main thread
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent zone = shadowOf(app).getNextStartedActivity();
        assertEquals(ZoneDetailNewActivity.class.getName(), zone.getComponent().getClassName());
        assertEquals(TopicTesting.tag("双眼皮"), Uri.parse(zone.getStringExtra("default_uri")).getQueryParameter("tag_id"));
    }

    /** A list of the picker's side: left (the kinds) or right (the tags of the tapped kind). */
    private static ListView side(SelectCategoryTagActivityNew screen, int id) {
        Fragment tags = screen.getSupportFragmentManager().findFragmentByTag("categoryTagFragment");
        return ((SpringbackListView) tags.getView().findViewById(id)).getRefreshableView();
    }

    @Test
    public void aKindTappedAfterAFirstKindWithNoTagsShowsItsTags() {
        List<Map<String, Object>> tags = BACKEND.table("tag");
        Map<String, Object> bare = BACKEND.insert("tag", row("name", "分类无标签", "level", 1, "parent", null));
        tags.remove(bare);
        tags.add(0, bare);
        try {
            SelectCategoryTagActivityNew screen = Robolectric.buildActivity(SelectCategoryTagActivityNew.class).setup().get();
            ListView left = side(screen, R.id.lvLeft);
            ListView right = side(screen, R.id.lvRight);
            assertTrue(Idle.until(() -> Views.withText(left, "眼部") != null));
            Taps.tap(Views.withText(left, "眼部"));
            assertTrue(Idle.until(() -> Views.withText(right, "双眼皮") != null));
        } finally {
            tags.remove(bare);
        }
    }

    @Test
    public void aNamelessGroupShowsItsTagsInTheRowOfAnEmptyGroup() {
        List<Map<String, Object>> tags = BACKEND.table("tag");
        Map<String, Object> first = BACKEND.insert("tag", row("name", "分类甲", "level", 1, "parent", null));
        Map<String, Object> empty = BACKEND.insert("tag", row("name", "分类甲组", "level", 2, "parent", first.get("id")));
        Map<String, Object> second = BACKEND.insert("tag", row("name", "分类乙", "level", 1, "parent", null));
        Map<String, Object> nameless = BACKEND.insert("tag", row("name", "", "level", 2, "parent", second.get("id")));
        Map<String, Object> leaf = BACKEND.insert("tag", row("name", "分类乙叶", "level", 3, "parent", nameless.get("id")));
        tags.remove(first);
        tags.remove(second);
        tags.addAll(0, List.of(first, second));
        try {
            SelectCategoryTagActivityNew screen = Robolectric.buildActivity(SelectCategoryTagActivityNew.class).setup().get();
            ListView left = side(screen, R.id.lvLeft);
            ListView right = side(screen, R.id.lvRight);
            assertTrue(Idle.until(() -> Views.withText(right, "分类甲组") != null));
            Taps.tap(Views.withText(left, "分类乙"));
            assertTrue(Idle.until(() -> Views.withText(right, "分类乙叶") != null));
            // the row that held the empty group shows the nameless group's tags
            assertEquals(View.VISIBLE, right.getChildAt(right.getHeaderViewsCount()).findViewById(R.id.rl_content).getVisibility());
        } finally {
            tags.removeAll(List.of(first, empty, second, nameless, leaf));
        }
    }
}
