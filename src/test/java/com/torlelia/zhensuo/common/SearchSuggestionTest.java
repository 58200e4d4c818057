package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchHomeActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search box: typed text brings the server's suggestions, shortest first; a tapped one is searched. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionTest {

    @Test
    public void typedTextBringsSuggestionsAndTheTappedOneIsSearched() {
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        Idle.settle();

        ((EditText) home.findViewById(R.id.searchLayout).findViewById(R.id.search_et_content)).setText("双眼");
        assertTrue(Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tips = popup.getContentView().findViewById(R.id.commonSearchKeywords_lv_content);
        int surgery = -1;
        for (int i = 0; i < tips.getAdapter().getCount(); i++) {
            String tip = ((TextView) tips.getAdapter().getView(i, null, tips).findViewById(R.id.searchKeyword_tv_name)).getText().toString();
            assertTrue(tip.contains("双眼"));
            if ("双眼皮手术".equals(tip)) {
                surgery = i;
            }
        }
        TextView first = tips.getAdapter().getView(0, null, tips).findViewById(R.id.searchKeyword_tv_name);
        assertEquals("双眼皮", first.getText().toString());
        assertTrue(surgery > 0);

        tips.getAdapter().getView(surgery, null, tips).findViewById(R.id.searchKeyword_rl_root).performClick();

        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("双眼皮手术", next[0].getStringExtra("search_content"));
        assertEquals("3", next[0].getStringExtra("search_input_type"));
    }
}
