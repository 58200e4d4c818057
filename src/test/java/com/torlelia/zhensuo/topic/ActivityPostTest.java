package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateActivityActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Entering an activity: the post goes out only with the code sent to the applicant's phone; the add-photo tile opens the album. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPostTest {

    @Test
    public void enterWithTheCodeSentToThePhone() {
        SignedIn.as("13800138234");
        String phone = "13900139234";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCreateActivityActivity.class)
                .putExtra("activity_id", "31").putExtra("activity_name", "Summer glow").putExtra("points", "20");
        TopicCreateActivityActivity screen = Robolectric.buildActivity(TopicCreateActivityActivity.class, intent).setup().get();
        String text = "week one of the summer glow challenge";
        screen.contentEdit.setText(text);
        screen.phoneEdit.setText(phone);
        Views.withText(screen.getWindow().getDecorView(), "Send code").performClick();
        assertTrue(Idle.until(() -> SignedIn.issuedCode(phone) != null));
        screen.codeEdit.setText("000000");
        screen.commitView.performClick();
        assertTrue(Idle.until(() -> !screen.isDialogLoading()));
        assertFalse("a wrong code is refused", screen.isFinishing());

        screen.codeEdit.setText(SignedIn.issuedCode(phone));
        screen.commitView.performClick();
        assertTrue(Idle.until(screen::isFinishing));
        assertTrue(TopicTesting.BACKEND.table("tractate").stream()
                .anyMatch(t -> text.equals(t.get("content")) && "31".equals(t.get("activity_id"))));
    }

    @Test
    public void theAddPhotoTileOfAFreshPageOpensTheAlbum() {
        SignedIn.as("13800138249");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCreateActivityActivity.class)
                .putExtra("activity_id", "32").putExtra("activity_name", "Autumn glow").putExtra("points", "20");
        TopicCreateActivityActivity screen = Robolectric.buildActivity(TopicCreateActivityActivity.class, intent).setup().get();
        Taps.tap(screen.findViewById(R.id.horizontal_images_iv));
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("open_album", album.getData().getHost());
    }
}
