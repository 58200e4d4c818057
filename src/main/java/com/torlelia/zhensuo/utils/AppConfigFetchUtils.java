/*
 * Requests app configuration from the server through ApiClient2, saves it through AppConfig and
 * announces the results on EventBusHelper. fetchAppConfig and fetchAppConfigV4 both read the
 * stored popup-ad id and update-dialog count from the selledexCacheOld cache and send them with
 * the request. After a non-null result, fetchAppConfig sets the statistics grey type, saves the
 * config and preloads tab icons on an AsyncTask. That task writes the tab list back to the same
 * cache as JSON under tab_list_all. The V4 path saves through a separate method and sends three of
 * its fields out as events, while getSearchHint reads the saved config back synchronously.
 */
package com.torlelia.zhensuo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.IndexTab;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.PrivacyInfo;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.ResponseCallback;

public class AppConfigFetchUtils {

    public static void fetchAppConfig(OnFetchConfigListener fetchConfigListener) {
        int homePopupAd = CacheManager.getCache(Constants.selledexCacheOld).get("home_popup_ad", -1);
        int createUpdateDialogNum = CacheManager.getCache(Constants.selledexCacheOld).get("create_update_dialog_num", 0);
        // -1 marks "no stored popup ad" and is sent as an empty string. For example, a stored 12
        // is sent as "12". The first argument is the fixed string "0" in both fetch methods.
        ApiClient2.getInstance().getAppConfig("0", homePopupAd == -1 ? "" : homePopupAd + "", createUpdateDialogNum).enqueue(new ResponseCallback<AppConfig>(0) {
            @Override
            public void onComplete(int flag, Call call_gm) {
                super.onComplete(flag, call_gm);
                // The listener may be null. Event 65 is posted with true whether or not a listener
                // was given.
                if (null != fetchConfigListener) {
                    fetchConfigListener.onFetchConfigFinished();
                }
                EventBusHelper.post(new EventMessage<>(65, true));
            }
            @Override
            public void onSuccess(int flag, AppConfig data, GMResponse<AppConfig> response) {
                AppConfig appConfig = data;
                // A null body returns before saving, so the previously saved config and the cached
                // tab list stay as they were.
                if (appConfig == null) {
                    return;
                }

                String greyInfo = appConfig.gray_info;
                // An empty or null gray_info leaves the statistics grey type unchanged.
                if (!TextUtils.isEmpty(greyInfo)) {
                    StatisticsSDK.setGreyType(greyInfo);
                }

                // The config is saved before handleConfigLoaded starts icon preloading. Preloading
                // writes only the tab list, not the config.
                AppConfig.saveConfig(appConfig);
                handleConfigLoaded(appConfig);
            }

            @Override
            public void onError(int i, int errorCode, String error) {}
        });
    }

    /**
     * Sends the same request parameters as fetchAppConfig to getAppConfigV4. It takes no listener,
     * so callers learn of completion only through event 66 posted in onComplete.
     */
    public static void fetchAppConfigV4() {
        int homePopupAd = CacheManager.getCache(Constants.selledexCacheOld).get("home_popup_ad", -1);
        int createUpdateDialogNum = CacheManager.getCache(Constants.selledexCacheOld).get("create_update_dialog_num", 0);
        ApiClient2.getInstance().getAppConfigV4("0", homePopupAd == -1 ? "" : homePopupAd + "", createUpdateDialogNum).enqueue(new ResponseCallback<AppConfig>(0) {
            @Override
            public void onComplete(int flag, Call call_gm) {
                super.onComplete(flag, call_gm);
                EventBusHelper.post(new EventMessage<>(66, true));
            }
            @Override
            public void onSuccess(int i, AppConfig data, GMResponse<AppConfig> response) {
                AppConfig appConfig = data;
                if (appConfig == null) {
                    return;
                }

                // Realtime statistics sending is switched on only after a non-null V4 config
                // arrives.
                StatisticsSDK.setSendInRealtime(true);
                AppConfig.saveConfigV4(appConfig);
                // 通知开通城市接口v745
                EventBusHelper.post(new EventMessage<>(62, appConfig.service_city_list_745));
                // 通知开通发帖权限
                EventBusHelper.post(new EventMessage<>(68, appConfig.is_post_and_comment));
                // 通知变美日记公材接口开关
                EventBusHelper.post(new EventMessage<>(69, appConfig.dy_close_auth == 1));
            }

            @Override
            public void onError(int i, int errorCode, String error) {
                // Unlike fetchAppConfig and fetchPrivacyInfo, whose onError bodies are empty, this
                // path logs the error text.
                Logger2.error(error);
            }
        });
    }

