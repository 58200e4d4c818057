// Stand-in for the Tencent map SDK (com.tencent.tencentmap), whose tiles come from Tencent's servers: the
// map keeps its markers and camera, and draws no tiles.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
