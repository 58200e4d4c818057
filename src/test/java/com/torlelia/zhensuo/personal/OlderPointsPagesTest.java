package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalInviteFriendsActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalPointRuleActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalWebViewGetPointsActivity;
import com.torlelia.zhensuo.module.welfare.bean.PointRule;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;
import com.torlelia.zhensuo.ui.PersonalPointHowGetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older points pages: the rules page (points and grouped rules), the inbox's points page and its
 * "how to get points" list; a tapped rule opens its page, whose button runs the rule's action.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPointsPagesTest {

    private static void seedRule(String title) {
        BackendStandIn.BACKEND.insert("point_rules", BackendStandIn.row("title", title, "add_points", "50",
                "action_type", 4, "action_name", "Invite now", "url", BackendStandIn.baseUrl() + "/points/invite", "icon", ""));
    }

    /** Taps the row that shows text in list; the next page that the host starts. */
    private static Intent tapRow(Activity host, ListView list, String text) {
        View row = Views.withText(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theRulesPageListsRulesAndARulesButtonInvitesFriends() {
        SignedIn.as("13700281005");
        seedRule("Invite a friend 2815");

        PersonalPointRuleActivity rules = Robolectric.buildActivity(PersonalPointRuleActivity.class).setup().get();
        ListView list = ((PullToRefreshExpandableListView) rules.findViewById(R.id.personalPointRule_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "Invite a friend 2815") != null));
        assertEquals("My points: 0", ((TextView) list.findViewById(R.id.personalPointRuleHeader_tv_myPoints)).getText().toString());

        Intent opened = tapRow(rules, list, "Invite a friend 2815");
        assertEquals(PersonalWebViewGetPointsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Invite a friend 2815", ((PointRule) opened.getSerializableExtra("info")).title);

        PersonalWebViewGetPointsActivity page = Robolectric.buildActivity(PersonalWebViewGetPointsActivity.class, opened).setup().get();
        TextView action = page.findViewById(R.id.aboutus_tv_dosomething);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Invite now", action.getText().toString());
        action.performClick();
        Intent[] invite = {null};
        assertTrue(Idle.until(() -> (invite[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(PersonalInviteFriendsActivity.class.getName(), invite[0].getComponent().getClassName());
    }

    @Test
    public void theInboxPointsPageLeadsToTheWaysToGetPoints() {
        SignedIn.as("13700281006");
        seedRule("Invite a friend 2816");

        PersonalInboxActivity inbox = Robolectric.buildActivity(PersonalInboxActivity.class).setup().get();
        ListView history = ((PullToRefreshListView) inbox.findViewById(R.id.plv_myinbox_points_list)).getRefreshableView();
        assertTrue(Idle.until(() -> history.getAdapter() != null));
        inbox.findViewById(R.id.mypoints_howto_get).performClick();
        Intent howTo = shadowOf(inbox).getNextStartedActivity();
        assertEquals(PersonalPointHowGetActivity.class.getName(), howTo.getComponent().getClassName());

        PersonalPointHowGetActivity ways = Robolectric.buildActivity(PersonalPointHowGetActivity.class, howTo).setup().get();
        ListView list = ((PullToRefreshListView) ways.findViewById(R.id.points_list)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "Invite a friend 2816") != null));
        Intent opened = tapRow(ways, list, "Invite a friend 2816");
        assertNotNull(opened);
        assertEquals(PersonalWebViewGetPointsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Invite a friend 2816", ((PointRule) opened.getSerializableExtra("info")).title);
    }

    @Test
    public void theScoreAboveTheWaysToGetPointsOpensNoRule() {
        SignedIn.as("13700281007");
        seedRule("Invite a friend 2817");

        PersonalPointHowGetActivity ways = Robolectric.buildActivity(PersonalPointHowGetActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) ways.findViewById(R.id.points_list)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "Invite a friend 2817") != null));
        TextView score = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView
                    && ((TextView) list.getChildAt(i)).getText().toString().startsWith(ways.getString(R.string.point_score_title))) {
                score = (TextView) list.getChildAt(i);
            }
        }
        assertNotNull(score);
        Taps.tap(score);
        assertNull(shadowOf(ways).getNextStartedActivity());
    }
}
