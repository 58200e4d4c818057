// Stand-in for CameraKit 0.13 (com.wonderkiln.camerakit), which no registry serves: a device camera view.
// No camera is here: it never starts; a picture taken is a plain grey frame, and no video is recorded.
package com.wonderkiln.camerakit;

public interface CameraKitEventCallback<T> {
    void callback(T event);
}
