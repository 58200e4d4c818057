/*
 * Application entry point that stores itself in the static instance, then runs the startup calls
 * in a fixed order: Umeng online config, AppConfig, CrashHandler, UserSession, JPush setup,
 * PushManager registration, the channel lookup and ImageManager.
 */
package com.torlelia.zhensuo.app;

import android.app.Application;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import unnamed.AppConfig;
import unnamed.CrashHandler;
import unnamed.DensityUtil;
import unnamed.ImageManager;
import unnamed.PushManager;
import unnamed.UserSession;

public class BaseApplication extends Application {
	public static BaseApplication instance;
	
	@Override
	public void onCreate() {
		// Set before super.onCreate, so any code reached later in startup can read the instance.
		instance = this;
		super.onCreate();
		MobclickAgent.updateOnlineConfig(this);
		//对应用信息进行上下文初始化
		AppConfig.init(this);
		CrashHandler.init(this);
		UserSession.init();
		
		JPushInterface.init(this);
		
		JPushInterface.setDebugMode(false);//极光推送是否显示debug信息
		JPushInterface.setLatestNotifactionNumber(this, 1);//极光推送最近显示个数
		
		PushManager.getInstance().register(this);
		
		try {
			// Copies the UMENG_CHANNEL meta-data value into DensityUtil.channel; if the package is
			// not found, the error is only printed and startup carries on.
			DensityUtil.channel=getPackageManager().getApplicationInfo(getPackageName(),  
	                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ImageManager.getInstance().init(getApplicationContext());
	}
	
}
