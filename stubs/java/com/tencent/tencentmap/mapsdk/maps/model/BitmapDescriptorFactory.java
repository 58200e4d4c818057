// Stand-in for the Tencent map SDK (com.tencent.tencentmap), whose tiles come from Tencent's servers: the
// map keeps its markers and camera, and draws no tiles.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
