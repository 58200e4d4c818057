package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.common.view.CommonGridFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older grid page: a list path's rows shown in the grid its host hands in, and a tapped cell handed back. */
@RunWith(RobolectricTestRunner.class)
public class CommonGridPageTest {

    @Test
    public void theGridShowsTheListsRowsAndHandsBackATappedOne() {
        Map<String, Object> me = SignedIn.as("13700310403");
        BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("content", "Gridded lipo diary", "user", String.valueOf(me.get("id")),
                "reply_num", 0, "tag_ids", new ArrayList<String>()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullToRefreshGridView grid = new PullToRefreshGridView(host);
        RequestParams params = new RequestParams();
        params.put("q", "Gridded lipo");
        CommonGridFragment<Map> page = new CommonGridFragment<>();
        List<String> tapped = new ArrayList<>();
        page.setArguments(grid, Map.class, params, "/api/topic/search",
                rows -> {
                    List<Object> contents = new ArrayList<>();
                    for (Object row : rows) {
                        contents.add(((Map<?, ?>) row).get("content"));
                    }
                    return new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, contents);
                });
        page.setOnItemClickListener((parent, view, position, id) -> tapped.add(String.valueOf(parent.getItemAtPosition(position))));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        GridView cells = grid.getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(cells, "Gridded lipo diary") != null));
        cells.performItemClick(Views.withText(cells, "Gridded lipo diary"), 0, 0);
        assertEquals("Gridded lipo diary", tapped.get(0));
    }

    @Test
    public void aPullUpOnAnEmptyGridStopsItsSpinner() {
        SignedIn.as("13700310403");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullToRefreshGridView grid = new PullToRefreshGridView(host);
        RequestParams params = new RequestParams();
        params.put("q", "No grid row holds this");
        CommonGridFragment<Map> page = new CommonGridFragment<>();
        page.setArguments(grid, Map.class, params, "/api/topic/search",
                rows -> new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new ArrayList<Object>(rows)));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Idle.settle();

        // pulled up from the end of the empty grid: nothing more to load, the spinner stops
        grid.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        grid.setRefreshing();
        Idle.settle();
        assertFalse(grid.isRefreshing());
    }
}
