package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search's all-kinds tab, when no post matches: its cards are listed once, scrolled to their end. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllKindsEndTest {

    @Test
    public void theCardsComeOnceWhenNoPostMatches() {
        SignedIn.as("13800152231");
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "查重水光针补水", "注射", "2", "北京", "查重医院", "郑医生", 1800, 180);
        Taps.forgetEarlier();
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchResultActivity.class).putExtra("search_content", "查重水光针").putExtra("search_tab", 0)).setup().visible().get();
        View root = page.getWindow().getDecorView();
        assertTrue("the service found", Idle.until(() -> Views.withText(root, "查重水光针补水") != null));
        View v = Views.withText(root, "查重水光针补水");
        while (!(v.getParent() instanceof RecyclerView && ((View) v.getParent()).getId() == R.id.recyclerView)) {
            v = (View) v.getParent();
        }
        RecyclerView list = (RecyclerView) v.getParent();
        // a finger pushes the results up to their end, the next pages loaded on the way
        for (int i = 0; i < 8; i++) {
            list.scrollBy(0, list.getHeight());
            Idle.settle();
        }
        // then back to the top, reading the rows down the list
        list.scrollBy(0, -100000);
        Idle.settle();
        Set<Integer> rows = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (Views.withText(list.getChildAt(c), "查重水光针补水") != null) {
                    rows.add(list.getChildAdapterPosition(list.getChildAt(c)));
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            Idle.settle();
        }
        assertEquals("the services card listed once", 1, rows.size());
    }
}
