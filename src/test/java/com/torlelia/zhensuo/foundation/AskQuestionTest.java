package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ask: a typed question is published and its page opens. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

    private static Map<String, Object> asked(String title) {
        return BackendStandIn.BACKEND.table("question").stream().filter(q -> title.equals(q.get("title")))
                .findFirst().orElse(null);
    }

    @Test
    public void aTypedQuestionIsPublishedAndItsPageOpens() {
        SignedIn.as("13900139051");
        CreateQuestionsActivity form = Robolectric.buildActivity(CreateQuestionsActivity.class).setup().get();
        Idle.settle();

        String title = "玻尿酸能维持多久？";
        ((EditText) form.findViewById(R.id.et_question_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_question_description)).setText("打了三个月，感觉开始吸收了");
        form.findViewById(com.selledex.common.R.id.titlebar_common_tv_rightText).performClick();

        assertTrue("question stored", Idle.until(() -> asked(title) != null));
        assertTrue(String.valueOf(asked(title).get("content")).contains("打了三个月，感觉开始吸收了"));
        Intent[] next = {null};
        assertTrue("its page opens", Idle.until(() -> {
            Intent started = shadowOf(form).getNextStartedActivity();
            if (started != null && started.hasExtra("question_id")) {
                next[0] = started;
            }
            return next[0] != null;
        }));
        assertEquals(String.valueOf(asked(title).get("id")), next[0].getStringExtra("question_id"));
    }
}
