package com.torlelia.zhensuo.constant;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import unnamed.CacheSpace;

/**
 * Shared image-loader options and cache spaces used across the app.
 */
public final class Constants {
  /**
   * RGB_565 stores 2 bytes per pixel with no alpha, against 4 for ARGB_8888. A 1000x1000 bitmap
   * takes about 2 MB instead of 4 MB.
   */
  public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true).cacheOnDisk(true)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .build();

  /**
   * The corner radius of 1500 is larger than half the side of most images, so they render fully
   * rounded. Transparent corners are not kept under RGB_565.
   */
  public static final DisplayImageOptions roundedDisplayOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true).cacheOnDisk(true)
          .displayer(new RoundedBitmapDisplayer(1500))
          .bitmapConfig(Bitmap.Config.RGB_565)
          .build();

  public interface PageName {

  }

  public interface PushSource {

  }

  public interface AreaName {

  }

  /**
   * Each old/new pair shares a file name and differs only in storage type, 0 versus 2. Renaming
   * one side would separate the pair.
   */
  @Deprecated
  public static final CacheSpace selledexCacheOld = new CacheSpace.Builder().setEncrypted(false)
          .setStorageType(0)
          .setFileName("selledex_cache")
          .build();

  public static final CacheSpace selledexCache = new CacheSpace.Builder().setEncrypted(false)
          .setStorageType(2)
          .setFileName("selledex_cache")
          .build();

  @Deprecated
  public static final CacheSpace torleliaCacheOld = new CacheSpace.Builder().setEncrypted(false)
          .setStorageType(0)
          .setFileName("torlelia")
          .build();

  public static final CacheSpace torleliaCache = new CacheSpace.Builder().setEncrypted(false)
          .setStorageType(2)
          .setFileName("torlelia")
          .build();

  public static final CacheSpace cacheGuideOld = new CacheSpace.Builder().setEncrypted(false)
          .setStorageType(0)
          .setFileName("cache_guide")
          .build();

  public static final CacheSpace cacheGuide = new CacheSpace.Builder().setEncrypted(false)
          .setStorageType(2)
          .setFileName("cache_guide")
          .build();

  /**
   * webViewCache uses storage type 0 and has no type-2 counterpart.
   */
  public static final CacheSpace webViewCache = new CacheSpace.Builder().setEncrypted(false)
          .setStorageType(0)
          .setFileName("webview")
          .build();

  public static final CacheSpace processCache = new CacheSpace.Builder().setEncrypted(false)
          .setStorageType(2)
          .setFileName("process_cache")
          .build();

  /**
   * These are mutable statics shared by the whole process, not constants.
   */
  public static int retryCount = 0;

  public static final class MiscConstants {
    public static int defaultCode = 44205;
  }

  public static boolean debugEnabled = false;

  public static boolean offlineModeEnabled = false;

  public static boolean analyticsEnabled = false;

  public static final class TimeSelectorText {
    public static String timeShowTitle = "time_show_title";
    public static String timeSelectedDate = "time_selected_date";
    public static String timeFormatData = "time_format_data";
    public static String timeDefaultTime = "time_default_time";
    public static String timeEndTime = "time_end_time";
    public static String timeNoChooseTime = "time_no_choose_time";
    public static String timeLeftName = "time_left_name";

  }
}
