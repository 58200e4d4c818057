/*
 * Wraps the Tencent location SDK as a shared locator that stops after a single fix.
 * refreshLocation cancels any earlier updates, asks for a new fix every 10 seconds, and sets a
 * stop to fire after five minutes. The first non-null result in onLocationChanged removes the
 * updates and passes latitude, longitude and address to the listener. It then stores latitude,
 * longitude and city in public fields and logs them. The manager, handler and listener all live on
 * one object, so setListener must be called before a fix arrives for the callback to fire.
 */
package com.selledex.utils;

import android.content.Context;
import android.os.Handler;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import unnamed.Logger2;

public class LocationServiceutils implements TencentLocationListener {

	public TencentLocationManager locationManager;
	public double latitude;
	public double longitude;
	public String city;
	public static LocationServiceutils instance;

	public LocationServiceutils() {
	}

	/**
	 * Creates the instance on the first call; later calls return the same object with its listener
	 * and last coordinates.
	 */
	public static LocationServiceutils getInstance() {
		if (instance == null)
			instance = new LocationServiceutils();

		return instance;

	}

	/**
	 * Each call replaces locationManager and registers this object again, but schedules no stop;
	 * callers that bypass refreshLocation must call stopLocation themselves.
	 */
	public TencentLocationManager startLocation(Context context) {
		locationManager = TencentLocationManager.getInstance(context);
		TencentLocationRequest request = TencentLocationRequest.create();
		// Given in milliseconds: 10000 asks for a new fix every 10 seconds until updates are
		// removed.
		request.setInterval(10000);
		request.setRequestLevel(3);
		//设置是否允许使用GPS
		request.setAllowGPS(true);

		locationManager.requestLocationUpdates(request, this);
		return locationManager;
	}

	public void refreshLocation(Context context) {
		if (locationManager != null) {
            // Removing first stops this object from being registered twice when refresh is called
            // again.
            locationManager.removeUpdates(this);
        }
        startLocation(context);
		scheduleStop();
    }

    public Handler handler;
    public Runnable stopRunnable;
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    public final int timeoutMillis = 5 * 60 * 1000;

    // 超时后停止定位
    public final void scheduleStop() {
        // The no-argument Handler binds to the current thread's Looper, so the first call must
        // come from a thread that has one.
        if (handler == null) {
            handler = new Handler();
            stopRunnable = new Runnable() {
				@Override
				public void run() {
					stopLocation();
				}
            };
        }
        // Dropping the pending stop restarts the countdown, so each refresh gets a full five
        // minutes and stops never stack.
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, timeoutMillis);
    }

	public void stopLocation() {
        if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
		//定位结果回调，三个参数分别为 定位结果对象，错误码，错误信息
		if (tencentLocation == null) {
			return;
		}
		// Stopping on the first fix makes each refresh a single request; the error code and
		// message are not checked.
		stopLocation();
		if (listener != null) {
			// The listener gets the address, while the fields below keep the city.
			listener.location(tencentLocation.getLatitude(), tencentLocation.getLongitude(),tencentLocation.getAddress());
		}
		latitude = tencentLocation.getLatitude();
		longitude = tencentLocation.getLongitude();
		city = tencentLocation.getCity();
		Logger2.log("LocationServiceutils", "lat is: " + latitude
				+ "\nlng is: " + longitude
				+ "\ncity is: " + city);
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {
		// 定位状态发生变化回调
	}

	public LocationListener listener;
	public LocationServiceutils setListener(LocationListener listener) {
		this.listener = listener;
		return this;
	}

	//位置信息回调
	public interface LocationListener {
		void location(double latitude, double longitude,String address);

	}

}
