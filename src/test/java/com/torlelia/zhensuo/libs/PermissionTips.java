package com.torlelia.zhensuo.libs;

import unnamed.PermissionHelper;

/**
 * The permission helper is one for the process: a reason (or settings) dialog that an earlier test
 * left open belongs to a page and a main looper gone with that test, and closing it from this one
 * fails. Tests that ask for permissions forget those dialogs first.
 */
final class PermissionTips {

    private PermissionTips() {
    }

    static void forgetEarlier() {
        try {
            for (String name : new String[]{"tipDialog", "permissionDialog"}) {
                java.lang.reflect.Field dialog = PermissionHelper.class.getDeclaredField(name);
                dialog.setAccessible(true);
                dialog.set(PermissionHelper.getInstance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
