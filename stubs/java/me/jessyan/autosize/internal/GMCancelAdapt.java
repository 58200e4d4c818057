// Stand-in for AndroidAutoSize's opt-out marker (me.jessyan.autosize, named as the code imports it), not
// served: without the library no screen is rescaled, so the marker only names the pages that would not be.
package me.jessyan.autosize.internal;

public interface GMCancelAdapt {
}
