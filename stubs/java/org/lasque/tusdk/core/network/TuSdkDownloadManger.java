/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.network;

import org.lasque.tusdk.core.type.DownloadTaskStatus;

public class TuSdkDownloadManger {

    /** Download status changes; the SDK versions name the callback differently. */
    public interface TuSdkDownloadMangerDelegate {
        default void onDownloadMangerStatusChanged(TuSdkDownloadManger manager, TuSdkDownloadItem item,
                                                   DownloadTaskStatus status) {
        }

        default void onDownloadStatusChanged(TuSdkDownloadManger manager, TuSdkDownloadItem item,
                                             DownloadTaskStatus status) {
        }
    }
}
