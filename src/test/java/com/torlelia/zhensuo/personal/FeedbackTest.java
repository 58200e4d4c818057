package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalFeedbackActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback (/selledex/feedback_category): the category's form, then the ticket is stored. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static Object orderCategory() {
        return BackendStandIn.BACKEND.table("feedback_categories").stream()
                .filter(c -> Boolean.TRUE.equals(c.get("show_order_input"))).findFirst().get().get("id");
    }

    private static long tickets(Object userId) {
        return BackendStandIn.BACKEND.table("feedbacks").stream().filter(f -> userId.equals(f.get("user_id"))).count();
    }

    @Test
    public void feedbackIsStoredUnderItsCategory() {
        Map<String, Object> account = SignedIn.as("13800138091");
        Object category = orderCategory();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalFeedbackActivity.class)
                .putExtra("id", String.valueOf(category));
        PersonalFeedbackActivity activity = Robolectric.buildActivity(PersonalFeedbackActivity.class, intent).setup().get();
        EditText phone = activity.findViewById(R.id.feedback_et_phone_num);
        assertTrue(Idle.until(() -> "13800138091".equals(phone.getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_rl_order_num).getVisibility());

        activity.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        Idle.settle();
        assertEquals(0, tickets(account.get("id")));

        ((EditText) activity.findViewById(R.id.feedback_et_advice)).setText("The map page does not load");
        activity.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(() -> tickets(account.get("id")) == 1));
        Map<String, Object> ticket = BackendStandIn.BACKEND.table("feedbacks").stream()
                .filter(f -> account.get("id").equals(f.get("user_id"))).findFirst().get();
        assertEquals("The map page does not load", ticket.get("content"));
        assertEquals(String.valueOf(category), String.valueOf(ticket.get("category_id")));
        assertTrue(Idle.until(activity::isFinishing));
    }
}
