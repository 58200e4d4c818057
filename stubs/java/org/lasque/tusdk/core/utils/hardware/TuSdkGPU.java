/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.utils.hardware;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuSdkGPU {
    private static final int MAX_TEXTURE_SIZE = 4096;

    /** The scale that keeps the image within the largest GPU texture. */
    public static float getTextureScale(TuSdkSize size) {
        int side = Math.max(size.width, size.height);
        return side <= MAX_TEXTURE_SIZE ? 1f : (float) MAX_TEXTURE_SIZE / side;
    }
}
