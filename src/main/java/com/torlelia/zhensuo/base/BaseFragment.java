package com.torlelia.zhensuo.base;

import android.os.Bundle;

import com.selledex.base.GMFragment;

import unnamed.EventBusUtils;

/**
 * Base for the app's fragments. It adds optional EventBus registration tied to onCreate and
 * onDestroy.
 */
public abstract class BaseFragment extends GMFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtils.unregister(this);
        }
    }

    /**
     * Override to return true; the value must stay constant so register and unregister pair up.
     */
    public boolean isRegisterEventBus() {
        return false;
    }
}
