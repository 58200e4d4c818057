package com.torlelia.zhensuo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.ui.OrderSupplymentActivity;
import com.torlelia.zhensuo.ui.PersonalDoctorFavoredActivity;
import com.torlelia.zhensuo.ui.PersonalSetupActivity;
import com.torlelia.zhensuo.ui.PersonalUserinfoActivity;
import com.torlelia.zhensuo.view.PhoneView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older generation's own pages of the personal centre: nickname, profile, buyer's details, favourite doctors. */
@RunWith(RobolectricTestRunner.class)
public class OlderPersonalPagesTest {

    @Test
    public void theNicknamePageSavesTheTypedNickname() {
        Map<String, Object> me = SignedIn.as("13700310001");
        PersonalSetupActivity page = Robolectric.buildActivity(PersonalSetupActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.setup_nickname)).setText("Lotus");
        page.findViewById(R.id.save).performClick();
        assertTrue(Idle.until(() -> "Lotus".equals(me.get("nick_name"))));
    }

    @Test
    public void theProfilePageShowsTheProfileAndSavesItsChanges() {
        Map<String, Object> me = SignedIn.as("13700310002");
        me.put("nick_name", "Peony");
        me.put("address", "1 Elm Street");
        Activity page = Robolectric.buildActivity(PersonalUserinfoActivity.class).setup().get();
        EditText address = page.findViewById(R.id.address);
        assertTrue(Idle.until(() -> "1 Elm Street".equals(address.getText().toString())));
        assertEquals("Peony", ((EditText) page.findViewById(R.id.nickname)).getText().toString());

        ((EditText) page.findViewById(R.id.name)).setText("Li Hua");
        ((PhoneView) page.findViewById(R.id.phone)).setText("139 1234 5678");
        page.findViewById(R.id.save).performClick();
        assertTrue(Idle.until(page::isFinishing));
        assertEquals("Li Hua", me.get("name"));
        assertEquals("13912345678", me.get("contact_phone"));
    }

    @Test
    public void theBuyersDetailsPageStartsFromTheProfileAndHandsBackWhatIsTyped() {
        Map<String, Object> me = SignedIn.as("13700310004");
        me.put("name", "Wang Fang");
        Activity page = Robolectric.buildActivity(OrderSupplymentActivity.class,
                new Intent().putExtra("info", true)).setup().get();
        EditText name = page.findViewById(R.id.et_order_supplyment_name);
        assertTrue(Idle.until(() -> "Wang Fang".equals(name.getText().toString())));
        ((PhoneView) page.findViewById(R.id.pv_order_supplyment_phone)).setText("13700310004");
        ((EditText) page.findViewById(R.id.et_order_supplyment_address)).setText("9 Pine Road");
        page.findViewById(R.id.title_right).performClick();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("Wang Fang", result.getStringExtra("name"));
        assertEquals("13700310004", result.getStringExtra("phone"));
        assertEquals("9 Pine Road", result.getStringExtra("address"));
    }

    @Test
    public void theFavouriteDoctorsPageListsThemAndATapOpensTheDoctor() {
        Map<String, Object> me = SignedIn.as("13700310005");
        Map<String, Object> hospital = BackendStandIn.BACKEND.insert("hospitals", BackendStandIn.row("name", "Bright Clinic"));
        Map<String, Object> lin = BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "Dr Lin",
                "title", "Chief", "hospital_id", String.valueOf(hospital.get("id"))));
        BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "Dr Wu"));
        BackendStandIn.BACKEND.insert("favors", BackendStandIn.row("kind", "doctor", "target", String.valueOf(lin.get("id")),
                "user", String.valueOf(me.get("id")), "time", 1L));
        Activity page = Robolectric.buildActivity(PersonalDoctorFavoredActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.rv_favored_doctor)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "Dr Lin") != null));
        assertTrue(Views.withText(list, "Bright Clinic") != null);
        assertTrue(Views.withText(list, "Dr Wu") == null);

        list.performItemClick(Views.withText(list, "Dr Lin"), 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(lin.get("id")), next.getStringExtra("expert_id"));
    }
}
