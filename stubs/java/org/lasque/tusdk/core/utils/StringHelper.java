/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.utils;

public class StringHelper {
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
