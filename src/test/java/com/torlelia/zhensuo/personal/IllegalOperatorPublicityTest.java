package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.IllegalOperatorPublicityActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMoreActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings page: "illegal operator publicity" lists the operators the backend took off, each with its reason and the
 * time it was removed (the list's call names a host of its own; the base-URL setting points it at the backend).
 */
@RunWith(RobolectricTestRunner.class)
public class IllegalOperatorPublicityTest {

    @Test
    public void theSettingsEntryListsTheOperatorsTheBackendTookOff() {
        BackendStandIn.BACKEND.table("violate_ops").clear();
        BackendStandIn.BACKEND.insert("violate_ops", BackendStandIn.row("violate_op", "Bright Smile Clinic",
                "violate_reason", "fake reviews", "down_time", "2026-11-02"));
        SignedIn.as("13800138091");
        PersonalMoreActivity settings = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
        settings.findViewById(R.id.personalItem_rl_illegal_operator_publicity).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(IllegalOperatorPublicityActivity.class.getName(), opened.getComponent().getClassName());

        IllegalOperatorPublicityActivity page = Robolectric.buildActivity(IllegalOperatorPublicityActivity.class, opened)
                .setup().get();
        LinearLayout list = page.findViewById(R.id.illegal_operator_ll_content);
        assertTrue(Idle.until(() -> list.getChildCount() == 1));
        View item = list.getChildAt(0);
        assertTrue(((TextView) item.findViewById(R.id.illegal_operator_tv_institution)).getText().toString()
                .contains("Bright Smile Clinic"));
        assertTrue(((TextView) item.findViewById(R.id.illegal_operator_tv_reason)).getText().toString()
                .contains("fake reviews"));
        assertEquals(View.GONE, page.findViewById(R.id.illegal_operator_tv_empty).getVisibility());
    }
}
