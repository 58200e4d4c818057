// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which locates through Tencent's
// servers: it hands on to the system location service (android.location), without address or city.
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    /** Not known without Tencent's servers: empty. */
    String getAddress();

    /** Not known without Tencent's servers: empty. */
    String getCity();
}
