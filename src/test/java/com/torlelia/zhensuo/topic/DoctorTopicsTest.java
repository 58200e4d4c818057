package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.widget.ListView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertTopicBean;
import com.torlelia.zhensuo.module.expert.ui.ExpertTopicActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A doctor's topics: the diary entries the doctor answered, with the answer; a row opens the entry. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTopicsTest {

    @Test
    public void listAnsweredTopicsAndOpenOne() {
        Map<String, Object> doctor = new LinkedHashMap<>();
        doctor.put("name", "郑医生");
        doctor.put("user_id", "doctor-zheng");
        TopicTesting.BACKEND.insert("doctors", doctor);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("content", "day 7 after the eyelid surgery, still swollen");
        entry.put("vote_num", 3);
        entry.put("reply_num", 1);
        TopicTesting.BACKEND.insert("topic", entry);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("type", "2");
        answer.put("target_id", String.valueOf(entry.get("id")));
        answer.put("content", "the swelling goes down in two weeks");
        answer.put("user", "doctor-zheng");
        answer.put("reply_timestamp", System.currentTimeMillis() / 1000);
        TopicTesting.BACKEND.insert("reply", answer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertTopicActivity.class)
                .putExtra("expert_id", String.valueOf(doctor.get("id")));
        ExpertTopicActivity screen = Robolectric.buildActivity(ExpertTopicActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_content);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        ExpertTopicBean row = (ExpertTopicBean) list.getAdapter().getItem(0);
        assertEquals("the swelling goes down in two weeks", row.my_content);
        assertEquals("day 7 after the eyelid surgery, still swollen", row.old_content);

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(entry.get("id")), next.getStringExtra("topic_id"));
    }
}
