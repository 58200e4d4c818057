package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.ui.FaceImitatePlasticTakePhotoActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older face simulator's camera page: its survey asks the questions kept for it; the shutter asks the camera for a shot. */
@RunWith(RobolectricTestRunner.class)
public class OlderFaceSimulatorCameraTest {

    @Test
    public void surveyShowsItsQuestionsAndTheShutterWaitsForAShot() {
        SignedIn.as("13700281140");
        BackendStandIn.BACKEND.insert("feedback_questions", BackendStandIn.row("function", "plastic",
                "question_title", "Did the simulated nose bridge 1140 look real?", "question_rank", 1));
        Taps.forgetEarlier();
        FaceImitatePlasticTakePhotoActivity page = Robolectric.buildActivity(FaceImitatePlasticTakePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceImitatePlasticTakePhotoActivity.class)).setup().get();
        assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Did the simulated nose bridge 1140 look real?", shadowOf(survey).getItems()[0].toString());
        survey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Idle.until(() -> !survey.isShowing()));

        page.findViewById(R.id.tv_plastic_take_photo).performClick();
        assertFalse(page.findViewById(R.id.tv_plastic_take_photo).isEnabled());
        assertEquals(page.getString(R.string.face_plastic_photo_loading),
                ((TextView) page.findViewById(R.id.tv_plastic_take_photo_desc)).getText().toString());
    }
}
