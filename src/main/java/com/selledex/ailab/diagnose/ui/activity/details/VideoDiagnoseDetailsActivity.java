package com.selledex.ailab.diagnose.ui.activity.details;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selledex.ailab.diagnose.ui.activity.VideoInterviewRecordActivity;
import com.selledex.ailab.webview.JsToNative;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;

import unnamed.UrlConfig;

/**
 * A doctor's video-consultation page (H5): the doctor's card and the start of the video call.
 * The page asks for camera and microphone before the call, and closes itself when the user goes
 * on to the call or back to the doctor list.
 */
public class VideoDiagnoseDetailsActivity extends BaseHybridActivity {

    /** The page calls the AI lab's bridge (JsToNative). */
    @Override
    public CommonHybridFragment createFragment() {
        CommonHybridFragment fragment = new CommonHybridFragment();
        return fragment.setJsToNative(new JsToNative(this, fragment).setGlobalDataLoadedListener(fragment).setExtraControlListener(fragment));
    }

    private static final int REQUEST_VIDEO_PERMISSIONS = 2001;

    @Override
    public String loadUrl() {
        return Uri.parse(UrlConfig.getBaseUrl() + "/video_diagnose/detail").buildUpon()
                .appendQueryParameter("doctor_id", getIntent().getStringExtra("doctor_id"))
                .appendQueryParameter("counsellor_id", getIntent().getStringExtra("counsellor_id"))
                .appendQueryParameter("video_connection_type", getIntent().getStringExtra("video_connection_type"))
                .build().toString();
    }

    /** The page is done: the doctor list learns it through RESULT_OK. */
    public void closeCurrentPage() {
        setResult(RESULT_OK);
        finish();
    }

    /** Camera and microphone, which the video call needs; asked for only when not yet granted. */
    public void getVideoPermission(String data) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_VIDEO_PERMISSIONS);
                return;
            }
        }
    }

    /** The counsellor's (assistant's) card that the page hands over. */
    public void showCounsellorCard(String data) {
        VideoInterviewRecordActivity.showTextDialog(this, data);
    }

    /** Back to the list of all doctors' cards. */
    public void showAllCard() {
        finish();
    }
}
