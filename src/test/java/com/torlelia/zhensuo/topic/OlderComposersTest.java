package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateConsultActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectDomainActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The older composers: a consultation under the domain picked on its tag page is posted and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class OlderComposersTest {

    @Test
    public void aConsultationGoesUnderItsDomain() {
        Map<String, Object> me = SignedIn.as("13700029301");
        TopicCreateConsultActivity screen = Robolectric.buildActivity(TopicCreateConsultActivity.class).setup().get();
        screen.findViewById(R.id.topicCreate_rl_domain).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TopicCreateSelectDomainActivity.class.getName(), pick.intent.getComponent().getClassName());
        CommonTag domain = new CommonTag();
        domain.tag_id = TopicTesting.tag("眼部整形");
        domain.name = "眼部整形";
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("intent_extra_key_select_tag", domain));
        assertEquals("眼部整形", screen.<TextView>findViewById(R.id.topicCreate_tv_domain).getText().toString());

        String text = "Is a second eyelid surgery safe after two years?";
        screen.<EditText>findViewById(R.id.topicCreate_et_content).setText(text);
        screen.findViewById(R.id.titlebarWithTextBtn_tv_rightBtn).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        Map<String, Object> post = TopicTesting.BACKEND.table("topic").stream()
                .filter(t -> text.equals(t.get("content"))).findFirst().get();
        assertEquals(String.valueOf(me.get("id")), post.get("user"));
        assertEquals(List.of(domain.tag_id), post.get("tag_ids"));
        assertEquals("0", post.get("topic_type_id"));
    }
}
