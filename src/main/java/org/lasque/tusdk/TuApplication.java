/*
 * Application entry point that, on creation, turns on debug mode and initializes the SDK with its
 * key.
 */
package org.lasque.tusdk;

import org.lasque.tusdk.core.TuSdkApplication;

/**
 * TuSdk 应用入口类
 */
public class TuApplication extends TuSdkApplication
{
	@Override
    public void onCreate()
    {
		super.onCreate();
		
		setDebugMode(true);
		
		// 初始化方法
		String key = "YOUR_APP_KEY";
		init(getApplicationContext(),key);
    }
}
