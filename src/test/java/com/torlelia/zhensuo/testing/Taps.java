package com.torlelia.zhensuo.testing;

/**
 * The app's fast-click guard (unnamed.ClickGuard) keeps the time of the last accepted tap in a static, which
 * outlives a test, while Robolectric starts each test's clock anew: a tap of an earlier test would make the
 * first tap of the next one look like a repeat. Tests that tap a guarded view forget the earlier taps first.
 */
public final class Taps {

    private Taps() {
    }

    public static void forgetEarlier() {
        try {
            java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClick");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
