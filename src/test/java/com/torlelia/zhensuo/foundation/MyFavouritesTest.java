package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.CardBean;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyStoreActivity;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiClient2;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.cards.bean.PersonalAnswerCardBean;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;

import unnamed.MyStoreAnswerFragment;
import unnamed.MyStoreDiaryBookFragment;
import unnamed.MyStoreDiaryTopicFragment;
import unnamed.MyStoreTopicFragment;

/**
 * My favourites: the posts tab lists the posts the signed-in user favourited (and did not take back),
 * latest first; the diary-entries, diaries and answers tabs list the favourited ones of their kind (others' diary cards without the owner's add and edit); under the answers come what others read, drawn under "Hot content" as the feed draws them (a post opens when tapped).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavouritesTest {

    static final Backend B = BackendStandIn.BACKEND;

    /** Opens the page on the tab that a link names (tab_type), as the app's links do; the tab holds that kind's list. */
    private static PersonalMyStoreActivity open(String tabType, Class<? extends Fragment> list) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://my_store?tab_type=" + tabType));
        PersonalMyStoreActivity page = Robolectric.buildActivity(PersonalMyStoreActivity.class, link).setup().get();
        assertTrue(tabType + " tab", list.isInstance(page.pagerAdapter.getItem(page.viewPager.getCurrentItem())));
        return page;
    }

    @Test
    public void thePostsTabListsTheFavouritedPosts() throws Exception {
        Map<String, Object> author = SignedIn.as("13900139061");
        String first = String.valueOf(PostRows.post(author.get("id"), "玻尿酸填充一周").get("id"));
        String second = String.valueOf(PostRows.post(author.get("id"), "取消收藏的帖子").get("id"));
        String third = String.valueOf(PostRows.post(author.get("id"), "水光针心得").get("id"));
        SignedIn.as("13900139062");
        for (String id : Arrays.asList(first, second, third)) {
            assertEquals(0, ApiClient2.getApi().tractateFavor(id, "user_post").execute().body().error);
        }
        assertEquals(0, ApiClient2.getApi().tractateCancelFavor(second, "user_post").execute().body().error);

        PersonalMyStoreActivity page = open("topic", MyStoreTopicFragment.class);

        assertTrue("favourited posts shown", Idle.until(() -> MyPostsTest.shown(page, MyStoreTopicFragment.class).size() >= 2));
        assertEquals(Arrays.asList("水光针心得", "玻尿酸填充一周"), MyPostsTest.shown(page, MyStoreTopicFragment.class));
    }

    @Test
    public void theDiaryEntriesTabListsTheFavouritedEntries() throws Exception {
        Map<String, Object> author = SignedIn.as("13900139063");
        List<String> ids = new ArrayList<>();
        for (String content : Arrays.asList("术后第三天消肿了", "没人收藏的日记")) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("content", content);
            t.put("images", new ArrayList<String>());
            t.put("user", String.valueOf(author.get("id")));
            t.put("vote_num", 0);
            t.put("favor_num", 0);
            t.put("reply_num", 0);
            ids.add(String.valueOf(B.insert("topic", t).get("id")));
        }
        SignedIn.as("13900139064");
        assertEquals(0, ApiClient2.getApi().topicFavor(ids.get(0)).execute().body().error);

        PersonalMyStoreActivity page = open("diary_topic", MyStoreDiaryTopicFragment.class);

        List<String> shown = new ArrayList<>();
        assertTrue("favourited entries shown", Idle.until(() -> {
            shown.clear();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyStoreDiaryTopicFragment && ((MyStoreDiaryTopicFragment) f).adapter != null) {
                    for (Object card : ((MyStoreDiaryTopicFragment) f).adapter.getData()) {
                        shown.add(((TopicItemBean780) card).getContent());
                    }
                }
            }
            return !shown.isEmpty();
        }));
        assertEquals(Arrays.asList("术后第三天消肿了"), shown);
    }

    @Test
    public void theDiariesTabListsTheFavouritedDiaries() throws Exception {
        Map<String, Object> author = SignedIn.as("13900139065");
        List<String> ids = new ArrayList<>();
        for (String title : Arrays.asList("双眼皮恢复记", "鼻综合日记", "没人收藏的日记本")) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("diary_title", title);
            d.put("user", String.valueOf(author.get("id")));
            d.put("topic_ids", new ArrayList<String>());
            ids.add(String.valueOf(B.insert("diary", d).get("id")));
        }
        SignedIn.as("13900139066");
        assertEquals(0, ApiClient2.getApi().doFavorDiary(ids.get(0)).execute().body().error);
        assertEquals(0, ApiClient2.getApi().doFavorDiary(ids.get(1)).execute().body().error);

        PersonalMyStoreActivity page = open("diary_book", MyStoreDiaryBookFragment.class);

        List<String> shown = new ArrayList<>();
        assertTrue("favourited diaries shown", Idle.until(() -> {
            shown.clear();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyStoreDiaryBookFragment && ((MyStoreDiaryBookFragment) f).adapter != null) {
                    for (Object card : ((MyStoreDiaryBookFragment) f).adapter.getData()) {
                        shown.add(((DiaryCardBean) card).diary_name);
                    }
                }
            }
            return shown.size() >= 2;
        }));
        assertEquals(Arrays.asList("鼻综合日记", "双眼皮恢复记"), shown);
        // another user's diary cards don't show the owner's add and edit buttons
        RecyclerView list = ((MyStoreDiaryBookFragment) page.pagerAdapter.getItem(page.viewPager.getCurrentItem())).recyclerView;
        assertTrue("cards drawn", Idle.until(() -> list.getChildCount() > 0 && list.getChildAt(0).isShown()));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse("no add button", list.getChildAt(i).findViewById(R.id.diaryItem_rl_myPublish_add).isShown());
            assertFalse("no edit button", list.getChildAt(i).findViewById(R.id.diaryItem_rl_myPublish_edit).isShown());
        }
    }

    @Test
    public void theAnswersTabListsTheFavouritedAnswers() throws Exception {
        Map<String, Object> author = SignedIn.as("13900139067");
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("title", "玻尿酸能维持多久？");
        question.put("user", String.valueOf(author.get("id")));
        B.insert("question", question);
        List<String> ids = new ArrayList<>();
        for (String content : Arrays.asList("大概半年到一年", "因人而异")) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("question_id", String.valueOf(question.get("id")));
            a.put("user", String.valueOf(author.get("id")));
            a.put("content", content);
            a.put("vote_num", 0);
            ids.add(String.valueOf(B.insert("answer", a).get("id")));
        }
        Map<String, Object> post = PostRows.post(author.get("id"), "玻尿酸一年后的样子");
        SignedIn.as("13900139068");
        assertEquals(0, ApiClient2.getApi().questionAnswerCollect(ids.get(1)).execute().body().error);

        PersonalMyStoreActivity page = open("answer", MyStoreAnswerFragment.class);

        List<String> shown = new ArrayList<>();
        assertTrue("favourited answers shown", Idle.until(() -> {
            shown.clear();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyStoreAnswerFragment) {
                    for (CardBean card : ((MyStoreAnswerFragment) f).cards) {
                        if (card instanceof PersonalAnswerCardBean) {
                            shown.add(((PersonalAnswerCardBean) card).title + "|" + ((PersonalAnswerCardBean) card).content);
                        }
                    }
                }
            }
            return !shown.isEmpty();
        }));
        assertEquals(Arrays.asList("玻尿酸能维持多久？|因人而异"), shown);
        // the answers are all there: under "Hot content" what others read follows, a post drawn as the feed draws it; a tap opens it
        MyStoreAnswerFragment tab = (MyStoreAnswerFragment) page.pagerAdapter.getItem(page.viewPager.getCurrentItem());
        RecyclerView list = tab.recyclerView;
        assertTrue("a recommended post drawn", Idle.until(() -> {
            for (int i = 0; i < tab.cards.size(); i++) {
                if (tab.cards.get(i) instanceof TopicItemBean780 && String.valueOf(post.get("id")).equals(String.valueOf(((TopicItemBean780) tab.cards.get(i)).getId()))) {
                    ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                }
            }
            return Views.withText(list, "玻尿酸一年后的样子") != null && Views.withText(list, "Hot content") != null;
        }));
        assertTrue("under Hot content", list.getChildAdapterPosition(row(list, "Hot content")) < list.getChildAdapterPosition(row(list, "玻尿酸一年后的样子")));
        Taps.tap(row(list, "玻尿酸一年后的样子"));
        Intent[] opened = {null};
        assertTrue("post opened", Idle.until(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && TractateDetailActivity.class.getName().equals(opened[0].getComponent().getClassName())));
        assertEquals(String.valueOf(post.get("id")), Uri.parse(opened[0].getStringExtra("default_uri")).getQueryParameter("tractate_id"));
    }

    @Test
    public void anAnswerWithoutTextShowsInTheAnswersTab() throws Exception {
        Map<String, Object> author = SignedIn.as("13900139069");
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("title", "热玛吉要做几次？");
        question.put("user", String.valueOf(author.get("id")));
        B.insert("question", question);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("question_id", String.valueOf(question.get("id")));
        a.put("user", String.valueOf(author.get("id")));
        a.put("vote_num", 0);
        String id = String.valueOf(B.insert("answer", a).get("id"));
        SignedIn.as("13900139070");
        assertEquals(0, ApiClient2.getApi().questionAnswerCollect(id).execute().body().error);

        PersonalMyStoreActivity page = open("answer", MyStoreAnswerFragment.class);

        RecyclerView list = ((MyStoreAnswerFragment) page.pagerAdapter.getItem(page.viewPager.getCurrentItem())).recyclerView;
        assertTrue("its question shown", Idle.until(() -> Views.withText(list, "热玛吉要做几次？") != null));
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        View v = Views.withText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }
}
