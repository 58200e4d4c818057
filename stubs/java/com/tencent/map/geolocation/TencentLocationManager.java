// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which locates through Tencent's
// servers: it hands on to the system location service (android.location), without address or city.
package com.tencent.map.geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    public static final int ERROR_OK = 0;
    public static final int ERROR_NETWORK = 1;
    private static TencentLocationManager instance;
    private static boolean userAgreePrivacy;
    private final Context app;
    private final LocationManager system;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        app = context.getApplicationContext();
        system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // one for the application (a new one for another application, as each test has)
        if (instance == null || instance.app != context.getApplicationContext()) instance = new TencentLocationManager(context);
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    /**
     * Tells the listener the last known place at once, if the system has one, then each new one.
     * @return 0, or 1 when location permission is missing
     */
    @SuppressLint("MissingPermission")
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener forward = location -> listener.onLocationChanged(wrap(location), ERROR_OK, "OK");
        try {
            String[] providers = request.isAllowGPS()
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER};
            Location last = null;
            for (String provider : providers) {
                if (!system.getAllProviders().contains(provider)) continue;
                Location location = system.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
                system.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
            }
            listeners.put(listener, forward);
            if (last != null) listener.onLocationChanged(wrap(last), ERROR_OK, "OK");
            return 0;
        } catch (SecurityException e) {
            return 1;
        }
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) system.removeUpdates(forward);
    }

    private static TencentLocation wrap(final Location location) {
        return new TencentLocation() {
            @Override public double getLatitude() { return location.getLatitude(); }
            @Override public double getLongitude() { return location.getLongitude(); }
            @Override public String getAddress() { return ""; }
            @Override public String getCity() { return ""; }
        };
    }
}
