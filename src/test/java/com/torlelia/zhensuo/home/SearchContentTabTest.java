package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchContentFragment;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older search's all-kinds tab (v5): the doctor and the post that hold the words show, and a tapped post opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchContentTabTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void aPostFoundOpensIt() {
        B.insert("doctors", row("name", "枫丹白露医生"));
        String post = String.valueOf(PostRows.post(1, "枫丹白露的水光针体验").get("id"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        SearchContentFragment tab = new SearchContentFragment();
        tab.updateKeyword("枫丹白露");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        View root = tab.getView();
        assertTrue("doctor listed", Idle.until(() -> Views.withText(root, "枫丹白露医生") != null));
        RecyclerView list = root.findViewById(R.id.search_result_feed_hflv_itemtype);
        assertTrue("post listed", Idle.until(() -> {
            // scrolls down to the feed, below the doctor
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Views.withText(root, "枫丹白露的水光针体验") != null;
        }));

        View card = Views.withText(root, "枫丹白露的水光针体验");
        while (card.getParent() != list) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent page = MsgChatActivityTest.started(TractateDetailActivity.class);
        assertNotNull("post opened", page);
        assertEquals(post, page.getStringExtra("tractate_id"));
    }
}
