package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyPublishActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "my posts" page: its diary tab lists my diary books, its topic tab my topics. */
@RunWith(RobolectricTestRunner.class)
public class OlderMyPublishPageTest {

    @Test
    public void myDiaryBookShowsAndTheTopicTabMyTopic() {
        Map<String, Object> me = SignedIn.as("13700281120");
        BackendStandIn.BACKEND.insert("diary", BackendStandIn.row("user", String.valueOf(me.get("id")),
                "diary_title", "Published chin filler diary 1120", "topic_ids", new ArrayList<>()));
        BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("user", String.valueOf(me.get("id")),
                "content", "Published question on jaw botox 1120"));
        PersonalMyPublishActivity page = Robolectric.buildActivity(PersonalMyPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyPublishActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "Published chin filler diary 1120") != null));

        ((RadioButton) page.findViewById(R.id.personalMyPublish_rb_topic)).performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.personalMyPublish_vp_content)).getCurrentItem());
        assertTrue(Idle.until(() -> Views.withText(root, "Published question on jaw botox 1120") != null));
    }
}
