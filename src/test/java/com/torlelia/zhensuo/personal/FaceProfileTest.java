package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.FaceAnalyzedReportActivity;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectTagsOfInterestActivity;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectUserInfoActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Face-profile questionnaire: gender and birthday from the first page, three interest tags -> stored, report page (a new intent's face token reloads it). */
@RunWith(RobolectricTestRunner.class)
public class FaceProfileTest {

    /** The made layout puts the grid below a screen-high picture: it is laid out on its own. */
    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 1000);
    }

    @Test
    public void theGenderStepsConfirmWaitsForAGender() {
        FaceSelectUserInfoActivity step = Robolectric.buildActivity(FaceSelectUserInfoActivity.class).setup().get();
        View confirm = step.findViewById(R.id.select_info_confirm_tv);
        confirm.performClick();
        assertNull("nothing opens before a gender is picked", shadowOf(step).getNextStartedActivity());
        step.findViewById(R.id.select_info_woman_iv).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(FaceSelectTagsOfInterestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("gender", 0));
    }

    @Test
    public void threeTagsCompleteTheProfile() {
        Map<String, Object> account = SignedIn.as("13800138131");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceSelectTagsOfInterestActivity.class)
                .putExtra("gender", 2).putExtra("birthday", "1995-06-01");
        FaceSelectTagsOfInterestActivity activity = Robolectric.buildActivity(FaceSelectTagsOfInterestActivity.class, intent).setup().get();
        RecyclerView grid = activity.mGVContent;
        assertTrue(Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 3));
        View confirm = activity.mConfirmTv;
        for (int i = 0; i < 3; i++) {
            layOut(grid);
            grid.getChildAt(i).performClick();
        }
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(Idle.until(() -> Boolean.TRUE.equals(account.get("face_info_complete"))));
        assertEquals(2, account.get("gender"));
        assertEquals("1995-06-01", account.get("birthday"));
        assertTrue(String.valueOf(account.get("interest_tags")).contains(activity.zoneList.get(2).name));
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        assertEquals(FaceAnalyzedReportActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aNewIntentShowsTheReportOfItsFaceToken() {
        ActivityController<FaceAnalyzedReportActivity> report = Robolectric.buildActivity(FaceAnalyzedReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceAnalyzedReportActivity.class).putExtra("face_token", "first")).setup();
        Idle.settle();
        report.newIntent(new Intent(RuntimeEnvironment.getApplication(), FaceAnalyzedReportActivity.class).putExtra("face_token", "second"));
        Idle.settle();
        WebView web = (WebView) ((GMHybridFragment) report.get().getSupportFragmentManager()
                .findFragmentByTag("face_analyzed_report_hybrid_webview")).getWebView().getOriginView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("face_token=second&"));
    }
}
