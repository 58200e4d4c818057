/*
 * Fits the web view's height to its page. onStart registers a Resize JavaScript bridge and a touch
 * listener. Each finger lift schedules a script 100 ms later that reports the page body's CSS
 * height to fetchHeight, which converts that height to pixels and applies it to the view on the UI
 * thread.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.torlelia.zhensuo.common.webview.HybridFragment;

public class WelfareDetailWebViewFragment extends HybridFragment implements View.OnTouchListener{

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        getWebView().addJavascriptInterface(new HeightBridge(getActivity()), "Resize");
        getWebView().getOriginView().setOnTouchListener(this);
    }

    public void reloadHeight() {
        getWebView().getOriginView().postDelayed(new Runnable() {
            public void run() {
                getWebView().loadUrl("javascript:Resize.fetchHeight(document.body.getBoundingClientRect().height)");
            }
        }, 100);
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.reloadHeight();
        }
        // Returning false leaves the touch unconsumed, so the web view still scrolls and handles
        // clicks.
        return false;
    }

    class HeightBridge {
        Context context;

        public HeightBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void fetchHeight(float cssHeight) {
            // Example: 600 CSS pixels at density 3.0 give 1800 pixels; the cast drops any
            // fraction.
            int pixelHeight = (int) (cssHeight * getResources().getDisplayMetrics().density);
            // JavascriptInterface methods run off the UI thread, so the layout change is posted to
            // the view.
            getWebView().getOriginView().post(new Runnable() {
                public void run() {
                    ViewGroup.LayoutParams lp = getWebView().getOriginView().getLayoutParams();
                    lp.height = pixelHeight;
                    getWebView().getOriginView().setLayoutParams(lp);
                    getWebView().getOriginView().postInvalidate();
                }
            });
        }
    }
}
