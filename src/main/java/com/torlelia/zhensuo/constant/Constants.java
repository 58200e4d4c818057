/*
 * Holds values shared across screens: two Universal Image Loader display profiles, CacheSpace
 * descriptors built from a file name, an encryption flag and a storage type, a few mutable static
 * flags, and time-selector strings. Most later fields are aliases of the same few CacheSpace and
 * DisplayImageOptions objects. Reading or writing through any alias therefore works on the same
 * descriptor as the field it copies. Static fields initialize in textual order, and a plain
 * forward reference is a compile error, so each alias sits below the field it names.
 */
package com.torlelia.zhensuo.constant;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import unnamed.CacheSpace;

public final class Constants {
  /**
   * Caches in memory and on disk and decodes as RGB_565. That format takes two bytes per pixel
   * instead of four for ARGB_8888 and has no alpha channel, so transparent areas are not kept.
   */
  public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true).cacheOnDisk(true)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .build();

  /**
   * Same caching and bitmap format as displayOptions, but drawn with a 1500 px corner radius, so
   * corners are rounded as far as each image's size allows.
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
   * Each Old descriptor and its current counterpart share the file name and the encryption flag.
   * They differ only in storage type, 0 here and 2 in the one below, and CacheSpace decides what
   * each type means.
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
   * webViewCache and processCache each have a single descriptor, with storage types 0 and 2.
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
   * retryCount, debugEnabled, offlineModeEnabled, analyticsEnabled and defaultCode are plain
   * mutable statics. Any class may change them, the new value is seen process-wide, and no
   * synchronization guards them.
   */
  public static int retryCount = 0;

  public static final class MiscConstants {
    public static int defaultCode = 44205;
  }

  public static boolean debugEnabled = false;

  public static boolean offlineModeEnabled = false;

  public static boolean analyticsEnabled = false;

  /**
   * Each value is the snake_case form of its field name, and none of these fields is final.
   */
  public static final class TimeSelectorText {
    public static String timeShowTitle = "time_show_title";
    public static String timeSelectedDate = "time_selected_date";
    public static String timeFormatData = "time_format_data";
    public static String timeDefaultTime = "time_default_time";
    public static String timeEndTime = "time_end_time";
    public static String timeNoChooseTime = "time_no_choose_time";
    public static String timeLeftName = "time_left_name";

  }

  /*
   * The same cache files under the other names that the screens read them by. Keys that one
   * screen writes and another reads put each name with its file: "torlelia" holds the user and
   * account data (the privacy grant in its in-memory copy, where the start puts it),
   * "selledex_cache" the app and configuration data.
   */
  public static final CacheSpace CACHE_NAME = torleliaCacheOld;
  /**
   * Only an alias's right-hand side decides which file it reaches, not its name. For example,
   * oldCacheName and CACHE_NAME reach torleliaCacheOld, while OLD_CACHE_NAME reaches
   * selledexCacheOld.
   */
  public static final CacheSpace cacheName = torleliaCacheOld;
  public static final CacheSpace defaultCache = torleliaCacheOld;
  public static final CacheSpace oldCacheName = torleliaCacheOld;
  public static final CacheSpace cacheNameOld = torleliaCacheOld;
  public static final CacheSpace OLD_CACHE_NAME = selledexCacheOld;
  public static final CacheSpace userCacheOld = torleliaCacheOld;
  public static final CacheSpace USER_CACHE_OLD = torleliaCacheOld;
  public static final CacheSpace cacheUserOld = torleliaCacheOld;
  public static final CacheSpace CACHE_USER = torleliaCacheOld;
  public static final CacheSpace CACHE_OLD = torleliaCacheOld;
  public static final CacheSpace OLD_CACHE = torleliaCacheOld;
  public static final CacheSpace OLD_CACHE_CONFIG = torleliaCacheOld;
  public static final CacheSpace cacheOld = torleliaCacheOld;
  public static final CacheSpace USER_CACHE = torleliaCacheOld;
  public static final CacheSpace userCacheName = torleliaCacheOld;
  public static final CacheSpace accountCacheOld = torleliaCacheOld;
  public static final CacheSpace ACCOUNT_CACHE = torleliaCacheOld;
  public static final CacheSpace loginStateCache = torleliaCacheOld;
  public static final CacheSpace PREFS_NAME = torleliaCacheOld;
  public static final CacheSpace PREFERENCES_NAME = torleliaCacheOld;
  public static final CacheSpace PREFERENCE_NAME = torleliaCacheOld;
  public static final CacheSpace USER_PREFS = torleliaCacheOld;
  public static final CacheSpace LOGIN_PREFS = torleliaCacheOld;
  public static final CacheSpace CACHE_COMMON = torleliaCacheOld;
  public static final CacheSpace cacheConfig = torleliaCacheOld;
  public static final CacheSpace CREATE_ANSWER_CACHE = torleliaCacheOld;
  public static final CacheSpace PREFS_ANSWER_DRAFT = torleliaCacheOld;
  public static final CacheSpace PREFS_QUESTION_REFER = torleliaCacheOld;
  public static final CacheSpace storageConfig = selledexCacheOld;
  public static final CacheSpace cacheSpace = torleliaCacheOld;
  public static final CacheSpace userCache = torleliaCacheOld;
  public static final CacheSpace accountCache = torleliaCacheOld;
  public static final CacheSpace appCacheOld = selledexCacheOld;
  public static final CacheSpace APP_CACHE_OLD = selledexCacheOld;
  public static final CacheSpace APP_CACHE = selledexCacheOld;
  /**
   * APP_CACHE_NAME and appCacheName reach torleliaCache, the type-2 torlelia descriptor, even
   * though APP_CACHE and appCacheOld nearby reach selledexCacheOld.
   */
  public static final CacheSpace APP_CACHE_NAME = torleliaCache;
  public static final CacheSpace appCacheName = torleliaCache;
  public static final CacheSpace APP_PREFS = selledexCacheOld;
  public static final CacheSpace commonCacheOld = selledexCacheOld;
  public static final CacheSpace COMMON_CACHE = selledexCacheOld;
  public static final CacheSpace configCache = selledexCacheOld;
  public static final CacheSpace oneKeyLoginCache = selledexCacheOld;
  public static final CacheSpace ONE_KEY_PREFS = selledexCacheOld;
  public static final CacheSpace sharedCacheName = selledexCacheOld;
  public static final CacheSpace primaryCacheOld = selledexCacheOld;
  public static final CacheSpace mainCacheOld = selledexCacheOld;
  /**
   * This is the only alias here for the guide file, and it uses cacheGuide, not cacheGuideOld.
   */
  public static final CacheSpace CONSULT_GUIDE_CACHE = cacheGuide;
  public static final CacheSpace CONFIG_MAIN = selledexCacheOld;
  /**
   * CONFIG_EXTRA reaches selledexCache, while CONFIG_MAIN and CONFIG_SPLASH reach
   * selledexCacheOld. The same file name is therefore used under two storage types.
   */
  public static final CacheSpace CONFIG_EXTRA = selledexCache;
  public static final CacheSpace CONFIG_SPLASH = selledexCacheOld;
  public static final CacheSpace appCache = selledexCache;
  public static final CacheSpace mainCache = selledexCache;
  public static final CacheSpace commonCache = selledexCache;
  public static final CacheSpace dailyCache = selledexCache;

  /** Face scan results and the scanned photo, in the app's file where the face select page puts face_bean. */
  public static final CacheSpace FACE_CACHE_SPACE = selledexCacheOld;
  /**
   * This is an alias of an alias, so it also reaches selledexCacheOld.
   */
  public static final CacheSpace SCAN_CACHE_SPACE = FACE_CACHE_SPACE;

  /**
   * TimeSelectorText has only static fields, so reads through this instance return the class's
   * values.
   */
  public static final TimeSelectorText TIME_SELECTOR_TEXT = new TimeSelectorText();

  /**
   * a and b are short aliases of displayOptions and roundedDisplayOptions. AVATAR_DISPLAY_OPTIONS
   * and portraitDisplayOptions also share the rounded profile.
   */
  public static final DisplayImageOptions a = displayOptions;
  public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = displayOptions;
  public static final DisplayImageOptions b = roundedDisplayOptions;
  public static final DisplayImageOptions AVATAR_DISPLAY_OPTIONS = roundedDisplayOptions;
  public static final DisplayImageOptions portraitDisplayOptions = roundedDisplayOptions;
}
