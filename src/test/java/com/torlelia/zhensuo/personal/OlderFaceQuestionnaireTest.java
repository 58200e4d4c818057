package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectExpectedPriceActivity;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectExpectedTimeActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older face questionnaire: the expected time is picked, then the expected price, and both answers are kept. */
@RunWith(RobolectricTestRunner.class)
public class OlderFaceQuestionnaireTest {

    private static Map<String, Object> answer(int step, String question, String value) {
        return BackendStandIn.BACKEND.insert("face_questions", BackendStandIn.row("step", step, "question", question, "value", value));
    }

    /** Waits for the answer to show in the step's list and taps it, then taps confirm. */
    private static void pickAndConfirm(Activity step, String value) {
        RecyclerView list = step.findViewById(R.id.select_expected_content);
        assertTrue(Idle.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return Views.withText(list, value) != null;
        }));
        View row = Views.withText(list, value);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        View confirm = step.findViewById(R.id.select_expected_confirm_tv);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
    }

    @Test
    public void bothAnswersAreKeptForTheUser() {
        Map<String, Object> me = SignedIn.as("13700281009");
        answer(1, "When would you like it done?", "Within a month 281");
        Map<String, Object> soon = answer(1, "When would you like it done?", "Within half a year 281");
        Map<String, Object> budget = answer(2, "What would you spend?", "Under 5000 281");

        FaceSelectExpectedTimeActivity time = Robolectric.buildActivity(FaceSelectExpectedTimeActivity.class).setup().get();
        assertTrue(Idle.until(() -> Views.withText(time.findViewById(android.R.id.content), "When would you like it done?") != null));
        pickAndConfirm(time, "Within half a year 281");
        Intent next = shadowOf(time).getNextStartedActivity();
        assertEquals(FaceSelectExpectedPriceActivity.class.getName(), next.getComponent().getClassName());

        FaceSelectExpectedPriceActivity price = Robolectric.buildActivity(FaceSelectExpectedPriceActivity.class, next).setup().get();
        assertTrue(Idle.until(() -> Views.withText(price.findViewById(android.R.id.content), "What would you spend?") != null));
        pickAndConfirm(price, "Under 5000 281");

        assertTrue(Idle.until(price::isFinishing));
        assertEquals(String.valueOf(soon.get("id")), me.get("face_answer_one"));
        assertEquals(String.valueOf(budget.get("id")), me.get("face_answer_two"));
    }
}
