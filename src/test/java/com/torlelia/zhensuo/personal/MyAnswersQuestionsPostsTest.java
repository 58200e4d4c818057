package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyTopicActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My answers, questions and posts: the page opens on my answers; each tab tapped shows its own list. */
@RunWith(RobolectricTestRunner.class)
public class MyAnswersQuestionsPostsTest {

    private static boolean shown(PersonalMyTopicActivity page, String tag) {
        Fragment tab = page.getSupportFragmentManager().findFragmentByTag(tag);
        return tab != null && tab.isResumed() && tab.getView() != null
                && tab.getView().getParent() == page.findViewById(R.id.personal_topic_ll_content);
    }

    @Test
    public void eachTabShowsItsList() {
        SignedIn.as("13800138441");
        PersonalMyTopicActivity page = Robolectric.buildActivity(PersonalMyTopicActivity.class).setup().get();
        assertTrue(Idle.until(() -> shown(page, "tag_answers")));

        page.findViewById(R.id.personal_topic_rb_questions).performClick();
        assertTrue(Idle.until(() -> shown(page, "tag_questions")));
        page.findViewById(R.id.personal_topic_rb_topic).performClick();
        assertTrue(Idle.until(() -> shown(page, "tag_topic")));
    }
}
