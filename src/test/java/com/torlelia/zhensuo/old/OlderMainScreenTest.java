package com.torlelia.zhensuo.old;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ExpertInfoBean;
import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.module.personal.ui.LoginActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.ui.MainActivity;
import com.torlelia.zhensuo.ui.TopicKeyWordsSearchActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older main screen: its topic tab (slides, the menu's body parts, the diary tab, a topic opened), its expert
 * tab's city menu, the message broadcast that brings the topic tab back, and the personal tab's login.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMainScreenTest {

    @Test
    public void theTopicTabListsTopicsAndItsDiaryTabTheSelectedOnes() {
        BACKEND.insert("slides", BackendStandIn.row("slide_img", "", "title", "Marigold week", "slide_type", 1, "url", ""));
        BACKEND.insert("tag", BackendStandIn.row("name", "Opaline cheek", "level", "1"));
        BACKEND.insert("topic", BackendStandIn.row("title", "", "content", "Lumen brow question", "selected_qa", false));
        Map<String, Object> diary = BACKEND.insert("topic", BackendStandIn.row("title", "", "content", "Velvet jawline diary",
                "selected_qa", true));
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = page.findViewById(R.id.main_container);
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.topiclist)).getRefreshableView();
        assertTrue(Idle.until(() -> row(list, "Lumen brow question") >= 0 && row(list, "Velvet jawline diary") >= 0));
        ViewPager slides = tab.findViewById(R.id.slide_item_pager);
        assertTrue(Idle.until(() -> slides.getAdapter() != null && slides.getAdapter().getCount() > 0));
        View menu = page.findViewById(R.id.right_menu);
        assertTrue(Idle.until(() -> Views.withText(menu, "Opaline cheek") != null));

        tab.findViewById(R.id.diary_tab).performClick();
        assertTrue(Idle.until(() -> row(list, "Lumen brow question") < 0 && row(list, "Velvet jawline diary") >= 0));
        int position = row(list, "Velvet jawline diary");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        Intent next;
        while ((next = shadowOf(page).getNextStartedActivity()) != null && !TopicDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            // what the start opened before (the new user's nickname page)
        }
        assertEquals(String.valueOf(diary.get("id")), next.getStringExtra("topic_id"));
    }

    /**
     * The menu shows each body part with its tags, in a height of its own that scrolls; a finger on a tag opens
     * TopicKeyWordsSearchActivity (type 2, the tag's id).
     */
    @Test
    public void theMenuShowsEachBodyPartWithItsTags() {
        Map<String, Object> part = BACKEND.insert("tag", BackendStandIn.row("name", "Amberlit chin", "level", "1"));
        Map<String, Object> tag = BACKEND.insert("tag", BackendStandIn.row("name", "Chin thread lift", "level", "2",
                "parent", String.valueOf(part.get("id"))));
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = page.findViewById(R.id.right_menu);
        assertTrue(Idle.until(() -> Views.withText(menu, "Chin thread lift") != null));
        View chin = Views.withText(menu, "Chin thread lift");
        assertEquals(Views.withText(menu, "Amberlit chin").getParent(), chin.getParent());

        Idle.settle();
        chin.requestRectangleOnScreen(new Rect(0, 0, chin.getWidth(), chin.getHeight()), true); // a swipe to it
        Idle.settle();
        Taps.tap(chin);
        Intent next;
        while ((next = shadowOf(page).getNextStartedActivity()) != null
                && !TopicKeyWordsSearchActivity.class.getName().equals(next.getComponent().getClassName())) {
            // what the start opened before
        }
        assertEquals(2, next.getIntExtra("topic_search_type", 0));
        assertEquals(String.valueOf(tag.get("id")), String.valueOf(next.getExtras().get("topic_search_sub_tag_id")));
    }

    @Test
    public void aCityOfTheExpertMenuNarrowsTheExpertsAndTheMessageBroadcastBringsTheTopicTabBack() {
        Map<String, Object> city = BACKEND.insert("cities", BackendStandIn.row("name", "Zephyrholm", "initial", "z", "abroad", false));
        BACKEND.insert("doctors", BackendStandIn.row("name", "Dr. Quillon Vesper", "title", "Chief", "city", String.valueOf(city.get("id"))));
        BACKEND.insert("doctors", BackendStandIn.row("name", "Dr. Orrin Halloway", "title", "Chief", "city", "elsewhere"));
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        page.findViewById(R.id.tab_expert).performClick();
        View menu = page.findViewById(R.id.right_menu);
        assertTrue(Idle.until(() -> Views.withText(menu, "Zephyrholm") != null));
        Views.withText(menu, "Zephyrholm").performClick();
        ListView experts = ((PullToRefreshListView) page.findViewById(R.id.expert_content_list)).getRefreshableView();
        assertTrue(Idle.until(() -> row(experts, "Dr. Quillon Vesper") >= 0 && row(experts, "Dr. Orrin Halloway") < 0));

        page.sendBroadcast(new Intent("com.torlelia.zhensuo.MainActivity.MESSAGE_RECEIVED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_dial_tab_background).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_expert_tab_background).getVisibility());
    }

    @Test
    public void thePersonalTabOfAGuestOffersTheLogin() {
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        page.findViewById(R.id.tab_personal).performClick();
        View login = page.findViewById(R.id.item_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        Intent next;
        while ((next = shadowOf(page).getNextStartedActivity()) != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            // what the start opened before
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Where the list holds a topic or expert of this text, or -1. */
    private static int row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof TopicListItemBean && text.equals(((TopicListItemBean) item).content)
                    || item instanceof ExpertInfoBean && text.equals(((ExpertInfoBean) item).name)) {
                return i;
            }
        }
        return -1;
    }
}
