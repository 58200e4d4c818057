package com.torlelia.zhensuo.topic;

import java.lang.reflect.Method;

import android.view.View;
import android.view.ViewTreeObserver;

/** Scrolls a page's web view as a finger does, and tells the window's scroll listeners (a device does on its next frame). */
final class ScrolledPage {

    private ScrolledPage() {
    }

    static void scroll(View webView, int y) throws ReflectiveOperationException {
        webView.scrollTo(0, y);
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(webView.getViewTreeObserver());
    }
}
