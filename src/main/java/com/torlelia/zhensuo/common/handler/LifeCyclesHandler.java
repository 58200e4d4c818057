/*
 * A Handler bound to a LifecycleOwner: the constructor registers it as an observer, and the
 * ON_DESTROY callback clears its queue and unregisters it.
 */
package com.torlelia.zhensuo.common.handler;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class LifeCyclesHandler extends Handler implements LifecycleObserver {

    public LifecycleOwner lifecycleOwner;

    public LifeCyclesHandler(Callback callback, LifecycleOwner lifecycleOwner) {
        super(callback);
        this.lifecycleOwner = lifecycleOwner;
        // Registration happens during construction, so lifecycleOwner must be non-null when the
        // handler is built.
        observeLifecycle();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        // A null token removes every pending message and callback of this handler, so nothing
        // posted to it runs after the owner is destroyed.
        removeCallbacksAndMessages(null);
        // 移除生命周期监听
        lifecycleOwner.getLifecycle().removeObserver(this);
    }

    public void observeLifecycle() {
        lifecycleOwner.getLifecycle().addObserver(this);
    }
}
