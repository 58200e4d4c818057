package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.bean.TopicCardBean;
import com.torlelia.zhensuo.module.personal.ui.TakeSofaActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Take the sofa": posts nobody has answered yet are listed; a tapped one opens to be answered first. */
@RunWith(RobolectricTestRunner.class)
public class TakeSofaTest {

    private final List<Map<String, Object>> posts = new java.util.ArrayList<>();

    @After
    public void forgetPosts() {
        BackendStandIn.BACKEND.table("tractate").removeAll(posts);
        Idle.settle(); // the list's last frame runs in this test, not in the next one's start
    }

    private Map<String, Object> post(String content, int replies) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", content);
        t.put("reply_num", replies);
        t.put("vote_num", 0);
        posts.add(BackendStandIn.BACKEND.insert("tractate", t));
        return posts.get(posts.size() - 1);
    }

    @Test
    public void unansweredPostsAreListedAndOpen() {
        Map<String, Object> lonely = post("沙发还空着的帖子", 0);
        post("已经有人回复的帖子", 3);
        TakeSofaActivity a = Robolectric.buildActivity(TakeSofaActivity.class).setup().get();
        SimpleRecyclerFragment<?> topics = (SimpleRecyclerFragment<?>) a.topicFragment;
        assertTrue(Idle.until(() -> topics.dataList != null && !topics.dataList.isEmpty()));

        List<?> listed = topics.dataList;
        TopicCardBean first = (TopicCardBean) listed.get(0);
        assertEquals(lonely.get("content"), first.content);
        assertTrue(listed.stream().allMatch(c -> ((TopicCardBean) c).reply_num == 0));

        View card = topics.recyclerView.getLayoutManager().findViewByPosition(0);
        card.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(lonely.get("id")), next.getStringExtra("topic_id"));
    }

    private Map<String, Object> diary(String content, int replies) {
        Map<String, Object> entry = BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("content", content));
        Map<String, Object> d = BackendStandIn.BACKEND.insert("diary", BackendStandIn.row("diary_title", content,
                "topic_ids", new java.util.ArrayList<>(java.util.Collections.singletonList(String.valueOf(entry.get("id")))),
                "reply_num", replies, "vote_num", 0));
        return d;
    }

    @Test
    public void theDiaryTabListsDiariesNobodyHasAnswered() {
        Map<String, Object> lonely = diary("Sofa diary, still no reply", 0);
        diary("Sofa diary, replied already", 2);
        TakeSofaActivity a = Robolectric.buildActivity(TakeSofaActivity.class).setup().get();
        a.diaryRadio.performClick();
        SimpleRecyclerFragment<?> diaries = (SimpleRecyclerFragment<?>) a.diaryFragment;
        assertTrue(Idle.until(() -> diaries.recyclerView != null && Views.withText(diaries.recyclerView, "Sofa diary, still no reply") != null));
        assertEquals(null, Views.withText(diaries.recyclerView, "Sofa diary, replied already"));
        View card = Views.withText(diaries.recyclerView, "Sofa diary, still no reply");
        while (card.getParent() != diaries.recyclerView) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(lonely.get("id")), next.getStringExtra("diary_id"));
    }

    @Test
    public void theDiaryTabCanBePicked() {
        TakeSofaActivity a = Robolectric.buildActivity(TakeSofaActivity.class).setup().get();
        a.diaryRadio.performClick();
        assertTrue(a.diaryRadio.isChecked());
        assertFalse(a.topicRadio.isChecked());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.takeSofa_vp_content)).getCurrentItem());
    }
}
