/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.secret;

import org.lasque.tusdk.core.gpuimage.extend.FilterOption;

/** The SDK's usage statistics, which this host does not send. */
public class StatisticsManger {
    public static void recordFilter(FilterOption option) {
    }
}
