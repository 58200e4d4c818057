package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.search.ui.CommonSearchResultActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchKnowledgeFragment;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SearchHistoryHelper;

/**
 * The older eight-tab search: words typed on a tab's search page open its results on that tab (the services
 * that hold them), and the all-kinds tab shows the diaries that hold them; a tapped one opens. A word of the
 * history is searched again, and delete clears the history. The knowledge tab's wiki entries head its results:
 * the first one alone until "more" is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSearchTest {

    static final Backend B = BackendStandIn.BACKEND;

    final List<Map<String, Object>> wikis = new ArrayList<>();

    /** The wiki entries go with the test: the consult pages' wiki tree of later tests lists every entry. */
    @After
    public void removeTheWikiEntries() {
        B.table("wikis").removeAll(wikis);
    }

    @Test
    public void typedWordsShowTheServicesAndThenTheDiariesThatHoldThem() {
        B.insert("services", row("name", "琥珀光子嫩肤", "item_id", 1, "price", 1280, "hospital", "琥珀医院", "doctor", "琥医生",
                "city", "北京", "sell_amount", 3));
        String diaryId = String.valueOf(B.insert("diary", row("diary_title", "琥珀光子嫩肤第七天", "user", "diarist",
                "topic_ids", new ArrayList<String>())).get("id"));

        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class).putExtra("search_tab", 1))
                .setup().visible().get();
        Idle.settle();
        EditText input = search.findViewById(R.id.commonSearch_searchLayout).findViewById(R.id.search_et_content);
        input.setText("琥珀光子");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = MsgChatActivityTest.started(CommonSearchResultActivity.class);
        assertNotNull("results opened", next);
        assertEquals("琥珀光子", next.getStringExtra("search_content"));
        assertEquals(1, next.getIntExtra("search_tab", -1));

        CommonSearchResultActivity results = Robolectric.buildActivity(CommonSearchResultActivity.class, next).setup().visible().get();
        // the results sit under the search box; laid out full size, the services found show (above the ones to buy next)
        assertTrue("service listed", Idle.until(() -> shown(results.welfareFragment.getView(), "琥珀光子嫩肤")));

        Taps.forgetEarlier();
        results.findViewById(R.id.commonSearchResult_rl_content).performClick();
        assertTrue("diary listed", Idle.until(() -> shown(results.contentFragment.getView(), "琥珀光子嫩肤第七天")));
        ((View) Views.withText(results.contentFragment.getView(), "琥珀光子嫩肤第七天").getParent()).performClick();
        Intent opened = MsgChatActivityTest.started(DiaryDetailActivity.class);
        assertNotNull("diary opened", opened);
        assertEquals(diaryId, opened.getStringExtra("diary_id"));
    }

    @Test
    public void aHistoryWordIsSearchedAgainAndDeleteClearsTheHistory() {
        SearchHistoryHelper.addHistory(RuntimeEnvironment.getApplication(), "青黛祛斑");
        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class).putExtra("search_tab", 1))
                .setup().visible().get();
        Idle.settle();

        Taps.forgetEarlier();
        Taps.tap(Views.withText(search.findViewById(R.id.commonSearch_fl_searchHistory), "青黛祛斑"));
        Intent next = MsgChatActivityTest.started(CommonSearchResultActivity.class);
        assertNotNull("history word searched", next);
        assertEquals("青黛祛斑", next.getStringExtra("search_content"));

        Taps.forgetEarlier();
        Taps.tap(search.findViewById(R.id.commonSearch_ll_searchHistory_delete));
        assertTrue("history cleared", SearchHistoryHelper.getHistoryList().isEmpty());
        // the section goes with what it holds: its list and its delete button
        assertFalse("history section hidden", search.findViewById(R.id.commonSearch_rl_searchHistory).isShown());
        assertFalse("history list hidden", search.findViewById(R.id.commonSearch_fl_searchHistory).isShown());
        assertFalse("delete hidden", search.findViewById(R.id.commonSearch_ll_searchHistory_delete).isShown());
    }

    @Test
    public void aSingleWikiEntryOnTheKnowledgeTabOpensWithoutMore() {
        wikis.add(B.insert("wikis", row("name", "檀香玉颜术", "new_wiki_type", 1, "description", "檀香一号")));
        String id = String.valueOf(wikis.get(0).get("id"));
        SearchKnowledgeFragment tab = knowledgeTab("檀香", "檀香玉颜术");
        assertFalse("no more row", tab.knowledgeMoreLayout.isShown());

        Taps.forgetEarlier();
        Taps.tap(Views.withText(tab.knowledgeHeaderRecycler, "檀香玉颜术"));
        Intent page = MsgChatActivityTest.started(WikiDetailActivity.class);
        assertNotNull("wiki opened", page);
        assertEquals(id, page.getStringExtra("wiki_id"));
    }

    @Test
    public void moreShowsTheKnowledgeTabsOtherWikiEntries() {
        wikis.add(B.insert("wikis", row("name", "沉香焕颜", "new_wiki_type", 1, "description", "沉香一号")));
        wikis.add(B.insert("wikis", row("name", "沉香玉骨", "new_wiki_type", 1, "description", "沉香二号")));
        SearchKnowledgeFragment tab = knowledgeTab("沉香", "沉香焕颜");
        assertNull("one entry before more", Views.withText(tab.knowledgeHeaderRecycler, "沉香玉骨"));

        Taps.forgetEarlier();
        Taps.tap(tab.knowledgeMoreLayout);
        assertTrue("the other entry shown", Idle.until(() -> Views.withText(tab.knowledgeHeaderRecycler, "沉香玉骨") != null));
        assertFalse("more gone", tab.knowledgeMoreLayout.isShown());
    }

    /** The results' knowledge tab (search_tab 5) for the words, once it shows the wiki entry named first. */
    private static SearchKnowledgeFragment knowledgeTab(String words, String first) {
        CommonSearchResultActivity results = Robolectric.buildActivity(CommonSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonSearchResultActivity.class)
                        .putExtra("search_content", words).putExtra("search_tab", 5)).setup().visible().get();
        assertTrue("wiki entry listed", Idle.until(() -> results.knowledgeFragment != null
                && results.knowledgeFragment.knowledgeHeaderAdapter != null
                && Views.withText(results.knowledgeFragment.knowledgeHeaderRecycler, first) != null));
        return results.knowledgeFragment;
    }

    static boolean shown(View page, String text) {
        if (page == null) {
            return false;
        }
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 5000);
        return Views.withText(page, text) != null;
    }
}
