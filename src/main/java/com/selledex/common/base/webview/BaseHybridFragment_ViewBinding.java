package com.selledex.common.base.webview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * The binding of BaseHybridFragment, which binds no views of its own; subclasses' bindings extend
 * it.
 */
public class BaseHybridFragment_ViewBinding implements Unbinder {
    public BaseHybridFragment target;

    @UiThread
    public BaseHybridFragment_ViewBinding(BaseHybridFragment target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
