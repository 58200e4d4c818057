/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.gpuimage;

/** A GPU image filter; this host runs no shaders, so a filter leaves the image as it is. */
public class GPUImageFilter {
    private final String fragmentShader;

    public GPUImageFilter() {
        this(null);
    }

    public GPUImageFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }
}
