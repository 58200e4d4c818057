package com.selledex.ailab.diagnose.ui.activity;

import com.selledex.common.base.webview.BaseHybridActivity;

import unnamed.UrlConfig;

/**
 * The user's video-consultation records (H5).
 */
public class VideoInterviewRecordActivity extends BaseHybridActivity {

    @Override
    public String loadUrl() {
        return UrlConfig.getBaseUrl() + "/video_diagnose/records";
    }
}
