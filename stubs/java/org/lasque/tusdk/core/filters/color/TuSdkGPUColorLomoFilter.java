/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.filters.color;

import org.lasque.tusdk.core.gpuimage.GPUImageFilter;

public class TuSdkGPUColorLomoFilter extends GPUImageFilter {
}
