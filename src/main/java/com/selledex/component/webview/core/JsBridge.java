/*
 * Object exposed to page JavaScript; the WebView calls its annotated methods from its bridge
 * thread. Each method first reports its name and arguments to an optional MethodInvokeObserver on
 * that thread. Most then post the real work to a Handler, mainly as Runnables that are given this
 * bridge, while jsPop acts directly. Public fields such as the context, fragment and loading
 * dialog are the state those Runnables work with.
 */
package com.selledex.component.webview.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selledex.component.R;
import com.selledex.component.ui.fragment.GMHybridFragment;
import com.selledex.component.webview.bean.JsEventArgs;

import java.util.HashMap;

import unnamed.HideLoadingRunnable;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.OpenBrowserRunnable;
import unnamed.ShowAlertRunnable;
import unnamed.ShowConfirmRunnable;
import unnamed.ShowLoadingRunnable;
import unnamed.ShowToastRunnable;
import unnamed.TrackEventRunnable;

/**
 * 提供JS和原生之间交互的一些功能和API，并给出回调，方便处理交互的内容
 */
@Keep
public class JsBridge {

    public OnLoadPageDataListener mOnLoadPageDataListener = null;
    public Context mContext = null;

    /**
     * Created in the field initializer, so it binds to the Looper of the thread that constructs
     * the bridge. Build the bridge on the main thread if posted work must reach the UI.
     */
    private Handler mHandler = new Handler();
    public LoadingDialog mDialogLoad = null;
    public GMHybridFragment mFragment = null;
    public MethodInvokeObserver methodObserve = null;

    public JsBridge(@NonNull Context context, @NonNull GMHybridFragment fragment) {
        mContext = context;
        mFragment = fragment;
        // One loading dialog is built per bridge, using the given context.
        mDialogLoad = new LoadingDialog(mContext);
    }

    public JsBridge setOnMethodInvokeObserve(MethodInvokeObserver methodObserve) {
        this.methodObserve = methodObserve;
        return this;
    }

    public JsBridge setOnLoadPageDataListener(OnLoadPageDataListener onLoadPageDataListener) {
        mOnLoadPageDataListener = onLoadPageDataListener;
        return this;
    }

    /**
     * 把页面数据回调给原生处理
     */
    @JavascriptInterface
    public void handleMessage(String jsArray) {
        // Skips empty input and the literal text undefined; neither reaches the observer or the
        // listener.
        if (!TextUtils.isEmpty(jsArray) && !jsArray.equals("undefined")) {
            noticeMethodObserver("handleMessage", new Object[] {jsArray});
            if (mOnLoadPageDataListener != null) {
                // The listener runs on the Handler's thread, not on the calling thread.
                runOnUiThread(() -> mOnLoadPageDataListener.onLoadPageData(jsArray));
            }
        }
    }

    /**
     * 显示加载状态
     */
    @JavascriptInterface
    public void showLoading() {
        // Exceptions from the observer or from posting are printed and are not passed back to the
        // page.
        try {
            noticeMethodObserver("showLoading", null);
            runOnUiThread(new ShowLoadingRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载状态
     */
    @JavascriptInterface
    public void hideLoading() {
        try {
            noticeMethodObserver("hideLoading", null);
            runOnUiThread(new HideLoadingRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * js调用原生pop，退出当前页面
     *
     * @param isEdit 是编辑页
     */
    @JavascriptInterface
    public void jsPop(boolean isEdit) {
        try {
            noticeMethodObserver("jsPop", new Object[] {isEdit});
            // Finishes the activity directly on the calling thread, and only when the context is
            // an Activity. For a non-edit page, the standby animation is used for both enter and
            // exit.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
                if (!isEdit)
                    ((Activity) mContext).overridePendingTransition(R.anim.activity_standby, R.anim.activity_standby);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示框
     *
     * @param jsAlertArgs 提示框内容参数
     */
    @JavascriptInterface
    public void showAlert(String jsAlertArgs) {
        try {
            noticeMethodObserver("showAlert", new Object[] { jsAlertArgs });
            runOnUiThread(new ShowAlertRunnable(this, jsAlertArgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示确认框
     *
     * @param jsConfirmArgs 确认框内容参数
     */
    @JavascriptInterface
    public void showConfirm(String jsConfirmArgs) {
        try {
            noticeMethodObserver("showConfirm", new Object[] {jsConfirmArgs});
            runOnUiThread(new ShowConfirmRunnable(this, jsConfirmArgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示toast
     *
     * @param jsToastArgs toast内容参数
     */
    @JavascriptInterface
    public void showToast(String jsToastArgs) {
        try {
            noticeMethodObserver("showToast", new Object[] {jsToastArgs});
            // The JSON is parsed before posting, so malformed input is caught by this try block
            // and nothing is posted.
            HashMap args = JsonUtils.fromJson(jsToastArgs, HashMap.class);
            runOnUiThread(new ShowToastRunnable(this, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开网页
     *
     * @param url 网页链接
     */
    @JavascriptInterface
    public void openBrowser(String url) {
        noticeMethodObserver("openBrowser", new Object[] {url});
        runOnUiThread(new OpenBrowserRunnable(this, url));
    }

    /**
     * 事件统计
     */
    @JavascriptInterface
    public void trackEvent(String jsEventArgs) {
        try {
            noticeMethodObserver("trackEvent", new Object[] {jsEventArgs});
            // Parsing into JsEventArgs happens before posting, so a parse failure stops the event
            // at this point.
            JsEventArgs args = JsonUtils.fromJson(jsEventArgs, JsEventArgs.class);
            runOnUiThread(new TrackEventRunnable(this, args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ################################# 内部回调接口#############################

    protected final void noticeMethodObserver(String methodName, Object[] args) {
        // The methods that take no arguments pass null for args, and the observer runs on the
        // caller's thread.
        if(methodObserve != null) {
            methodObserve.onMethodInvoked(methodName, args);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Queues the Runnable to run on the Handler's thread instead of calling it directly.
        mHandler.post(runnable);
    }


    /**
     * Receives the raw string that was passed to handleMessage.
     */
    public interface OnLoadPageDataListener {
        void onLoadPageData(String data);
    }

    /**
     * Notified of each bridge call with the method name as a string and the call's arguments.
     */
    public interface MethodInvokeObserver {
        void onMethodInvoked(String methodName, Object[] args);
    }
}
