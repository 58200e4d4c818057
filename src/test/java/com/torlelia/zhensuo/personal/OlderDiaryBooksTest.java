package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalDiaryBookFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyPublishDiaryBookFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalStoreDiaryFragment;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Map;

/** The older diary-book tabs: my diary books and my favoured ones list them, and a tapped one opens its diary. */
@RunWith(RobolectricTestRunner.class)
public class OlderDiaryBooksTest {

    @Test
    public void myDiaryBookIsListedAndOpens() {
        Map<String, Object> user = SignedIn.as("13800138411");
        Map<String, Object> diary = BackendStandIn.BACKEND.insert("diary", BackendStandIn.row("user", String.valueOf(user.get("id")),
                "diary_title", "My rhinoplasty diary", "topic_ids", new ArrayList<>()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = listOf(host, new PersonalMyPublishDiaryBookFragment());
        int row = list.getHeaderViewsCount();
        assertEquals("My rhinoplasty diary", ((DiaryItem) list.getAdapter().getItem(row)).content);

        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(diary.get("id")), opened.getStringExtra("diary_id"));
    }

    @Test
    public void aFavouredDiaryBookIsListed() {
        Map<String, Object> user = SignedIn.as("13800138412");
        Map<String, Object> diary = BackendStandIn.BACKEND.insert("diary", BackendStandIn.row("user", "1",
                "diary_title", "Someone's eyelid diary", "topic_ids", new ArrayList<>()));
        BackendStandIn.BACKEND.insert("favors", BackendStandIn.row("kind", "diary", "target", String.valueOf(diary.get("id")),
                "user", String.valueOf(user.get("id"))));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = listOf(host, new PersonalStoreDiaryFragment());

        assertEquals(String.valueOf(diary.get("id")), ((DiaryItem) list.getAdapter().getItem(list.getHeaderViewsCount())).diary_id);
    }

    private static ListView listOf(FragmentActivity host, PersonalDiaryBookFragment tab) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.personalStore_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        return list;
    }
}
