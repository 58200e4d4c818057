// Stand-in for the 3T real-time video engine's render target (com.bribetix.wstechapi.model.VideoCanvas), part of a
// native engine that no registry serves. See TTTRtcEngine.
package com.bribetix.wstechapi.model;

import android.view.SurfaceView;

public class VideoCanvas {
    public final long uid;
    public final int renderMode;
    public final SurfaceView view;

    public VideoCanvas(long uid, int renderMode, SurfaceView view) {
        this.uid = uid;
        this.renderMode = renderMode;
        this.view = view;
    }
}
