package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.catelist.view.CategoryCollectionActivity;
import com.torlelia.zhensuo.module.zone.catelist.view.CategoryCollectionFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.Swipe;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CategoryDoctorFragment;
import unnamed.CategoryOverviewFragment;

/** Category page: its search word, tag boxes, hot-topic groups and feed come from the backend; a tag box opens that tag's zone. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    @Test
    public void showCategoryAndOpenATag() {
        Taps.forgetEarlier();
        // A tag of its own: other classes post under the seeded tags.
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("name", "类目专属标签");
        String tagId = String.valueOf(TopicTesting.BACKEND.insert("tag", tag).get("id"));
        Map<String, Object> post = PostRows.post("0", "my nose, ninety days on");
        post.put("tag_ids", Collections.singletonList(tagId));
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("name", "鼻子");
        category.put("search_word", "隆鼻材料");
        category.put("tag_ids", Collections.singletonList(tagId));
        TopicTesting.BACKEND.insert("category_polymer", category);
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", "鼻子话题组");
        group.put("tag_name", "鼻子");
        group.put("tag_id", tagId);
        TopicTesting.BACKEND.insert("group", group);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryCollectionActivity.class)
                .putExtra("cp_id", String.valueOf(category.get("id")));
        CategoryCollectionActivity screen = Robolectric.buildActivity(CategoryCollectionActivity.class, intent).setup().get();
        CategoryCollectionFragment page = (CategoryCollectionFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("CategoryCollectionFragment");
        assertTrue(Idle.until(() -> page.categoryData != null));
        assertEquals("隆鼻材料", page.mSearchTextView.getText().toString());
        assertEquals(6, page.pagerAdapter.getCount());

        CategoryOverviewFragment overview = (CategoryOverviewFragment) page.pagerAdapter.getFragment(0);
        assertTrue("the overview feed shows the tag's post",
                Idle.until(() -> overview.adapter != null && overview.adapter.getData().size() == 1));

        TextView label = page.headerView.findViewById(R.id.tv0);
        assertEquals("类目专属标签", label.getText().toString());
        // the hot-topics card: the groups of the category's type
        assertNotNull(Views.withText(page.headerView, "鼻子话题组"));
        page.headerView.findViewById(R.id.cell0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("new_zone_detail", next.getData().getHost());
        assertEquals(tagId, next.getData().getQueryParameter("tag_id"));
    }

    @Test
    public void theDoctorTabShowsItsDoctorsAgainAfterAFarTab() {
        Taps.forgetEarlier();
        BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "回访医生", "good_at", "回访类目词", "portrait", ""));
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("name", "回访类目");
        category.put("search_word", "回访类目词");
        category.put("tag_ids", Collections.emptyList());
        TopicTesting.BACKEND.insert("category_polymer", category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryCollectionActivity.class)
                .putExtra("cp_id", String.valueOf(category.get("id")));
        CategoryCollectionActivity screen = Robolectric.buildActivity(CategoryCollectionActivity.class, intent).setup().get();
        CategoryCollectionFragment page = (CategoryCollectionFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("CategoryCollectionFragment");
        assertTrue(Idle.until(() -> page.pagerAdapter != null));
        CategoryDoctorFragment doctors = (CategoryDoctorFragment) page.pagerAdapter.getFragment(3);

        tapTab(page, "医生");
        assertTrue(Idle.until(() -> doctors.getView() != null && Views.withText(doctors.getView(), "回访医生") != null));
        tapTab(page, "医院");
        assertTrue("the far tab lets the doctor tab's view go", Idle.until(() -> doctors.getView() == null));
        tapTab(page, "医生");
        assertTrue("the doctor shows again", Idle.until(() -> doctors.getView() != null
                && Views.withText(doctors.getView(), "回访医生") != null && Views.withText(doctors.getView(), "回访医生").isShown()));
    }

    private static void tapTab(CategoryCollectionFragment page, String title) {
        TextView tab = Views.withText(page.mTabLayout, title);
        Views.bringOnWindow(tab);
        Taps.tap(tab);
        Swipe.frames(page.mViewPager);
    }
}
