package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertListFragmentActivity;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import unnamed.RouteNavigator2;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A search's results by finger: the list fills the tab under its bars and shows no "nothing found" notice over what
 * it found; a doctor's row is a card on the window whose name, tapped, opens the doctor's page; that page's back
 * arrow is there before the page's data comes, and a tap on it leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDoctorRowsTest {

    @Test
    public void theDoctorTabsResultsFillTheListWithNoNoticeOfNothingFound() {
        MsgChatActivityTest.signIn("13700515091");
        BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "行间医生", "good_at", "行间测试词", "portrait", ""));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("selledex://new_search_result?q=" + Uri.encode("行间测试词") + "&searchTabType=3"))).setup().get();
        ViewPager pager = results.findViewById(R.id.viewPager);
        assertTrue("the doctor is found", Idle.until(() -> shown(results, pager) != null));
        // the other tabs' answers and the list's next page come after the doctor (later where other classes' rows are
        // many) and may lay the list out anew: the row is looked for once they have come
        Idle.settle();
        Fragment doctors = results.getFragments().get(pager.getCurrentItem());
        TextView notice = Views.withText(doctors.getView(), "暂时没有相关医生");
        assertFalse("no notice of nothing found over the results", notice != null && notice.isShown());
        Taps.tap(shown(results, pager));
        assertNotNull("the doctor's page opens", MsgChatActivityTest.started(ExpertDetailActivity.class));
    }

    private static TextView shown(SearchResultActivity results, ViewPager pager) {
        View tab = results.getFragments().get(pager.getCurrentItem()).getView();
        return tab == null ? null : Views.withText(tab, "行间医生");
    }

    static TextView showing(View root, String text) {
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            TextView found = showing(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aDoctorsRowOpensTheDoctorsPageWhoseBackArrowLeaves() {
        MsgChatActivityTest.signIn("13700515092");
        // the list is a city's first page of all doctors: this one alone, as home/FindExpertTest lists its own
        BackendStandIn.BACKEND.table("hospitals").clear();
        BackendStandIn.BACKEND.table("doctors").clear();
        String hospital = String.valueOf(BackendStandIn.BACKEND.insert("hospitals", BackendStandIn.row("name", "行间医院", "city", "杭州")).get("id"));
        BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "行间林医生", "hospital_id", hospital, "city", "杭州"));
        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://find_expert"), "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        ExpertListFragmentActivity page = Robolectric.buildActivity(ExpertListFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Idle.settle();
        Taps.tap(page.findViewById(R.id.titlebarExpert_rb_doctor));
        assertTrue("doctors listed", Idle.until(() -> page.doctorFragment.getView() != null
                && FindExpertTest.names(page.doctorFragment).contains("行间林医生")));
        RecyclerView list = page.doctorFragment.getView().findViewById(R.id.rv_content);
        list.scrollToPosition(FindExpertTest.names(page.doctorFragment).indexOf("行间林医生"));
        Idle.settle();
        Taps.tap(showing(list, "行间林医生"));

        Intent opened = MsgChatActivityTest.started(ExpertDetailActivity.class);
        assertNotNull("the doctor's page opens", opened);
        ExpertDetailActivity doctor = Robolectric.buildActivity(ExpertDetailActivity.class, opened).setup().get();
        Taps.tap(doctor.findViewById(R.id.titlebarNormal_iv_leftBtn));
        assertTrue(doctor.isFinishing());
    }
}

