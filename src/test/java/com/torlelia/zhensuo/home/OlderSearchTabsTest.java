package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.BaseSearchResultFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchExpertFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchWikiFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older search's wiki and doctor result tabs: what the words find is listed, a tapped row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchTabsTest {

    static final Backend B = BackendStandIn.BACKEND;

    /** Shows the tab for the words, as its host does, and taps the row that shows text once it shows. */
    private static void searchAndTap(BaseSearchResultFragment tab, String words, String text) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        tab.setQuery(words);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        assertTrue(text + " listed", Idle.until(() -> tab.contentView != null && Views.withText(tab.contentView, text) != null));
        View row = Views.withText(tab.contentView, text);
        while (row.getParent() != tab.contentView) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void aWikiEntryFoundOpensItsPage() {
        String id = String.valueOf(B.insert("wikis", row("name", "琥珀微针", "new_wiki_type", 1, "description", "琥珀色的针")).get("id"));
        B.insert("wikis", row("name", "月桂线雕", "new_wiki_type", 5, "description", "提拉"));

        searchAndTap(new SearchWikiFragment(), "琥珀", "琥珀微针");
        Intent page = MsgChatActivityTest.started(WikiDetailActivity.class);
        assertNotNull("wiki opened", page);
        assertEquals(id, Uri.parse(page.getStringExtra("default_uri")).getQueryParameter("wiki_id"));
    }

    @Test
    public void aDoctorFoundOpensTheirPage() {
        String hospital = String.valueOf(B.insert("hospitals", row("name", "栖霞整形医院")).get("id"));
        String doctor = String.valueOf(B.insert("doctors", row("name", "栖霞林医生", "hospital_id", hospital)).get("id"));

        searchAndTap(new SearchExpertFragment(), "栖霞", "栖霞林医生");
        Intent page = MsgChatActivityTest.started(ExpertDetailActivity.class);
        assertNotNull("doctor opened", page);
        assertEquals(doctor, page.getStringExtra("expert_id"));
    }
}
