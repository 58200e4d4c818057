package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.expert.ui.search.OrganizationSearchHomeActivity;
import com.torlelia.zhensuo.module.expert.ui.search.OrganizationSearchResultActivity;
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search inside a hospital: a typed word lists that hospital's matching services, and the word shows in the history after. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationSearchTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void aTypedWordListsTheHospitalsServicesAndJoinsTheHistory() {
        Map<String, Object> hospital = B.insert("hospitals", BackendStandIn.row("name", "明湖医院"));
        String hid = String.valueOf(hospital.get("id"));
        B.insert("services", BackendStandIn.row("name", "明湖超声刀", "hospital_id", hid, "price", 3800, "sell_num", 5));
        B.insert("services", BackendStandIn.row("name", "明湖超声刀", "hospital_id", "elsewhere", "price", 2000, "sell_num", 9));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrganizationSearchHomeActivity.class)
                .putExtra("organization_id", hid).putExtra("name", "明湖医院");

        OrganizationSearchHomeActivity home = Robolectric.buildActivity(OrganizationSearchHomeActivity.class, open).setup().get();
        home.search_et_content.setText("超声刀");
        home.tvStartSearch.performClick();
        Intent next = MsgChatActivityTest.started(OrganizationSearchResultActivity.class);
        assertNotNull("results opened", next);

        OrganizationSearchResultActivity results = Robolectric.buildActivity(OrganizationSearchResultActivity.class, next).setup().get();
        assertTrue("service listed", Idle.until(() -> !results.resultList.isEmpty()));
        int matches = 0;
        for (CardBean card : results.resultList) {
            if (card instanceof SearchHorServiceBean) {
                matches++;
            }
        }
        assertEquals("only this hospital's service", 1, matches);

        // back on the search page, the word is a history chip
        OrganizationSearchHomeActivity again = Robolectric.buildActivity(OrganizationSearchHomeActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, again.historyLayout.getVisibility());
        RecyclerView chips = again.historyRecyclerView;
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 1080, 1920);
        TextView chip = chips.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvHistory);
        assertEquals("超声刀", chip.getText().toString());
    }
}
