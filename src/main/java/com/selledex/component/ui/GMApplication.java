/*
 * Sets up the process-wide libraries when the application starts, through initComponents. That
 * method first resolves the distribution channel and then initializes logging, storage paths, the
 * image loader, analytics, app config, lifecycle tracking, the Baidu map SDK and ShareSDK in a
 * fixed order. StoragePaths is initialized before the image loader, which takes its disk-cache
 * directory from it. The channel is resolved before analytics is given it. initImageLoader is
 * public so activities can run it again when the loader is not initialized.
 */
package com.selledex.component.ui;

import android.app.Application;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

import unnamed.AppConfig;
import unnamed.AppLifecycle;
import unnamed.CacheFileNameGenerator;
import unnamed.AppEnv;
import unnamed.ChannelReader;
import unnamed.AppHolder;
import unnamed.Logger;
import unnamed.StoragePaths;
import unnamed.AnalyticsConfig;
import unnamed.Analytics;

public class GMApplication extends Application {

    /**
     * Default channel, kept unless ChannelReader returns a non-empty value in initComponents.
     */
    public static String channel = "benzhan";

    @Override
    public void onCreate() {
        super.onCreate();

        //init components
        initComponents();
    }

    @CallSuper
    public void initComponents() {
        AppHolder.init(this);
        String channel_tmp= ChannelReader.getChannel(getApplicationContext());
        if (!TextUtils.isEmpty(channel_tmp)){
				channel = channel_tmp;
        }
        Logger.setDebug(AppEnv.isDebug(getApplicationContext()));
        StoragePaths.init(getApplicationContext());
        initImageLoader();
        initAnalytics();
        AppConfig.init(getApplicationContext());
        AppLifecycle.getInstance().register(this);
        SDKInitializer.initialize(this);
        initShareSdk();

    }

    /**
     * Two setups share LIFO ordering (newest requests load first) and five threads. With a cache
     * directory, images go into an unlimited disk cache there, named by CacheFileNameGenerator.
     * Without one, the library's default disk cache is used, capped at 100 files.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration.Builder builder;
        if (!TextUtils.isEmpty(StoragePaths.imageCacheDir)) {
            builder = new ImageLoaderConfiguration.Builder(this)
                    .denyCacheImageMultipleSizesInMemory()
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCache(new UnlimitedDiskCache(new File(StoragePaths.imageCacheDir), null, new CacheFileNameGenerator()))
                    .threadPoolSize(5);

        } else {
            builder = new ImageLoaderConfiguration.Builder(this)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileCount(100)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .threadPoolSize(5);
        }

        ImageLoader.getInstance().init(builder.build());
    }

    private void initAnalytics() {
        // In debug builds analytics runs in debug mode with reporting off; otherwise reporting is
        // on.
        Analytics.setDebugMode(AppEnv.isDebug(getApplicationContext()));
        // The channel is set before Analytics.init, so initialization sees the value resolved in
        // initComponents.
        AnalyticsConfig.setChannel(channel);
        Analytics.setEnabled(true);
        Analytics.init(this);
        Analytics.setReportEnabled(!AppEnv.isDebug(getApplicationContext()));
    }

    private void initShareSdk() {
        ShareSDK.initSDK(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
