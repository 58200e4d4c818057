/*
 * Keeps a web view's height in step with its page: each finger lift schedules a script that
 * reports the page body height to a JavaScript interface named Resize, which converts it to pixels
 * and sets the view's layout height.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.selledex.hybrid.core.JsBridge;
import com.selledex.ailab.webview.JsToNative;

import me.jessyan.autosize.internal.GMCancelAdapt;

public class ResizeWebFragment extends ActivityHybridFragment implements View.OnTouchListener, GMCancelAdapt {

    public class ResizeBridge {
        public Context context;

        public ResizeBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void fetchHeight(float height) {
            // The page reports CSS pixels, scaled here by display density and truncated: 300 at
            // density 2.75 gives 825.
            final int heightPx = (int) (height * getResources().getDisplayMetrics().density);
            final View view = getWebView().getOriginView();
            // JavaScript interface calls arrive off the UI thread, so the layout change is posted
            // to the view.
            view.post(new Runnable() {
                public void run() {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = heightPx;
                    view.setLayoutParams(layoutParams);
                    view.postInvalidate();
                }
            });
        }
    }

    public void onDestroyView() {
        jsBridge = null;
        super.onDestroyView();
    }

    public void onStart() {
        super.onStart();
        // The bridge is registered under Resize, the name the injected script calls.
        getWebView().addJavascriptInterface(new ResizeBridge(getActivity()), "Resize");
        getWebView().getOriginView().setOnTouchListener(this);
    }

    public void requestHeightUpdate() {
        getWebView().getOriginView().postDelayed(new Runnable() {
            public void run() {
                getWebView().loadUrl("javascript:Resize.fetchHeight(document.body.getBoundingClientRect().height)");
            }
        }, 100);
    }

    @Override
    public JsBridge createJsBridge() {
        return new JsToNative(getActivity(), this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestHeightUpdate();
        }
        // Returning false leaves the touch unconsumed, so the web view still handles it normally.
        return false;
    }
}