    public static void fetchPrivacyInfo() {
        ApiClient2.getInstance().getPrivacyInfo().enqueue(new ResponseCallback<PrivacyInfo>(0) {
            @Override
            public void onSuccess(int i, PrivacyInfo data, GMResponse<PrivacyInfo> response) {
                // Event 67 is posted before the flag is stored under is_privacy_granted. That key
                // lives in torleliaCache, not the selledexCacheOld cache used by the config
                // fetches.
                EventBusHelper.post(new EventMessage<>(67, data.open));
                CacheManager.getCache(Constants.torleliaCache).put("is_privacy_granted", data.open);
            }

            @Override
            public void onError(int i, int errorCode, String error) {}
        });
    }

    /**
     * 获取主页头部搜索栏提示语
     */
    public static String getSearchHint(Context ctx) {
        String hint = "";
        AppConfig config = AppConfig.getConfig();
        // Falls back in two steps. An empty or null search_placeholder gives "", and an empty hint
        // is then replaced by the common_search_hint string resource.
        if (TextUtils.isEmpty(config.search_placeholder)) {
            hint = "";
        } else {
            hint = config.search_placeholder;
        }

        if (TextUtils.isEmpty(hint)) {
            hint = ctx.getString(R.string.common_search_hint);
        }
        return hint;
    }

    public static void preloadTabIcons(AppConfig appConfig) {
        // A null config, a null tab list or an empty tab list returns at once, leaving
        // tab_list_all unchanged.
        if (appConfig == null || appConfig.tab_config == null || appConfig.tab_config.size() == 0) {
            return;
        }
        // The image loads are synchronous, so they run in doInBackground. The result is written
        // from onPostExecute.
        new AsyncTask<List<IndexTab>, Integer, List<IndexTab>>() {

            @Override
            protected List<IndexTab> doInBackground(List<IndexTab>... lists) {
                List<IndexTab> indexTabLists = lists[0];
                for (IndexTab tab : indexTabLists) {
                    // A tab is loaded only when both icon URLs are non-empty. Each saved flag is
                    // set on its own, so a tab can end with only one of the two flags true.
                    if (!TextUtils.isEmpty(tab.icon_normal) && !TextUtils.isEmpty(tab.icon_pressed)) {
                        Bitmap normalIcon = ImageLoader.getInstance().loadImageSync(tab.icon_normal, Constants.displayOptions);
                        Bitmap pressedIcon = ImageLoader.getInstance().loadImageSync(tab.icon_pressed, Constants.displayOptions);
                        if (normalIcon != null) {
                            tab.icon_normal_saved = true;
                        }
                        if (pressedIcon != null) {
                            tab.icon_pressed_saved = true;
                        }
                    }
                }
                // This is the same list object passed in as tab_config, so the saved flags are
                // also set on the config's own tabs.
                return indexTabLists;
            }

            @Override
            protected void onPostExecute(List<IndexTab> indexTabList) {
                super.onPostExecute(indexTabList);
                // The whole list is serialised, including tabs skipped or whose icons failed to
                // load.
                CacheManager.getCache(Constants.selledexCacheOld)
                        .put("tab_list_all", JsonUtils.toJson(indexTabList))
                        .apply();
            }
        }.execute(appConfig.tab_config);
    }

    public static void handleConfigLoaded(AppConfig config) {
        // This is the only step run after a successful fetchAppConfig save.
        preloadTabIcons(config);
    }

    public interface AppConfigLoadListener {
        void onLoadSuccess(AppConfig appConfig);
        void onLoadFailure();
    }

    /**
     * Passed to fetchAppConfig. Its single callback is invoked from onComplete, not onSuccess.
     */
    public interface OnFetchConfigListener {
        void onFetchConfigFinished();
    }
}
