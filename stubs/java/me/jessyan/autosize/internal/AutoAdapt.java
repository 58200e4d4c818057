// Stand-in for AndroidAutoSize's marker (me.jessyan.autosize), not served: without the library no
// screen is rescaled, so the marker only names the activities that would be.
package me.jessyan.autosize.internal;

public interface AutoAdapt {
}
