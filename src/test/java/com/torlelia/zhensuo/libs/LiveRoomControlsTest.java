package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.Display;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.live.R;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.live.player.dialog.AudienceDialog;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A viewer in a live room, by finger on the window: writes a comment and sends it, likes the room, opens its goods and leaves; the notice that the broadcast has ended comes back when the room is made again. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomControlsTest {

    @Test
    public void aViewerCommentsLikesAndOpensTheGoods() {
        ValueAnimator.setDurationScale(0f); // a room's hearts float up without end
        SignedIn.as("13851405101");
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("name", "Controls nose lift");
        service.put("price", 4600);
        BackendStandIn.BACKEND.insert("services", service);
        Map<String, Object> inRoom = new LinkedHashMap<>();
        inRoom.put("service_id", service.get("id"));
        inRoom.put("live_service_id", 1);
        Map<String, Object> room = LiveRooms.onAir("controls", "Controls day", "anchor-controls");
        room.put("services", new CopyOnWriteArrayList<>(Collections.singletonList(inRoom)));
        PLVideoTextureActivity activity = Robolectric.buildActivity(PLVideoTextureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                        .putExtra("channel_id", "test-channel-controls").putExtra("entrance", "test")).setup().get();
        assertTrue(Idle.until(() -> activity.liveFragment.streamId != null));
        Taps.forgetEarlier();

        // "say something" brings the keyboard up, which takes the window's lower 200 px (the room's window isn't
        // resized): the send bar shows above it
        Taps.tap(activity.findViewById(R.id.tv_send_danmu_message));
        Display display = activity.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        shadowOf(display).setHeight(height - 200);
        activity.getWindow().getDecorView().requestLayout();
        Idle.settle();
        EditText input = activity.findViewById(R.id.edit_msg_content);
        Taps.tap(input);
        input.setText("Controls hello");
        Taps.tap(activity.findViewById(R.id.tv_send_msg));
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("live_danmu").stream()
                .anyMatch(d -> "Controls hello".equals(d.get("content")) && "test-channel-controls".equals(d.get("channel_id")))));
        shadowOf(display).setHeight(height); // the sent comment puts the keyboard away
        activity.getWindow().getDecorView().requestLayout();
        TextView[] shown = {null};
        assertTrue("the comment shows in the room", Idle.until(() ->
                (shown[0] = Views.withText(activity.findViewById(R.id.message_view), "Controls hello")) != null && shown[0].isShown()));
        assertEquals("", input.getText().toString());

        Taps.tap(activity.findViewById(R.id.iv_praise));
        assertTrue(Idle.until(() -> Integer.valueOf(1).equals(room.get("likes"))));

        Taps.tap(activity.findViewById(R.id.iv_welfare));
        AudienceDialog[] panel = {null};
        assertTrue(Idle.until(() -> (panel[0] = (AudienceDialog) activity.liveFragment.getChildFragmentManager()
                .findFragmentByTag("audience")) != null && panel[0].getView() != null));
        assertTrue("the goods list shows the room's service", Idle.until(() -> {
            for (Fragment page : panel[0].getChildFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rc_data);
                if (list != null && list.isShown() && Views.withText(list, "Controls nose lift") != null) {
                    return true;
                }
            }
            return false;
        }));
        panel[0].dismiss();
        Idle.settle();

        Taps.tap(activity.findViewById(R.id.iv_close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndNoticeComesBackWhenTheRoomIsMadeAgain() {
        ValueAnimator.setDurationScale(0f);
        SignedIn.as("13851405102");
        Map<String, Object> room = LiveRooms.onAir("ended", "Ended day", "anchor-ended");
        ActivityController<PLVideoTextureActivity> viewer = Robolectric.buildActivity(PLVideoTextureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                        .putExtra("channel_id", "test-channel-ended").putExtra("entrance", "test")).setup();
        assertTrue(Idle.until(() -> viewer.get().liveFragment.streamId != null));
        room.put("finished", true);
        viewer.get().playerView.onCompletion(); // the player reports that the stream has ended
        assertTrue(Idle.until(() -> viewer.get().getSupportFragmentManager().findFragmentByTag("livefinish") != null));

        viewer.recreate(); // the phone is turned with the notice up
        DialogFragment notice = (DialogFragment) viewer.get().getSupportFragmentManager().findFragmentByTag("livefinish");
        assertTrue(notice.getDialog().isShowing());
        notice.getDialog().findViewById(R.id.live_finish_btn_close).performClick();
        assertTrue(viewer.get().isFinishing());
    }
}
