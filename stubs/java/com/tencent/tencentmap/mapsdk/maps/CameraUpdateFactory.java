// Stand-in for the Tencent map SDK (com.tencent.tencentmap), whose tiles come from Tencent's servers: the
// map keeps its markers and camera, and draws no tiles.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
