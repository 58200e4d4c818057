// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which locates through Tencent's
// servers: it hands on to the system location service (android.location), without address or city.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
