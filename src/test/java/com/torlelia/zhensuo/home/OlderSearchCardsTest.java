package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.ui.AllPGCActivity;
import com.torlelia.zhensuo.module.search.ui.SearchResultDetailActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchMoreFragment;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older search's cards: the wiki, user and post cards for the words, all posts of a kind, and the "more information" list. */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchCardsTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void cardsForTheWordsShowAndSeeAllOpensThePosts() {
        for (String text : new String[]{"紫藤卡片帖一", "紫藤卡片帖二", "紫藤卡片帖三"}) {
            B.insert("topic", row("content", text, "user", "1"));
        }
        B.insert("users", row("nick_name", "紫藤卡片控", "portrait", ""));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        SearchMoreFragment cards = new SearchMoreFragment();
        cards.setQuery("紫藤卡片");
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards, "more").commitNow();
        View root = page.getWindow().getDecorView();
        assertTrue("post card shown", Idle.until(() -> Views.withText(root, "相关帖子") != null));
        assertNotNull("user card shown", Views.withText(root, "相关用户"));

        View postCard = (View) Views.withText(root, "相关帖子").getParent();
        ListView posts = postCard.findViewById(R.id.search_result_hflv_itemtype);
        assertEquals("two posts a card", 2, posts.getAdapter().getCount());
        postCard.findViewById(R.id.search_result_rl_more).performClick();
        Intent opened = MsgChatActivityTest.started(SearchResultDetailActivity.class);
        assertNotNull("all posts opened", opened);
        assertEquals("topic", opened.getStringExtra("search_result_type"));
        assertEquals("紫藤卡片", opened.getStringExtra("search_text"));
    }

    @Test
    public void allPostsOfTheWordsAreListedAndOneOpens() {
        String id = String.valueOf(B.insert("topic", row("content", "鸢萝详情帖", "user", "1")).get("id"));
        SearchResultDetailActivity page = Robolectric.buildActivity(SearchResultDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultDetailActivity.class)
                        .putExtra("search_result_type", "topic").putExtra("search_text", "鸢萝")).setup().visible().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.commonList_lv_content)).getRefreshableView();
        assertTrue("posts listed", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1));
        assertEquals("鸢萝相关帖子", ((TextView) page.findViewById(R.id.titlebarNormal_tv_title)).getText().toString());

        View post = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        post.findViewById(R.id.zoneItem_ll_comment).performClick();
        Intent opened = MsgChatActivityTest.started(TopicDetailActivity.class);
        assertNotNull("post opened", opened);
        assertEquals(id, opened.getStringExtra("topic_id"));
    }

    @Test
    public void moreInformationForTheWordsIsListedAndAnAnswerOpens() {
        Object question = B.insert("question", row("title", "凌霄花资讯问题", "content", "", "user", "0")).get("id");
        String answer = String.valueOf(B.insert("answer", row("question_id", String.valueOf(question), "user", "0",
                "content", "凌霄花资讯回答", "vote_num", 2)).get("id"));
        B.insert("pgc", row("title", "凌霄花资讯专栏", "image", "", "url", ""));

        AllPGCActivity page = Robolectric.buildActivity(AllPGCActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllPGCActivity.class)
                        .putExtra("search_content", "凌霄花资讯")).setup().visible().get();
        View root = page.getWindow().getDecorView();
        assertTrue("answer listed", Idle.until(() -> Views.withText(root, "凌霄花资讯回答") != null));
        assertNotNull("column listed", Views.withText(root, "凌霄花资讯专栏"));

        Views.withText(root, "凌霄花资讯回答").performClick();
        Intent opened = MsgChatActivityTest.started(AnswerDetailActivity.class);
        assertNotNull("answer opened", opened);
        assertEquals(answer, opened.getStringExtra("answer_id"));
    }
}
