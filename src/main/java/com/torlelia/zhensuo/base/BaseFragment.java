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

    /** The older pages' name for replaceFragmentByTag: shows a child fragment in the container, under tag. */
    public void replaceFragment(int containerId, androidx.fragment.app.Fragment fragment, String tag) {
        replaceFragmentByTag(containerId, fragment, tag);
    }

    /** Adds a child fragment to the container, under tag; one that is already added stays. */
    public void addFragment(int containerId, androidx.fragment.app.Fragment fragment, String tag) {
        if (!fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Override to return true; the value must stay constant so register and unregister pair up.
     */
    public boolean isRegisterEventBus() {
        return false;
    }
}
