package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.selledex.cindy.FaceScanResultActivity;
import com.selledex.cindy.R;
import com.selledex.cindy.SelectEyelidsActivity;
import com.selledex.cindy.SelectEyelidsResultActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Trying eyelid shapes: from a face report not simulated yet, the user picks a shape and saves;
 * the captured photo is uploaded, the scan is simulated with that shape, and the result page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EyelidSimulateTest {

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aChosenShapeIsSimulatedOnTheScanAndItsResultOpens() {
        SignedIn.as("13800000731");
        Map<String, Object> landmark = new LinkedHashMap<>();
        landmark.put("image_width", 600);
        landmark.put("image_height", 800);
        landmark.put("left_eye", new float[][]{{150, 300}, {250, 280}, {260, 320}});
        landmark.put("right_eye", new float[][]{{350, 300}, {450, 280}, {460, 320}});
        Map<String, Object> scan = new LinkedHashMap<>();
        scan.put("token", "scan-eyelid-1");
        scan.put("image_url", BackendStandIn.baseUrl() + "/faces/eyelid-1.jpg");
        scan.put("analyzed", true);
        scan.put("landmark", landmark);
        BackendStandIn.BACKEND.insert("face_scans", scan);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        FaceScanResultActivity report = Robolectric.buildActivity(FaceScanResultActivity.class,
                new Intent(app, FaceScanResultActivity.class).putExtra("token", "scan-eyelid-1")).setup().get();
        assertTrue(Idle.until(() -> report.result != null));
        report.statusImage.performClick();
        Intent select = nextStarted();
        assertEquals(SelectEyelidsActivity.class.getName(), select.getComponent().getClassName());

        SelectEyelidsActivity page = Robolectric.buildActivity(SelectEyelidsActivity.class, select).setup().get();
        Idle.settle();
        RecyclerView shapes = page.findViewById(R.id.cindy_eyelids_list);
        shapes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cindy_ll_select_eyelids).performClick();
        assertTrue(page.findViewById(R.id.cindy_img_save).isEnabled());
        page.findViewById(R.id.cindy_img_save).performClick();

        Intent result = nextStarted();
        assertEquals(SelectEyelidsResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("eyelid_name_img_index", -1));
        assertEquals("2", scan.get("tag_id"));
        assertEquals("eyelid 2", scan.get("simulated_text"));
        assertTrue(String.valueOf(scan.get("simulated_image_url")).startsWith("image/"));
    }

    /** A phone held sideways: the square try-on view, as wide as the screen, is larger than a drawing cache may be. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void aSaveWhoseCaptureFailsClosesTheLoadingAndSaysSo() {
        SignedIn.as("13800000732");
        Map<String, Object> landmark = new LinkedHashMap<>();
        landmark.put("image_width", 600);
        landmark.put("image_height", 800);
        landmark.put("left_eye", new float[][]{{150, 300}, {250, 280}, {260, 320}});
        landmark.put("right_eye", new float[][]{{350, 300}, {450, 280}, {460, 320}});
        Map<String, Object> scan = new LinkedHashMap<>();
        scan.put("token", "scan-eyelid-2");
        scan.put("image_url", BackendStandIn.baseUrl() + "/faces/eyelid-2.jpg");
        scan.put("analyzed", true);
        scan.put("landmark", landmark);
        BackendStandIn.BACKEND.insert("face_scans", scan);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        FaceScanResultActivity report = Robolectric.buildActivity(FaceScanResultActivity.class,
                new Intent(app, FaceScanResultActivity.class).putExtra("token", "scan-eyelid-2")).setup().get();
        assertTrue(Idle.until(() -> report.result != null));
        report.statusImage.performClick();
        SelectEyelidsActivity page = Robolectric.buildActivity(SelectEyelidsActivity.class, nextStarted()).setup().get();
        Idle.settle();
        RecyclerView shapes = page.findViewById(R.id.cindy_eyelids_list);
        shapes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cindy_ll_select_eyelids).performClick();
        page.findViewById(R.id.cindy_img_save).performClick();

        assertTrue(Idle.until(() -> !page.mDialogLoad.isShowing()));
        assertEquals(page.getString(R.string.toast_save_photo_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.customToast_tv_message)).getText().toString());
    }
}
