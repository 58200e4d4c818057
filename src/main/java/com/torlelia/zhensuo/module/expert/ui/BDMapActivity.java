/*
 * Shows one place on an embedded Tencent map and can pass it to an installed external map app for
 * navigation. Coordinates, title and address come either from the query parameters of a view URI
 * or from the string extras of a normal intent. initialize then checks the coordinates, fills the
 * title and info views, creates the MapView and places the marker. The navigation button lists the
 * installed packages from mapPackages and opens the chosen one with a URI built for that package.
 * onPause, onResume and onDestroy pass their calls on to the map view.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.utils.ToastUtils2;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Logger2;
import unnamed.MapAppHelper;

/**
 * Registers this screen with ARouter under the path /selledex/map.
 */
@Route(path = "/selledex/map")
public class BDMapActivity extends BaseActivity {

	public RelativeLayout mapContainer;
	public MapView mapView;


	/**
	 * Kept as the raw strings from the intent and parsed to float each time they are used, so an
	 * invalid value only fails at that point.
	 */
	public String lat;
	public String lng;
	public String title;
	public String hospitalAddress;

	public DialogForItems mapDialog;
	public TextView nameView;
	public TextView addressView;
	public TextView navigationButton;

	/**
	 * These exact package names are checked for installation, and the click handler compares
	 * against the same strings to choose the URI format.
	 */
	public static String[] mapPackages = new String[]{"com.baidu.BaiduMap","com.autonavi.minimap"};
	//存放应用程序名称和包名
	public List<Map<String, Object>> mapApps;
	public Intent navIntent = null;

	@Override
	public int loadLayoutId() {
		return R.layout.activity_bdmap;
	}

	/**
	 * Query parameters that are absent come back null; for lat or lng, initialize then closes the
	 * screen.
	 */
	@Override
	public void intentWithActionView(Uri uri) {
		super.intentWithActionView(uri);
		lat = uri.getQueryParameter("lat");
		lng = uri.getQueryParameter("lng");
		title = uri.getQueryParameter("title");
		hospitalAddress = uri.getQueryParameter("hospital_address");
	}

	@Override
	public void intentWithNormal(Intent intent) {
		super.intentWithNormal(intent);
		BaseBundle bundle = intent.getExtras();
		// With no extras there is nothing to show, so the screen closes at once.
		if (bundle == null) {
			finish();
			return;
		}
		lat = bundle.getString("lat");
		lng = bundle.getString("lng");
		title = bundle.getString("title");
		hospitalAddress = bundle.getString("hospital_address");
	}

	@Override
	public void initialize() {

		// Closes before touching any view when a coordinate is null or empty; a value that is not
		// a number gets past this check and is caught in showMarker instead.
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
			finish();
			return;
		}

		((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(title);
		findViewById(R.id.titlebarNormal_iv_leftBtn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mapContainer = (RelativeLayout) findViewById(R.id.bdmap_map);
		nameView = (TextView) findViewById(R.id.map_tv_name);
		addressView = (TextView) findViewById(R.id.map_tv_address);
		navigationButton = (TextView) findViewById(R.id.map_bt_navigation);
		// The MapView is created in code and added to the container, so it is non-null only after
		// this point; the lifecycle methods check for null because of that.
		mapView = new MapView(this);
		mapContainer.addView(mapView);
		nameView.setText(title);
		addressView.setText(hospitalAddress);

		navigationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMapAppDialog();

			}
		});
		showMarker();
	}

	/**
	 * Parses both coordinates, adds a marker with the geo icon and moves the camera to it. Any
	 * exception, such as NumberFormatException from lat "abc", is only printed, which leaves the
	 * map without a marker instead of crashing.
	 */
	public final void showMarker() {
		try {
			Logger2.debug(TAG, "mLat = " + lat);
			Logger2.debug(TAG, "mLng = " + lng);
			LatLng latLng = new LatLng(Float.parseFloat(lat), Float.parseFloat(lng));
			BitmapDescriptor defaultMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
			MarkerOptions markerOptions = new MarkerOptions(latLng).icon(defaultMarker);
			mapView.getMap().addMarker(markerOptions);
			CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15/* 缩放级别15 */, 0/* 倾斜0 */,  45/* 视角旋转45 */));
			mapView.getMap().moveCamera(update);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public final void showMapAppDialog(){
		// Each entry is a map read through the keys "appName" and "packageName".
		mapApps = MapAppHelper.getInstalledApps(mContext, mapPackages);
		if(mapApps.size() == 0){
			ToastUtils2.showToast("没有地图相关app");
			return;
		}

		mapDialog = new DialogForItems(mContext);
		List<String> names = new ArrayList<>();
		final List<String> packages = new ArrayList<>();
		// Builds names and packages as parallel lists, so a dialog index refers to the same
		// position in both.
		for(int i = 0,limit = mapApps.size();i < limit;i++){
			Map<String,Object> appInfo = mapApps.get(i);
			names.add(appInfo.get("appName").toString());
			packages.add(appInfo.get("packageName").toString());
		}

		if(names.size() == 0){
			ToastUtils2.showToast("没有地图相关app");
			return;
		}

		// Hides the dialog title.
		mapDialog.setTitleVisibility(View.GONE).setItems(names).setOnItemClickListener(new DialogForItems.ItemClickListener() {

			@Override
			public void click(int which) {
				// which is the position in names, and therefore the matching package.
				String targetPackage = packages.get(which);
				float latValue;
				float lngValue;
				// The coordinates are parsed again here; if parsing fails, the click does nothing.
				try {
					latValue = Float.parseFloat(lat);
					lngValue = Float.parseFloat(lng);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				if("com.baidu.BaiduMap".equals(targetPackage)){
					//百度地图导航
					navIntent = new Intent();
					// Sends the coordinates as gcj02 in the form "lat,lng"; for example lat "39.9"
					// and lng "116.4" give location=39.9,116.4. Title and address are URI-encoded.
					navIntent.setData(Uri.parse("baidumap://map/marker?coord_type=gcj02&location="+ latValue
							+","+ lngValue+"&title="+Uri.encode(title)+"&content="+Uri.encode(hospitalAddress)+"&traffic=on"));
					startActivity(navIntent);
				}else if("com.autonavi.minimap".equals(targetPackage)){
					//高德地图导航
					navIntent = new Intent();
					// Opens a map view at lat and lon, with title and address URI-encoded into the
					// query.
					navIntent.setData(Uri.parse("androidamap://viewMap?sourceApplication=+"+Uri.encode(title)+
							"+&poiname=+"+Uri.encode(hospitalAddress)+"+&lat="+ latValue+"&lon="+
							lngValue+"&dev=0"));
					startActivity(navIntent);
				}
			}
		
		});
		mapDialog.show();
	}

	@Override
	public void onDestroy() {
		// Releases the map first and then clears the field, so a later null check skips it.
		if (this.mapView != null) {
			this.mapView.onDestroy();
			this.mapView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The map is paused before the base activity; onResume below passes the call on in the
		// same order.
		if (this.mapView != null) {
			this.mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (this.mapView != null) {
			this.mapView.onResume();
		}
		super.onResume();
	}

}
