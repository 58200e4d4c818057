package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.live.R;
import com.selledex.live.bean.CouponBean;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.live.player.dialog.AudienceDialog;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A viewer in a live room opens the goods and coupons panel, goes to coupons and claims one; a platform gift says how many coupons it gave. */
@RunWith(RobolectricTestRunner.class)
public class LiveAudienceCouponTest {

    @Test
    public void viewerClaimsTheRoomsCouponFromThePanel() {
        String viewer = String.valueOf(SignedIn.as("13800000452").get("id"));
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("gift_type", 2);
        coupon.put("gift_name", "Dr Lin 300 off");
        coupon.put("expense", "300");
        coupon.put("threshold_desc", "over 3000");
        coupon.put("left", 3);
        String giftId = claimFromThePanel(coupon, "audience");

        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("live_coupon_claims").stream()
                .anyMatch(c -> viewer.equals(c.get("user_id")) && giftId.equals(c.get("gift_id")))));
        assertEquals(2, coupon.get("left"));
    }

    @Test
    public void aPlatformGiftTellsHowManyCouponsItGave() {
        SignedIn.as("13800000453");
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("gift_type", 1);
        gift.put("gift_name", "Spring pack");
        gift.put("expense", "500");
        gift.put("threshold_desc", "two coupons");
        gift.put("left", 5);
        List<Map<String, Object>> bundled = new CopyOnWriteArrayList<>();
        for (String desc : new String[]{"200 off over 2000", "300 off over 3000"}) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("desc", desc);
            one.put("valid_time", "2027-01-31");
            bundled.add(one);
        }
        gift.put("coupons", bundled);
        claimFromThePanel(gift, "platform");

        assertTrue(Idle.until(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && "成功领取2张美券".contentEquals(((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.customToast_tv_message)).getText())));
    }

    @Test
    public void theOpenPanelComesBackWhenTheRoomIsMadeAgain() {
        ValueAnimator.setDurationScale(0f);
        SignedIn.as("13800000455");
        Map<String, Object> coupon = BackendStandIn.BACKEND.insert("live_coupons", new LinkedHashMap<>(Map.of(
                "gift_type", 2, "gift_name", "Lip day 100 off", "expense", "100", "threshold_desc", "over 1000", "left", 3)));
        LiveRooms.onAir("turned", "Lip day", "anchor-turned").put("gifts", new CopyOnWriteArrayList<>(List.of(String.valueOf(coupon.get("id")))));
        ActivityController<PLVideoTextureActivity> room = Robolectric.buildActivity(PLVideoTextureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                        .putExtra("channel_id", "test-channel-turned").putExtra("entrance", "test")).setup();
        assertTrue(Idle.until(() -> room.get().liveFragment.streamId != null));
        room.get().findViewById(R.id.iv_welfare).performClick();
        Idle.settle();

        room.recreate(); // the phone is turned with the goods and coupons panel open
        Fragment roomPage = room.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_panl + ":1");
        AudienceDialog panel = (AudienceDialog) roomPage.getChildFragmentManager().findFragmentByTag("audience");
        assertTrue(panel.getDialog().isShowing());
        panel.getView().findViewById(R.id.tv_coupon).performClick();
        RecyclerView coupons = panel.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_data + ":1").getView().findViewById(R.id.rc_data);
        assertTrue(Idle.until(() -> coupons.getChildCount() > 0));
    }

    /** Puts the coupon in a room on air, opens the room's goods and coupons panel as a viewer and taps the coupon's claim button; the coupon's gift id. */
    private static String claimFromThePanel(Map<String, Object> coupon, String room) {
        // Animations off, as UI tests on a device run: the room sends a heart up every ~300 ms,
        // each a 2.5 s animation, and while any animation runs Robolectric's frames move the clock
        // on, so the looper would never go idle. (TestMainApplication puts it back for the next test.)
        ValueAnimator.setDurationScale(0f);
        BackendStandIn.BACKEND.insert("live_coupons", coupon);
        String giftId = String.valueOf(coupon.get("id"));
        List<String> gifts = new CopyOnWriteArrayList<>();
        gifts.add(giftId);
        LiveRooms.onAir(room, "Nose day", "anchor-" + room).put("gifts", gifts);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                .putExtra("channel_id", "test-channel-" + room).putExtra("entrance", "test");
        PLVideoTextureActivity activity = Robolectric.buildActivity(PLVideoTextureActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> activity.liveFragment.streamId != null));

        activity.findViewById(R.id.iv_welfare).performClick();
        Idle.settle();
        AudienceDialog panel = (AudienceDialog) activity.liveFragment.getChildFragmentManager().findFragmentByTag("audience");
        assertNotNull(panel);
        panel.getView().findViewById(R.id.tv_coupon).performClick();

        RecyclerView[] coupons = {null};
        assertTrue(Idle.until(() -> {
            for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rc_data);
                if (list != null && list.getAdapter() instanceof BaseQuickAdapter && list.getChildCount() > 0
                        && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0) instanceof CouponBean.GiftsBean) {
                    coupons[0] = list;
                }
            }
            return coupons[0] != null;
        }));
        View row = coupons[0].getChildAt(0);
        row.findViewById(R.id.iv_get).performClick();
        return giftId;
    }
}
