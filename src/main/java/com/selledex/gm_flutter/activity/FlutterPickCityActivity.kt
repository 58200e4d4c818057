/*
 * City picker hosted in a Flutter container, which also drives location permission and location
 * refresh. On create it sets result code 5000. On a first run, judged by a cached flag, and with
 * xm_close_auth not equal to 1, it asks for location permission after a one-second delay.
 * requestLocationPermission shows a tip dialog and the system prompt the first time, a settings
 * dialog on later denials, or schedules a location request when permission is already granted.
 * finish closes a settings dialog if one was opened.
 */
package com.selledex.gm_flutter.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import androidx.core.app.ActivityCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.BaseApplication
import com.selledex.common.base.flutter.FlutterCommonActivity
import com.selledex.common.bean.BaseAppConfig
import com.selledex.common.constants.Constants
import com.google.gson.Gson

import unnamed.CacheManager
import unnamed.CityManager
import unnamed.ColorUtil
import unnamed.FlutterBridgeHandler
import unnamed.PermissionManager

@Route(path = "/Flutter/select_city")
class FlutterPickCityActivity : FlutterCommonActivity() {

    /**
     * Fine and coarse location are requested together.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Lets onRequestPermissionsResult match the callback to this activity's own request.
     */
    private val requestCode = 100
    /**
     * Set when the settings dialog is shown, so finish knows to dismiss it.
     */
    private var permissionRequested = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName("select_city")
        FlutterBridgeHandler.instance.setActivity(this)
        overrideEnterBottomAnimation()
        // 5000 is the result unless something sets another one before finishing.
        setResult(5000)
        if (isFirstRequestLocationPermission() && BaseAppConfig.getBaseConfigV4().xm_close_auth != 1) {
            // The request runs one second later; a no-argument Handler posts to the current
            // thread's looper.
            Handler().postDelayed({ requestLocationPermission() }, 1000)
        }

    }

    fun requestLocationPermission() {
        // Only fine location is checked here, while onResume accepts either permission.
        if (ColorUtil.checkSelfPermission(context as Activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            // After the first request, a denial leads to a settings dialog instead of another
            // prompt, unless dy_close_auth is 1.
            if (!isFirstRequestLocationPermission()) {
                if (BaseAppConfig.getBaseConfigV4().dy_close_auth != 1) {
                    PermissionManager.getInstance().showSettingDialog(context, locationPermissions.toList())
                    permissionRequested = true
                }
            } else {
                val permissionMsgs = PermissionManager.getInstance().buildPermissionMessages(locationPermissions)
                PermissionManager.getInstance()
                        .showTipDialog(context, permissionMsgs)
                ActivityCompat.requestPermissions(context as Activity, locationPermissions, requestCode)
                // The flag is cleared right after the first prompt, so every later denial takes
                // the settings branch.
                CacheManager.getCache(Constants.CACHE_NAME)
                        .put("is_first_request_location_permission", false).apply()
            }
        } else {
            // Permission is already granted, so the requested flag is reset and a fresh location
            // request is scheduled.
            BaseApplication.application.setLocationRequested(false)
            BaseApplication.application.scheduleLocationRequest(true, "splash_permisson_init")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            PermissionManager.getInstance().dismissTipDialog()
            // Only the first result, which is fine location, is checked; an empty array from an
            // interrupted request is ignored.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BaseApplication.application.setLocationRequested(false)
                BaseApplication.application.scheduleLocationRequest(true, "splash_permisson_init")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from settings. With either permission, stored
        // coordinates are sent to Flutter; without stored coordinates, a location request is
        // scheduled instead.
        if (ColorUtil.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ColorUtil.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Latitude and longitude must both be non-empty to count as known.
            if (!TextUtils.isEmpty(CityManager.getLatitude()) && !TextUtils.isEmpty(CityManager.getLongitude())) {
                FlutterBridgeHandler.instance.sendLocationInfo()
            } else {
                BaseApplication.application.setLocationRequested(false)
                BaseApplication.application.scheduleLocationRequest(true, "splash_permisson_init")
            }
        }
    }

    override fun finish() {
        super.finish()
        // The exit animation is applied after the activity is marked as finishing.
        overrideExitBottomAnimation()
        if (permissionRequested) {
            PermissionManager.getInstance().dismissDialog()
            permissionRequested = false
        }
    }


    override fun onIntentWithoutData(intent: Intent?) {
        super.onIntentWithoutData(intent)
        val extrasMap: HashMap<String, Any> = hashMapOf()
        // When the activity is opened without uri data, the extra params tag the page with
        // maidian_type new.
        extrasMap["maidian_type"] = "new"
        val json = Gson()
        val extraParams: String = json.toJson(extrasMap)
        this@FlutterPickCityActivity.setExtraParams(extraParams)
    }

    override fun getContainerUrl(): String {
        return "select_city"
    }

    override fun getContainerUrlParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // is_compliance is always true for this container.
        map["is_compliance"] = true
        return map
    }

    private fun isFirstRequestLocationPermission(): Boolean {
        // Defaults to true when the key is absent from the cache, so the first request counts as
        // first.
        return CacheManager.getCache(Constants.CACHE_NAME)
                .get("is_first_request_location_permission", true)
    }
}
