package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.diary.DiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicSpecialListActivity;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicHomeFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Swipe;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The older community home: its diaries and specials from the index; a diary and a special opened. */
@RunWith(RobolectricTestRunner.class)
public class OldTopicHomeTest {

    /** The row of the list that shows this text, tapped; false when none shows it. */
    private static boolean tapRow(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Views.withText(row, text) != null) {
                return list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        return false;
    }

    /** How many rows of the list show this text. */
    private static int rowsShowing(ListView list, String text) {
        int n = 0;
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (Views.withText(list.getAdapter().getView(i, null, list), text) != null) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theHomeListsItsDiariesAndSpecialsAndOpensThem() {
        Map<String, Object> entry = BACKEND.insert("topic", row("content", "旧社区首页热玛吉第五天", "user", "someone",
                "vote_num", 0, "reply_num", 0));
        Map<String, Object> diary = BACKEND.insert("diary", row("diary_title", "旧社区首页热玛吉", "user", "someone",
                "vote_num", 0, "reply_num", 0, "topic_ids", new ArrayList<>(Arrays.asList(String.valueOf(entry.get("id"))))));
        Map<String, Object> special = BACKEND.insert("topic_special", row("type", "topic", "name", "旧社区首页热玛吉专题",
                "desc", "", "item_ids", Arrays.asList(entry.get("id"))));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopicHomeFragment()).commitNow();

        ListView list = ((PullToRefreshListView) host.findViewById(R.id.lv_data)).getRefreshableView();
        assertTrue(Idle.until(() -> tapRow(list, "旧社区首页热玛吉第五天")));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DiaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(diary.get("id")), opened.getStringExtra("diary_id"));

        assertTrue(tapRow((ListView) host.findViewById(R.id.hflv_topic_special), "旧社区首页热玛吉专题"));
        Intent specialList = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicSpecialListActivity.class.getName(), specialList.getComponent().getClassName());
        assertEquals("topic", specialList.getStringExtra("special_type"));
        assertEquals(Integer.parseInt(String.valueOf(special.get("id"))), specialList.getIntExtra("special_id", 0));
    }

    @Test
    public void aDiaryOfTheNextPageShowsOnceAfterComingBack() {
        for (int i = 20; i >= 1; i--) {
            Map<String, Object> entry = BACKEND.insert("topic", row("content", "旧社区翻页日记第" + i + "天", "user", "someone",
                    "vote_num", 0, "reply_num", 0));
            BACKEND.insert("diary", row("diary_title", "旧社区翻页日记" + i, "user", "someone", "vote_num", 0, "reply_num", 0,
                    "topic_ids", new ArrayList<>(Arrays.asList(String.valueOf(entry.get("id"))))));
        }
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopicHomeFragment()).commitNow();
        PullToRefreshListView pull = host.findViewById(R.id.lv_data);
        ListView list = pull.getRefreshableView();
        assertTrue(Idle.until(() -> rowsShowing(list, "旧社区翻页日记第1天") == 1));
        Idle.settle();

        // a finger takes the list to its last row and pulls it up: the next page shows the eleventh to twentieth diaries
        for (int i = 0; i < 12 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            Swipe.up(list);
        }
        pull.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing();
        assertTrue(Idle.until(() -> rowsShowing(list, "旧社区翻页日记第11天") == 1));

        // another screen opened and left: the home loads again and shows each diary once
        ListAdapter before = list.getAdapter();
        int shown = before.getCount();
        controller.pause().stop();
        controller.restart().start().resume();
        assertTrue(Idle.until(() -> list.getAdapter() != before || list.getAdapter().getCount() != shown));
        Idle.settle();
        assertEquals(1, rowsShowing(list, "旧社区翻页日记第1天"));
        assertTrue("the eleventh diary shows once at most", rowsShowing(list, "旧社区翻页日记第11天") <= 1);
    }
}
