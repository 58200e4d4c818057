package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicListActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A doctor's topic list: the diary entries of the doctor's cases come from the backend, under the doctor's name. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTopicListTest {

    @Test
    public void listTheEntriesOfADoctorsCases() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("diary_title", "eyelids with dr Li");
        d.put("doctor_id", "doc-li-7");
        d.put("user", "0");
        d.put("tag_ids", new ArrayList<String>());
        d.put("topic_ids", new ArrayList<String>());
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", d);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("diary_id", String.valueOf(diary.get("id")));
        t.put("content", "day 3, the stitches are out");
        t.put("images", new ArrayList<String>());
        TopicTesting.BACKEND.insert("topic", t);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
                .putExtra("expert_id", "doc-li-7").putExtra("name", "Li");
        TopicListActivity screen = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.titlebarNormal_tv_title);
        assertTrue(title.getText().toString().contains("Li"));
        RecyclerView list = screen.findViewById(R.id.rv_content);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }
}
