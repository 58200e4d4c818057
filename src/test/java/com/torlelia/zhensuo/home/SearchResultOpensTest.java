package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchHomeActivity;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search's results, as the search page opens them for the typed words: the shop's services on sale are found and open; a diary of the diaries tab opens, and one of the all-kinds tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultOpensTest {

    private static SearchResultActivity results(String words, int tab) {
        Taps.forgetEarlier();
        return Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("search_content", words).putExtra("search_tab", tab)).setup().visible().get();
    }

    /** The first list under view that can scroll further down, or null. */
    private static RecyclerView scrollable(View view) {
        if (view instanceof RecyclerView && view.canScrollVertically(1)) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = scrollable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The card that shows the text: the first clickable view that holds it. */
    private static View card(View page, String text) {
        View card = Views.withText(page, text);
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        return card;
    }

    /**
     * Taps the card that shows the text once the page shows it on the window (scrolled to as a finger does); the link
     * that opens.
     */
    private static String tapAndFollow(View page, String text) {
        assertTrue(text + " listed", Idle.until(() -> {
            TextView shown = Views.withText(page, text);
            if (shown != null && shown.isShown()) {
                return true;
            }
            RecyclerView list = scrollable(page);
            if (list != null) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            return false;
        }));
        Idle.settle(); // the list's next page (none) comes back before the finger
        View card = card(page, text);
        // the list scrolled as a finger does, the card's top at the list's top
        RecyclerView list = null;
        for (View v = card; v.getParent() instanceof View; v = (View) v.getParent()) {
            list = v.getParent() instanceof RecyclerView ? (RecyclerView) v.getParent() : list;
        }
        int[] at = new int[2];
        int[] top = new int[2];
        card.getLocationOnScreen(at);
        list.getLocationOnScreen(top);
        list.scrollBy(0, at[1] - top[1]);
        Idle.settle();
        card = card(page, text); // as the list shows it after the scroll (its rows may be bound anew)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(card);
        String[] link = {null};
        Idle.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                link[0] = next.getData() != null ? String.valueOf(next.getData()) : next.getStringExtra("default_uri");
            }
            return link[0] != null;
        });
        return link[0];
    }

    @Test
    public void theShopsSearchFindsTheServicesOnSale() {
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "搜索玻尿酸填充", "注射", "2",
                "北京", "搜索医院", "周医生", 2800, 280);
        SearchResultActivity page = results("搜索玻尿酸", 0);
        String link = tapAndFollow(page.getWindow().getDecorView(), "搜索玻尿酸填充");
        assertNotNull("the service opens", link);
        assertTrue(link, link.contains("service_id=" + service.get("id")));
    }

    @Test
    public void aDiaryOfTheDiariesTabOpens() {
        Map<String, Object> author = SignedIn.as("13800152204");
        Map<String, Object> diary = BackendStandIn.BACKEND.insert("diary", row("diary_title", "搜索日记隆鼻第三十天",
                "user", String.valueOf(author.get("id")), "topic_ids", new ArrayList<String>()));
        SearchResultActivity page = results("搜索日记隆鼻", 2);
        String link = tapAndFollow(page.getWindow().getDecorView(), "搜索日记隆鼻第三十天");
        assertNotNull("the diary opens", link);
        assertTrue(link, link.contains("diary_id=" + diary.get("id")));
    }

    @Test
    public void aDiaryTypedForOpensFromTheAllKindsTab() {
        Map<String, Object> author = SignedIn.as("13800152206");
        Map<String, Object> diary = BackendStandIn.BACKEND.insert("diary", row("diary_title", "综合找日记鼻尖第九天",
                "user", String.valueOf(author.get("id")), "topic_ids", new ArrayList<String>()));
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().visible().get();
        EditText input = home.findViewById(R.id.searchLayout).findViewById(R.id.search_et_content);
        input.setText("综合找日记");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = MsgChatActivityTest.started(SearchResultActivity.class);
        assertNotNull("results opened", next);
        Taps.forgetEarlier();
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, next).setup().visible().get();
        // on the all-kinds tab (the first, shown)
        String link = tapAndFollow(page.getFragments().get(0).getView(), "综合找日记鼻尖第九天");
        assertNotNull("the diary opens", link);
        assertTrue(link, link.contains("diary_id=" + diary.get("id")));
    }
}
