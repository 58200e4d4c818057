// Stand-in for the Tencent map SDK (com.tencent.tencentmap), whose tiles come from Tencent's servers: the
// map keeps its markers and camera, and draws no tiles.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
