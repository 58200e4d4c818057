/*
 * Base for the screens here. onCreate stores the application context, writes the screen width into
 * the shared static DeviceInfo.screenWidth and uses the subclass's simple name as the analytics
 * page name. onResume and onPause pair MobclickAgent page start and end under that name, so
 * subclasses that override them must call super.
 */
package com.torlelia.zhensuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.common.bean.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppInitializer;
import unnamed.DensityUtils4;

public class BaseActivity extends Activity {

    protected String pageName = "";
    public Context appContext = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        appContext = this.getApplicationContext();
        DeviceInfo.screenWidth = DensityUtils4.getScreenWidth(this);
        pageName = this.getClass().getSimpleName();

        // Because of the isInited check, only the first screen created in the process sets up
        // ImageLoader; later screens skip the setup.
        if (!ImageLoader.getInstance().isInited()) {
            new AppInitializer().initImageLoader(getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

}
