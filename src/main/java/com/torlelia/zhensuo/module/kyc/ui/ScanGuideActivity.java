/*
 * Shows the scan tips web page in a hybrid fragment, and replaces itself with FaceSelectActivity
 * when the page's JavaScript calls toScanFace. initialize builds the fragment, attaches an
 * InnerJsBride whose callback starts the next screen, places the fragment in fl_content and gives
 * it the URL. kycMode only chooses PAGE_NAME, so it takes effect only if intentWithNormal has run
 * before initialize.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.torlelia.zhensuo.R;
import com.selledex.ailab.webview.JsToNative;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient;
import unnamed.ScreenUtils;

public class ScanGuideActivity extends BaseActivity {

    public CommonHybridFragment fragment;
    public String url;
    public JsBridge jsBridge;
    public boolean kycMode = false;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.fl_content)
    public FrameLayout mFrameLayout;

    @Override
    public void initialize() {
        if (kycMode) {
            PAGE_NAME = "kyc_show_course";
        } else {
            PAGE_NAME = "show_course";
        }
        fragment = new ActivityHybridFragment();
        jsBridge = new InnerJsBride(this, fragment);
        // The guide's start button opens the face scan in place of this page.
        ((InnerJsBride) jsBridge).callbackListener = new InnerJsBride.OnCallbackListener() {
            @Override
            public void onCallBack() {
                startActivity(new Intent(ScanGuideActivity.this, FaceSelectActivity.class));
                finish();
            }
        };
        fragment.setJsToNative(jsBridge);
        replaceFragmentByTag(R.id.fl_content, fragment, "fl_guide_content");
        // url must be assigned before setLoadUrl below, because loadUrl just returns this field;
        // the phone id is appended as a query parameter.
        url = ApiClient.getWebHost() + "/alpha/scan_tips/?phone_id=" + ScreenUtils.phoneId;
        fragment.setLoadUrl(loadUrl());
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_scan_guide;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        kycMode = intent.getBooleanExtra("", false);
    }

    public String loadUrl() {
        return url;
    }

    /**
     * Bound to iv_back through the generated binding, and that is the only id handled here.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Map<String, Object> map = new HashMap<>();
                map.put("page_name", PAGE_NAME);
                map.put("button_name", "return");
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * JavaScript bridge whose toScanFace forwards to callbackListener; a null listener makes the
     * call a no-op.
     */
    public static class InnerJsBride extends JsToNative {

        public InnerJsBride(@NonNull Context context, @NonNull CommonHybridFragment fragment) {
            super(context, fragment);
        }

        public interface OnCallbackListener {
            void onCallBack();
        }

        public OnCallbackListener callbackListener;

        @JavascriptInterface
        public void setLocalStorage(String receiverString) {
        }

        /***
         * web端返回点击开启检测
         */
        @JavascriptInterface
        public void toScanFace(String receiverString) {
            // JavaScript interface methods run off the main thread, so the callback, which starts
            // an activity and finishes this one, is posted to the UI thread first.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //调用原生跳转到检测
                    if (callbackListener != null) {
                        callbackListener.onCallBack();
                    }

                }
            });

        }

    }
}
