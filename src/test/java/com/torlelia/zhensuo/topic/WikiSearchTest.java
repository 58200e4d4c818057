package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.net.Uri;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.search.bean.SearchWikiBean;
import com.torlelia.zhensuo.module.search.ui.fragment.BaseSearchResultFragment;
import com.torlelia.zhensuo.module.zone.catelist.view.CommonWikiActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wiki by keyword (a brand of the category page): the wiki entries holding the keyword are listed, a tapped one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class WikiSearchTest {

    private static Map<String, Object> wiki(String name, int type, String description) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("name", name);
        w.put("new_wiki_type", type);
        w.put("description", description);
        return TopicTesting.BACKEND.insert("wikis", w);
    }

    @Test
    public void entriesOfTheKeywordListed() {
        Map<String, Object> filler = wiki("Aurelle filler", 1, "a hyaluronic acid brand");
        wiki("Aurelle Lift", 1, "the brand's firmer gel");
        wiki("Thread lift", 5, "a lifting project");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWikiActivity.class).putExtra("key_word", "Aurelle");
        CommonWikiActivity screen = Robolectric.buildActivity(CommonWikiActivity.class, intent).setup().get();
        assertEquals("Aurelle", screen.mTitleView.getText().toString());
        BaseSearchResultFragment results = (BaseSearchResultFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(Idle.until(() -> results.contentAdapter != null && results.contentAdapter.mBeans != null
                && !results.contentAdapter.mBeans.isEmpty()));
        assertEquals(2, results.contentAdapter.mBeans.size());
        assertEquals("Aurelle filler", ((SearchWikiBean) results.contentAdapter.mBeans.get(0)).name);

        // a tapped entry opens its wiki page, through the app's router
        results.onItemClick(0, null);
        assertTrue(Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WikiDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(filler.get("id")), Uri.parse(page.getStringExtra("default_uri")).getQueryParameter("wiki_id"));
    }
}
