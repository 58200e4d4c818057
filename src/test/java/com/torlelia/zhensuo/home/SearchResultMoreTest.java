package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.search.ui.SearchResultMoreActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreTopicFragment;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.BaseSearchResultMoreFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreQuestionsAnswersFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreWelfareFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreWikiFragment;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older search's "see all" page: the wiki entries, posts, services and questions found for the words, titled, and a tapped one opens; its title bar above the list. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultMoreTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void allWikiEntriesForTheWordsAreListedAndOneOpens() {
        String id = String.valueOf(B.insert("wikis", row("name", "水光针", "description", "补水嫩肤")).get("id"));
        B.insert("wikis", row("name", "热玛吉", "description", "紧致"));

        // as SearchResultMoreActivity shows it for search_result_type "wiki" (it waits on the posts tab's adapter)
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView title = new TextView(page);
        SearchResultMoreWikiFragment wikis = new SearchResultMoreWikiFragment();
        wikis.setQuery("水光");
        wikis.setTitleView(title);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wikis, "wiki").commitNow();
        ListView list = wikis.pullToRefreshList.getRefreshableView();
        assertTrue("entries listed", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1));
        assertEquals("“水光”的百科", title.getText().toString());

        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Intent opened = MsgChatActivityTest.started(WikiDetailActivity.class);
        assertNotNull("wiki opened", opened);
        assertEquals(id, opened.getStringExtra("wiki_id"));
    }

    @Test
    public void allPostsForTheWordsAreListedAndOneOpens() {
        String id = String.valueOf(B.insert("topic", row("content", "更多帖子玻尿酸填充三天后", "user", "1")).get("id"));
        B.insert("topic", row("content", "热玛吉一个月", "user", "1"));
        SearchResultMoreActivity page = Robolectric.buildActivity(SearchResultMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultMoreActivity.class)
                        .putExtra("search_result_type", "topic").putExtra("search_text", "更多帖子玻尿酸")).setup().visible().get();
        SearchResultMoreTopicFragment posts = (SearchResultMoreTopicFragment) page.getSupportFragmentManager().findFragmentByTag("topic");
        ListView list = posts.pullToRefreshList.getRefreshableView();
        assertTrue("posts listed", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1));
        assertNotNull("titled", com.torlelia.zhensuo.testing.Views.withText(page.getWindow().getDecorView(), "“更多帖子玻尿酸”的帖子"));

        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Intent opened = MsgChatActivityTest.started(TopicDetailActivity.class);
        assertNotNull("post opened", opened);
        assertEquals(id, opened.getStringExtra("topic_id"));
    }

    @Test
    public void theTitleBarSitsAboveTheListAndGoesBack() {
        B.insert("topic", row("content", "返回键玻尿酸第一天", "user", "1"));
        SearchResultMoreActivity page = Robolectric.buildActivity(SearchResultMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultMoreActivity.class)
                        .putExtra("search_result_type", "topic").putExtra("search_text", "返回键玻尿酸")).setup().visible().get();
        SearchResultMoreTopicFragment posts = (SearchResultMoreTopicFragment) page.getSupportFragmentManager().findFragmentByTag("topic");
        ListView list = posts.pullToRefreshList.getRefreshableView();
        assertTrue("posts listed", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1));
        Taps.tap(page.findViewById(R.id.titlebarNormal_iv_leftBtn));
        assertTrue(page.isFinishing());
    }

    /** Shows a "see all" tab in a page with its title, as SearchResultMoreActivity does, and taps its first row once one row shows. */
    private static TextView showAndTapFirst(BaseSearchResultMoreFragment tab) {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView title = new TextView(page);
        tab.setTitleView(title);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "more").commitNow();
        ListView list = tab.pullToRefreshList.getRefreshableView();
        assertTrue("found listed", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1));
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        return title;
    }

    @Test
    public void allServicesForTheWordsAreListedAndOneOpens() {
        String id = String.valueOf(B.insert("services", row("name", "蔷薇光子嫩肤", "price", 1280)).get("id"));
        B.insert("services", row("name", "鸢尾热玛吉", "price", 9800));
        SearchResultMoreWelfareFragment services = new SearchResultMoreWelfareFragment();
        services.setQuery("蔷薇光子");
        assertEquals("“蔷薇光子”的美购", showAndTapFirst(services).getText().toString());
        Intent opened = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("service opened", opened);
        assertEquals(id, opened.getStringExtra("service_id"));
    }

    @Test
    public void allQuestionsForTheWordsAreListedAndAnAnswerOpens() {
        Object question = B.insert("question", row("title", "山茶花埋线多久见效", "content", "", "user", "0", "answer_count", 1)).get("id");
        String answer = String.valueOf(B.insert("answer", row("question_id", String.valueOf(question), "user", "0",
                "content", "两周左右", "vote_num", 3)).get("id"));
        SearchResultMoreQuestionsAnswersFragment questions = new SearchResultMoreQuestionsAnswersFragment();
        questions.setQuery("山茶花埋线");
        assertEquals("“山茶花埋线”的问答", showAndTapFirst(questions).getText().toString());
        Intent opened = MsgChatActivityTest.started(AnswerDetailActivity.class);
        assertNotNull("answer opened", opened);
        assertEquals(answer, opened.getStringExtra("answer_id"));
    }
}
