package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.common.view.HomeSearchView;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchHomeActivity;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search box still opens the old search paths; ARouter's pretreatment service sends them to the
 * new search pages, with the box's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBoxRouteTest {

    private static Intent started(Activity page, Class<?> screen) {
        Intent[] found = new Intent[1];
        Idle.until(() -> {
            for (Intent next : new Intent[]{shadowOf(page).getNextStartedActivity(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()}) {
                if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " opens", found[0]);
        return found[0];
    }

    @Test
    public void theBoxOpensTheNewSearchHomeAndItsWordsResults() {
        // One placeholder word, so the box shows it without rotating.
        BackendStandIn.BACKEND.table("search_words").clear();
        Map<String, Object> word = new LinkedHashMap<>();
        word.put("word", "水光针");
        word.put("count", 9);
        BackendStandIn.BACKEND.insert("search_words", word);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeSearchView box = new HomeSearchView(page);
        page.setContentView(box);
        assertTrue("word shown", Idle.until(() -> "水光针".contentEquals(((TextView) box.etSearchInput.getCurrentView()).getText())));

        box.etSearchInput.performClick();
        Intent home = started(page, SearchHomeActivity.class);
        assertEquals("水光针", home.getStringExtra("search_default_key_words"));

        box.tvSearchBtn.performClick();
        Intent results = started(page, SearchResultActivity.class);
        assertEquals("水光针", results.getStringExtra("search_content"));
    }
}
