package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyPublishActivity;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older "my posts" page: its diary tab lists my diary books, its topic tab my topics. */
@RunWith(RobolectricTestRunner.class)
public class OlderMyPublishPageTest {

    @Test
    public void myDiaryBookShowsAndTheTopicTabMyTopic() {
        Map<String, Object> me = SignedIn.as("13700281120");
        BackendStandIn.BACKEND.insert("diary", BackendStandIn.row("user", String.valueOf(me.get("id")),
                "diary_title", "Published chin filler diary 1120", "topic_ids", new ArrayList<>()));
        BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("user", String.valueOf(me.get("id")),
                "content", "Published question on jaw botox 1120"));
        PersonalMyPublishActivity page = Robolectric.buildActivity(PersonalMyPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyPublishActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "Published chin filler diary 1120") != null));

        ((RadioButton) page.findViewById(R.id.personalMyPublish_rb_topic)).performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.personalMyPublish_vp_content)).getCurrentItem());
        assertTrue(Idle.until(() -> Views.withText(root, "Published question on jaw botox 1120") != null));
    }

    @Test
    public void aSecondPageOfDiaryBooksIsListedOnceAfterComingBack() {
        Map<String, Object> me = SignedIn.as("13700281121");
        for (int i = 0; i < 12; i++) {
            BackendStandIn.BACKEND.insert("diary", BackendStandIn.row("user", String.valueOf(me.get("id")),
                    "diary_title", "Published diary 1121 no. " + i, "topic_ids", new ArrayList<>()));
        }
        ActivityController<PersonalMyPublishActivity> page = Robolectric.buildActivity(PersonalMyPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyPublishActivity.class)).setup();
        PullToRefreshListView diaries = ((Fragment) PersonalMyPublishActivity.getFragments(page.get()).get(0)).getView()
                .findViewById(R.id.personalStore_lv_content);
        ListView list = diaries.getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && rows(list) == 10));
        // a pull up at the list's end brings the next page (the pull-to-refresh stand-in has no gesture of its own)
        diaries.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        diaries.setRefreshing();
        assertTrue(Idle.until(() -> rows(list) == 12));

        page.pause().stop().restart().start().resume(); // the user leaves the page and comes back
        assertTrue(Idle.until(() -> rows(list) != 12));
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < rows(list); i++) {
            assertTrue("each diary book once", shown.add(((DiaryItem) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).diary_id));
        }
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
