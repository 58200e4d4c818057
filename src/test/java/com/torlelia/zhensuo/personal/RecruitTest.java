package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.recruit.view.RecruitDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Free-recruit lottery (/selledex/activity_lottery_webView): an open campaign; signing up gives a draw; a signed-up user sees the time to the draw. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

    private static long entries(Object userId, Object campaignId) {
        return BackendStandIn.BACKEND.table("recruit_entries").stream()
                .filter(e -> userId.equals(e.get("user_id")) && campaignId.equals(e.get("recruit_id"))).count();
    }

    @Test
    public void signUpForOpenCampaign() {
        Map<String, Object> account = SignedIn.as("13800138121");
        Object campaign = BackendStandIn.BACKEND.table("recruits").get(0).get("id");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://activity_lottery_webView?id=" + campaign))
                .setClass(RuntimeEnvironment.getApplication(), RecruitDetailActivity.class);
        RecruitDetailActivity activity = Robolectric.buildActivity(RecruitDetailActivity.class, intent).setup().get();
        TextView button = activity.findViewById(R.id.luckDraw);
        assertTrue(Idle.until(() -> "参与抽奖".equals(button.getText().toString())));
        Taps.tap(button); // below the countdown, on the window
        assertTrue(Idle.until(() -> entries(account.get("id"), campaign) == 1));
    }

    @Test
    public void aSignedUpUserSeesTheDrawCountdownAndThePageStays() {
        Map<String, Object> account = SignedIn.as("13800138122");
        Object campaign = BackendStandIn.BACKEND.table("recruits").get(0).get("id");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("user_id", account.get("id"));
        entry.put("recruit_id", campaign);
        entry.put("draws", 0);
        entry.put("left", 1);
        entry.put("won", false);
        BackendStandIn.BACKEND.insert("recruit_entries", entry);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://activity_lottery_webView?id=" + campaign))
                .setClass(RuntimeEnvironment.getApplication(), RecruitDetailActivity.class);
        ActivityController<RecruitDetailActivity> page = Robolectric.buildActivity(RecruitDetailActivity.class, intent).setup();
        TextView time = page.get().findViewById(R.id.luckDrawTime);
        assertTrue(Idle.until(() -> time.getText().toString().endsWith("后开奖")));
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
    }
}
