package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.selledex.live.R;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareGridItemBean;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A viewer shares a live room: the share panel's copied link is the room's web address, which opens from anywhere. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomShareTest {

    @Test
    public void theCopiedLinkIsTheRoomsWebAddress() {
        ValueAnimator.setDurationScale(0f); // a room's hearts float up without end
        SignedIn.as("13800138645");
        LiveRooms.onAir("share-room", "Share day", "anchor-share-room");
        PLVideoTextureActivity activity = Robolectric.buildActivity(PLVideoTextureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                        .putExtra("channel_id", "test-channel-share-room").putExtra("entrance", "test")).setup().get();
        assertTrue(Idle.until(() -> activity.liveFragment.streamId != null));

        activity.findViewById(R.id.iv_share).performClick();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof DialogForShare && ShadowDialog.getLatestDialog().isShowing()));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.selledex.share.R.id.share_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareGridItemBean) grid.getAdapter().getItem(i)).operation == ShareGridItemBean.OPERATE_COPY_LINK) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(Idle.until(clipboard::hasPrimaryClip));
        assertEquals(BackendStandIn.baseUrl() + "/live/room?channel_id=test-channel-share-room",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
