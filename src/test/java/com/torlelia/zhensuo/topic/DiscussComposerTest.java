package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.widget.ListView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDraftActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiscussActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older discussion composer: a post under the tags it was opened with goes to the backend, and the post's page opens; back asks before leaving; a draft kept on leaving shows in my drafts. */
@RunWith(RobolectricTestRunner.class)
public class DiscussComposerTest {

    @Test
    public void publishADiscussion() {
        Map<String, Object> me = SignedIn.as("13700029101");
        String tag = TopicTesting.tag("双眼皮");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateDiscussActivity.class)
                .putExtra("selected_tags", "[{\"tag_id\":\"" + tag + "\",\"name\":\"双眼皮\"}]");
        CreateDiscussActivity screen = Robolectric.buildActivity(CreateDiscussActivity.class, intent).setup().get();
        assertEquals("双眼皮", screen.tvTags.getText().toString());

        String text = "Which clinic did your double eyelids well?";
        screen.etContent.setText(text);
        screen.tvSend.performClick();

        assertTrue(Idle.until(() -> TopicTesting.BACKEND.table("topic").stream().anyMatch(t -> text.equals(t.get("content")))));
        Map<String, Object> post = TopicTesting.BACKEND.table("topic").stream()
                .filter(t -> text.equals(t.get("content"))).findFirst().get();
        assertEquals(String.valueOf(me.get("id")), post.get("user"));
        assertEquals(List.of(tag), post.get("tag_ids"));
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(post.get("id")), next.getStringExtra("topic_id"));
    }
    @Test
    public void aDraftSavedOnLeavingIsInMyDrafts() {
        SignedIn.as("13700029102");
        CreateDiscussActivity screen = Robolectric.buildActivity(CreateDiscussActivity.class).setup().get();
        screen.etContent.setText("half-written: my nose recovery week one");
        screen.onBackPressed();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.items);
        choices.getAdapter().getView(0, null, choices).performClick(); // "save draft"
        assertTrue(Idle.until(screen::isFinishing));

        PersonalMyDraftActivity drafts = Robolectric.buildActivity(PersonalMyDraftActivity.class).setup().get();
        ListView list = drafts.findViewById(R.id.lv_content);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertNotNull(Views.withText(list, "half-written: my nose recovery week one"));
    }
    @Test
    public void backAsksBeforeLeaving() {
        SignedIn.as("13700029103");
        CreateDiscussActivity screen = Robolectric.buildActivity(CreateDiscussActivity.class).setup().get();
        screen.etContent.setText("half-written: my chin week two");
        screen.onBackPressed();
        assertFalse("the page waits for the answer", screen.isFinishing());
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.items);
        choices.getAdapter().getView(1, null, choices).performClick(); // "don't save"
        assertTrue(screen.isFinishing());
    }
}
