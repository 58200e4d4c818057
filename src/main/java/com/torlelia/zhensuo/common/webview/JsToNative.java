package com.torlelia.zhensuo.common.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.torlelia.zhensuo.module.login.LoginQuestionMultiSelectActivity;

/**
 * The bridge of the new user's questionnaire page (LoginQuestionMultiSelectActivity): the page reads the
 * screen's data, hands its answers back (an empty answer too: it closes the page) and moves on (onSkip).
 */
public class JsToNative extends BaseJsToNative {

    public JsToNative(Context context, CommonHybridFragment fragment) {
        super(context, fragment);
    }

    @Override
    @JavascriptInterface
    public String nativeDataLoaded() {
        return ((LoginQuestionMultiSelectActivity) mContext).nativeDataLoaded();
    }

    @Override
    @JavascriptInterface
    public void globalDataLoaded(final String data) {
        if (mGlobalDataLoadedListener != null) {
            runOnUiThread(() -> mGlobalDataLoadedListener.onGlobalDataLoadedListener(data));
        }
    }

    @JavascriptInterface
    public void onSkip() {
        runOnUiThread(() -> ((LoginQuestionMultiSelectActivity) mContext).onSkip());
    }
}
