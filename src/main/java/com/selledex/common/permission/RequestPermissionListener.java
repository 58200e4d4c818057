package com.selledex.common.permission;

/**
 * The outcome of a permission request: granted, or refused (which pages may leave unhandled).
 */
public interface RequestPermissionListener {
    void onRequestSuccess();

    default void onRequestFail() {
    }
}
