package com.selledex.ailab.diagnose.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.selledex.ailab.webview.JsToNative;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UrlConfig;

/**
 * The user's video-consultation records (H5).
 */
public class VideoInterviewRecordActivity extends BaseHybridActivity {

    /** The page calls the AI lab's bridge (JsToNative). */
    @Override
    public CommonHybridFragment createFragment() {
        CommonHybridFragment fragment = new CommonHybridFragment();
        return fragment.setJsToNative(new JsToNative(this, fragment).setGlobalDataLoadedListener(fragment).setExtraControlListener(fragment));
    }

    @Override
    public String loadUrl() {
        return UrlConfig.getBaseUrl() + "/video_diagnose/records";
    }

    /** The consent form of a record: its page ("url" of the data) opens here. */
    public void viewConfirm(String data) {
        String url = null;
        try {
            url = new JSONObject(data).optString("url", null);
        } catch (JSONException e) {
            url = data;
        }
        hybridFragment.onLoadUrl(url);
    }

    /** The evaluation of a record. */
    public void showCommendDialog(String data) {
        showTextDialog(this, data);
    }

    /** A page-supplied card or record (JSON with title and content) shown in a dialog. */
    public static void showTextDialog(Activity activity, String data) {
        String title = "";
        String content = data;
        try {
            JSONObject json = new JSONObject(data);
            title = json.optString("title");
            content = json.optString("content", data);
        } catch (JSONException e) {
            // not JSON: the text itself is shown
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
