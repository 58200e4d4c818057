package com.selledex.ailab.diagnose.ui.activity;

import android.net.Uri;

import com.selledex.ailab.webview.JsToNative;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;

import unnamed.UrlConfig;

/**
 * One video-consultation record (H5); the page can open the complaint form about it.
 */
public class VideoInterviewDetailActivity extends BaseHybridActivity {

    /** The page calls the AI lab's bridge (JsToNative). */
    @Override
    public CommonHybridFragment createFragment() {
        CommonHybridFragment fragment = new CommonHybridFragment();
        return fragment.setJsToNative(new JsToNative(this, fragment).setGlobalDataLoadedListener(fragment).setExtraControlListener(fragment));
    }

    @Override
    public String loadUrl() {
        return Uri.parse(UrlConfig.getBaseUrl() + "/video_diagnose/record").buildUpon()
                .appendQueryParameter("consultation_record_id", getIntent().getStringExtra("consultation_record_id"))
                .build().toString();
    }

    /** A complaint already made about the record. */
    public void showComplaintsDialog(String data) {
        VideoInterviewRecordActivity.showTextDialog(this, data);
    }

    /** The complaint form, with what the page hands over (a JSON text) as its query. */
    public void showComplaint(String data) {
        hybridFragment.onLoadUrl(Uri.parse(UrlConfig.getBaseUrl() + "/video_diagnose/complaint").buildUpon()
                .appendQueryParameter("data", data).build().toString());
    }
}
