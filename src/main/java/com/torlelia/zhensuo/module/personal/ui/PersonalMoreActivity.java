/*
 * Settings screen of the personal section: it fills its rows from the local cache, the app config
 * and build info, and sends every row click through one onClick switch to other screens, web pages
 * or dialogs. Launch data arrives either through a plain intent or a deep-link URI and is kept in
 * fields that the feedback row reads later. The image disk cache size is measured off the main
 * thread by an AsyncTask on every resume and again after clearing. Phone binding goes through
 * startVerifyPhone with request code 1001, and onActivityResult writes the returned phone back to
 * the cache and the label. Debug tools open from a long press or repeated taps on the title.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.GMApplication;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.LocationServiceutils;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.AppUpdate;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.utils.DialogForNewVersion;
import com.torlelia.zhensuo.utils.DownloadService;

import java.io.File;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.ApiClient2;
import unnamed.AppDirUtil;
import unnamed.CacheManager;
import unnamed.DomainSetupDialog;
import unnamed.LongPressHelper;
import unnamed.RatingHelper;
import unnamed.RegistrationManager;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.UrlConfig;
import unnamed.VersionUtils;
import unnamed.YoungModeUtil;

@Route(path = "/selledex/homepage_my_setting")
public class PersonalMoreActivity extends BaseUiActivity implements View.OnClickListener {

    /**
     * Static, so one handler is shared by every instance of this screen; it is handed to
     * LongPressHelper in initialize and emptied in onDestroy.
     */
    public static Handler handler = new Handler();

    public TextView tvTitle;
    public TextView tvBindPhone;
    public TextView tvClearCache;

    public long lastClickTime = 0; //上次点击的时间
    public int clickCount = 0; //连续点击的次数
    public String feedbackCsGroupUrl; //客服群
    public String userKey;
    public String entryId;

    /**
     * Plain-intent launch: only the customer service group URL is read, so userKey and entryId
     * stay null on this path.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        feedbackCsGroupUrl = intent.getStringExtra("feedback_cs_group_url");
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_more;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Deep-link launch: all three values come from query parameters of the URI, and each is
        // null when its parameter is absent.
        feedbackCsGroupUrl = uri.getQueryParameter("feedback_cs_group_url");
        userKey = uri.getQueryParameter("user_key");
        entryId = uri.getQueryParameter("entry_id");
    }

    @Override
    public void initialize() {
        // PAGE_NAME is the page key later passed to StatisticsUtils.trackClick for the privacy
        // setting row.
        PAGE_NAME = "personal_more";

        tvTitle = (TextView) findViewById(R.id.titlebar_common_tv_title);
        tvTitle.setText(R.string.personal_title);
        tvTitle.setOnClickListener(this);
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);

        // A long press on the title, handled through LongPressHelper with the static handler,
        // opens the dialog that flips the cached gm_debug flag.
        LongPressHelper.setLongPressListener(handler, tvTitle, 7000L, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDebugToggleDialog();
                return true;
            }
        });

        tvBindPhone = (TextView) findViewById(R.id.personal_item_tv_bindphone);
        // The cached phone drives the label: a missing or empty value shows the bind prompt,
        // otherwise the number itself is shown, and onActivityResult refreshes it later.
        String phone = CacheManager.getCache(Constants.torleliaCacheOld).get("userphone", null);
        if (TextUtils.isEmpty(phone)) {
            tvBindPhone.setText(R.string.personal_item_bindphone);
        } else {
            tvBindPhone.setText(phone);
        }

        TextView tvYoungMode = findViewById(R.id.personal_item_tv_young_mode);
        // The youth mode label reflects the state at the time the screen is built.
        tvYoungMode.setText(YoungModeUtil.isYoungModeOn() ? "已开启" : "未开启");

        RelativeLayout selectedApps = (RelativeLayout) findViewById(R.id.personalItem_rl_selectedApps);
        AppConfig config = AppConfig.getConfig();
        // The selected apps row shows only when a config is loaded and its show_selected_apps flag
        // is set; a null config hides it.
        selectedApps.setVisibility(config != null && config.show_selected_apps ? View.VISIBLE : View.GONE);

        tvClearCache = (TextView) findViewById(R.id.personalItem_tv_clearCache);

        TextView tvVersion = (TextView) findViewById(R.id.personalItem_tv_version);
        tvVersion.setText(VersionUtils.getVersionName());

        // The 360 row is made visible only for the m360 channel; no other code here changes its
        // visibility.
        if ("m360".equals(GMApplication.channel)) {
            findViewById(R.id.personalItem_rl_360).setVisibility(View.VISIBLE);
        }

        // Every listed row shares this activity as its listener, so each id needs a case in
        // onClick or it falls to the default, which does nothing.
        findViewById(R.id.personalItem_rl_myinfo).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_bindphone).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_changePassword).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_doctorJoin).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_ratingUs).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_feedback).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_selectedApps).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_clearCache).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_about).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_360).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_currentVersion).setOnClickListener(this);
        findViewById(R.id.personalProfile_tv_logout).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_agreement).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_privacy).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_privacy_setting).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_younger_setting).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_logout_setting).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_personal_info_collect_list).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_third_information_share).setOnClickListener(this);
        findViewById(R.id.personalItem_rl_illegal_operator_publicity).setOnClickListener(this);
        loadUserState();
        resetTitleLongClick();
    }

    /**
     * Puts a long-click listener on the title that returns false, so the long press is reported as
     * not consumed; initialize calls it after the LongPressHelper setup.
     */
    public final void resetTitleLongClick() {
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    // 只读取用户状态，结果不做处理
    public final void loadUserState() {
        String phone = CacheManager.getCache(Constants.torleliaCacheOld).get("userphone", null);
        CacheManager.getCache(Constants.torleliaCacheOld).get("has_password", false);
        CacheManager.getCache(Constants.torleliaCacheOld).get("show_setup_password_alert", true);
        TextUtils.isEmpty(phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is created on each resume because an AsyncTask instance can execute only
        // once; this refreshes the size label after returning from other screens.
        new CacheSizeTask().execute();
    }

    @Override
    public void onClick(View v) {
        // Every row click lands here and is dispatched by view id; ids with no case fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                finish();
                break;

            case R.id.titlebar_common_tv_title:
                // Taps on the title count toward the ten-tap gesture that opens the debug info
                // dialog.
                countDebugClick();
                break;

            case R.id.personalItem_rl_bindphone:
                startVerifyPhone();
                break;

            case R.id.personalItem_rl_doctorJoin:
                // The doctor registration page gets a relative API path in the info extra rather
                // than a full URL.
                startActivity(new Intent(this, PersonalWebViewActivity.class).putExtra("info", "/api/accounts/doctor_register/"));
                break;
            case R.id.personalItem_rl_illegal_operator_publicity:
                startActivity(new Intent(this, IllegalOperatorPublicityActivity.class));
                break;
            case R.id.personalItem_rl_selectedApps:
                // The full URL is built from the current API host at click time, so a changed host
                // is picked up.
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("url", ApiClient.getApiHost() + "/api/points/howto/app/"));
                break;

            case R.id.personalItem_rl_myinfo:
                startActivity(new Intent(this, PersonalProfileActivity.class));
                break;

            case R.id.personalItem_rl_changePassword:
                StatisticsSDK.onEvent("settings_click_reset_password");
                // Without a cached phone, a dialog offers binding (item 0, which starts phone
                // verification) or later (any other item, which dismisses) instead of opening the
                // change password screen.
                String phone = CacheManager.getCache(Constants.torleliaCacheOld).get("userphone", null);
                if (TextUtils.isEmpty(phone)) {
                    final WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.personal_changePassword_subtitle);
                    dialog.setItemStrings(new int[]{R.string.personal_changePassword_tobind, R.string.personal_changePassword_later}).setOnItemClickListener(new WMDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position0) {
                            if (position0 == 0) {
                                startVerifyPhone();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).show();
                } else {
                    startActivity(new Intent(this, AccountChangePassActivity.class));
                }
                break;

            case R.id.personalItem_rl_ratingUs:
                RatingHelper.rateApp(mContext);
                break;

            case R.id.personalItem_rl_feedback:
                try {
                    // Acts only when a group URL arrived at launch; the entry id and user key go
                    // along as extras, and any parse or start failure is printed rather than
                    // thrown.
                    if (!TextUtils.isEmpty(feedbackCsGroupUrl)) {
                        Bundle arg = new Bundle();
                        arg.putString("entry_id", entryId);
                        arg.putString("user_key", userKey);
                        startActivityWithUri(Uri.parse(feedbackCsGroupUrl), arg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.personalItem_rl_privacy:
                // The legal and information pages here are H5 URLs built from UrlConfig.getH5Url()
                // plus a fixed path and shown in the common web view.
                String webUrl = UrlConfig.getH5Url() + "/about/privacy_agreement/";
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", webUrl);
                startActivity(intent);
                break;
            case R.id.personalItem_rl_agreement:
                String webUrl1 = UrlConfig.getH5Url() + "/about/user_agreement/";
                Intent intent1 = new Intent(this, CommonWebViewActivity.class);
                intent1.putExtra("url", webUrl1);
                startActivity(intent1);
                break;
            case R.id.personalItem_rl_privacy_setting:
                // The click is tracked under PAGE_NAME before navigating.
                StatisticsUtils.trackClick(PAGE_NAME, "privacy_setting");
                startActivity(new Intent(mContext, PersonalPrivacySettingActivity.class));
                break;
            case R.id.personalItem_rl_younger_setting:
                // The youth mode and account logout screens are reached by route path, not by
                // class.
                startActivityWithPath("/selledex/youth_mode");
                break;
            case R.id.personalItem_rl_logout_setting:
                startActivityWithPath("/selledex/logout");
                break;
            case R.id.personalItem_rl_personal_info_collect_list:
                String webUrlCollect = UrlConfig.getH5Url() + "/about/personal_information_summary";
                Intent intentCollect = new Intent(this, CommonWebViewActivity.class);
                intentCollect.putExtra("url", webUrlCollect);
                startActivity(intentCollect);
                break;
            case R.id.personalItem_rl_third_information_share:
                String webUrlShare = UrlConfig.getH5Url() + "/third/sdk/info";
                Intent intentShare = new Intent(this, CommonWebViewActivity.class);
                intentShare.putExtra("url", webUrlShare);
                startActivity(intentShare);
                break;
            case R.id.personalItem_rl_clearCache:
                showClearCacheDialog();
                break;

            case R.id.personalItem_rl_about:
                // The about page is built from the base URL rather than the H5 URL used by the
                // other web rows.
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("url", UrlConfig.getBaseUrl() + "/about"));
                break;

            case R.id.personalItem_rl_360:
                break;

            case R.id.personalItem_rl_currentVersion:
                checkNewVersion();
                break;

            case R.id.personalProfile_tv_logout:
                // Hides the keyboard before the confirm dialog appears.
                ScreenUtils.hideSoftInput(this);
                showLogoffDialog();
                break;

            default:
                break;
        }
    }

    public final void showDebugToggleDialog() {
        // The dialog title reflects the current flag: the close text when gm_debug is true, the
        // open text when false.
        final boolean isDebugTrue = CacheManager.getCache(Constants.torleliaCacheOld).get("gm_debug", false);
        final CommonDialog dialog = new CommonDialog(mContext, true);
        dialog.setTitleText(mContext.getResources().getString(isDebugTrue ? R.string.gm_debug_text_close : R.string.gm_debug_text_open));
        dialog.setButtonText(mContext.getResources().getString(R.string.cancel),
                mContext.getResources().getString(R.string.confirm));
        dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickButtonRight() {
                // Confirm writes the inverse of the value captured when the dialog was built, then
                // dismisses.
                CacheManager.getCache(Constants.torleliaCacheOld)
                        .put("gm_debug", !isDebugTrue)
                        .apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void startVerifyPhone() {
        // Request code 1001 is the one onActivityResult matches to read the bound phone.
        startActivityForResult(new Intent(this, VerifyPhoneNumActivity.class), 1001);
    }

    // 每次间隔不足1秒连续点击标题10次后显示调试信息
    public final void countDebugClick() {
        long currentTime = System.currentTimeMillis();
        // Trace: the first tap sees lastClickTime 0 and counts as 1, and each tap under 1000 ms
        // after the last raises the count. The tenth tap shows the info dialog, and so does each
        // quick tap after it. A gap of 1000 ms or more resets both fields to 0 without counting
        // that tap, so the next tap starts again at 1.
        if (lastClickTime != 0 && currentTime - lastClickTime >= 1000) {
            lastClickTime = 0;
            clickCount = 0;
        } else {
            lastClickTime = currentTime;
            if (++clickCount >= 10) {
                showDebugInfoDialog();
            }
        }
    }

    public final void showDebugInfoDialog() {
        // Builds one key:value line per item, each ending in a newline; the same text is shown in
        // the dialog and put on the clipboard on copy.
        StringBuilder sb = new StringBuilder();
        sb.append("app_name:").append(AppDirUtil.getAppName()).append("\n");
        sb.append("version:").append(AppDirUtil.getAppVersion()).append("\n");
        sb.append("platform:android\n");
        sb.append("device_id:").append(ScreenUtils.deviceId).append("\n");
        sb.append("os_version:").append(ScreenUtils.osVersion).append("\n");
        sb.append("model:").append(ScreenUtils.model).append("\n");
        sb.append("screen:").append(ScreenUtils.getScreenWidth()).append("x").append(ScreenUtils.getScreenHeight()).append("\n");
        sb.append("manufacturer:").append(Build.MANUFACTURER).append("\n");
        // Coordinates are whatever LocationServiceutils currently holds, converted with
        // String.valueOf.
        sb.append("lat:").append(String.valueOf(LocationServiceutils.getInstance().latitude)).append("\n");
        sb.append("lng:").append(String.valueOf(LocationServiceutils.getInstance().longitude)).append("\n");
        sb.append("channel:").append(GMApplication.channel).append("\n");
        sb.append("uuid:").append(ScreenUtils.uuid).append("\n");
        // A missing uid appends an empty value.
        sb.append("uid:").append(CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", "")).append("\n");
        sb.append("jpush_id:").append(RegistrationManager.getInstance(mContext).getRegistrationId()).append("\n");
        final String infoStr = sb.toString();
        WMDialog dialog = new WMDialog(this, getString(R.string.hint), infoStr)
                .setItemStrings(new int[]{R.string.copy, R.string.domain_setup_title, R.string.cancel})
                .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position0) {
                        // Item 0 copies and toasts, item 1 opens domain setup, and item 2 (cancel)
                        // has no branch here.
                        if (position0 == 0) {
                            ScreenUtils.copyToClipboard(infoStr);
                            ToastUtils2.showResToast(R.string.personal_toast_debug_info_copy_success);
                        } else if (position0 == 1) {
                            new DomainSetupDialog(mContext).show();
                        }
                    }
                });
        // Left alignment keeps the multi-line info readable as a list.
        dialog.setSubTitleGravity(Gravity.LEFT);
        dialog.show();
    }

    /**
     * Measures the image disk cache in the background and writes the megabyte figure to the clear
     * cache row on the UI thread.
     */
    public class CacheSizeTask extends AsyncTask<Void, Integer, Float> {

        @Override
        public Float doInBackground(Void... params) {
            return getCacheSize();
        }

        @Override
        public void onPostExecute(Float size) {
            setCacheSizeText(size);
        }

        @Override
        public void onPreExecute() {

        }
    }

    public final float getCacheSize() {
        float size = 0;
        // Only direct children of the image loader's disk cache directory are counted; subfolders
        // are not descended into.
        File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        if (cacheDir != null) {
            File[] fs = cacheDir.listFiles();
            if (fs != null) {
                // Summed as a long, matching File.length, so large totals do not overflow before
                // conversion.
                long lsize = 0;
                for (File f : fs) {
                    lsize += f.length();
                }
                // Bytes to megabytes: files totalling 5,242,880 bytes give 5.0, and a null
                // directory or null listing leaves 0.
                size = (lsize) / (1024f * 1024);
            }
        }
        return size;
    }

    public final void setCacheSizeText(float size) {
        try {
            // The size is passed as a format argument to the clear cache string; a failure while
            // setting the text is printed rather than thrown.
            tvClearCache.setText(getString(R.string.personal_item_clear_cache, size));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the image disk cache off the main thread, then measures it again so the label shows
     * the size left after clearing, with the loading indicator shown meanwhile.
     */
    public class ClearCacheTask extends AsyncTask<Void, Integer, Float> {

        @Override
        public Float doInBackground(Void... params) {
            ImageLoader.getInstance().clearDiskCache();
            return getCacheSize();
        }

        @Override
        public void onPostExecute(Float size) {
            setCacheSizeText(size);
            ToastUtils2.show(R.string.toast_clear_cache_success);
            dismissLD();
        }

        @Override
        public void onPreExecute() {
            showLD();
        }
    }

    public final void showClearCacheDialog() {
        // Only item 0 starts a clear; the dialog is dismissed whatever the choice.
        final WMDialog dialog = new WMDialog(mContext, R.string.dialog_clear_cache_title, R.string.dialog_clear_cache_sub_title);
        dialog.setItemStrings(new int[]{R.string.dialog_clear_cache_yes, R.string.dialog_clear_cache_no})
                .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position0) {
                        if (position0 == 0) {
                            new ClearCacheTask().execute();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    public final void checkNewVersion() {
        // The loading indicator opened here is closed in onComplete; success hands the result to
        // showUpdateDialog, and an error shows the server message as a toast.
        showLD();
        ApiClient2.getApi().getNewVersionInfo().enqueue(new ResponseCallback<AppUpdate>(0) {
            @Override
            public void onSuccess(int development, AppUpdate result, GMResponse response) {
                showUpdateDialog(result);
            }

            @Override
            public void onComplete(int development, Call<GMResponse<AppUpdate>> call) {
                super.onComplete(development, call);
                dismissLD();
            }

            @Override
            public void onError(int development, int errorCode, String msg) {
                ToastUtils2.showText(msg);
            }
        });
    }

    public final void showUpdateDialog(final AppUpdate update) {
        // A null result shows nothing.
        if (update == null) return;
        DialogForNewVersion dialog = new DialogForNewVersion(PersonalMoreActivity.this, R.style.dialog_checkversion, false);
        // The title is the update string followed directly by the version text.
        dialog.setTitleText(getString(R.string.update_newversion) + update.version)
                .setDescriptionText(update.description);
        dialog.setOnViewClickListener(new DialogForNewVersion.OnViewClickListener() {
            @Override
            public void onDoNowClick() {
                // The download runs in DownloadService with the APK URL and version from the
                // response; choosing later does nothing.
                Intent intent = new Intent(PersonalMoreActivity.this, DownloadService.class);
                intent.putExtra("download_apk_url", update.apk);
                intent.putExtra("download_apk_version", update.version);
                startService(intent);
            }

            @Override
            public void onDoLatterClick() {

            }
        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the handler is static, passing null clears every callback and message queued on
        // it, including any from other instances of this screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void requestLogout() {
        showLD();
        // The server logout is sent without waiting: both callbacks are empty and logout3 runs
        // right after enqueueing, so local logout goes ahead whatever the request returns.
        ApiClient2.getApi().logout().enqueue(
                new ResponseCallback(0) {

                    @Override
                    public void onSuccess(int development, Object result, GMResponse response) {

                    }

                    @Override
                    public void onError(int development, int errorCode, String msg) {
                    }
                }
        );
        logout3();
    }

    public final void logout3() {
        showLD();
        // Local logout goes through BaseApplication, and each outcome closes the loading indicator
        // and shows a toast.
        BaseApplication.instance.logout(this, new BaseApplication.OnLogOutCompleteListener() {
            @Override
            public void onLogOutFailure() {
                dismissLD();
                ToastUtils2.show(R.string.logout_failure);
            }

            @Override
            public void onLogOutSuccess() {
                dismissLD();
                ToastUtils2.show(R.string.logout_success);
                PlatformUtils.getInstance().logout(PersonalMoreActivity.this);
                // On success the platform share session is logged out, MainActivity starts with
                // relaunch set, the user uid is uploaded again and this screen finishes after a
                // delay.
                PersonalMoreActivity.this.mContext.startActivity(new Intent(PersonalMoreActivity.this, MainActivity.class).putExtra("relaunch", true));
                InitializeManager.getInstance().uploadUserUid();
                finishDelayed();
            }
        });
    }

    public void showLogoffDialog() {
        final WMDialog logoffDialog = new WMDialog(this, R.string.hint, R.string.is_sure_to_logoff_750);
        logoffDialog.setItemStrings(new int[]{R.string.confirm, R.string.cancel})
                .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position0) {
                        // Item 1 is cancel and just dismisses; any other item, meaning confirm at
                        // 0, starts the logout.
                        if (1 == position0) {
                            logoffDialog.dismiss();
                        } else {
                            requestLogout();
                        }
                    }
                });
        logoffDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; for 1001 an empty returned phone leaves both the
        // cache and the label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    String phone = data.getStringExtra("bind_phone_result");
                    if (!TextUtils.isEmpty(phone)) {
                        // Saved under the same userphone key that initialize and the change
                        // password row read.
                        CacheManager.getCache(Constants.torleliaCacheOld).put("userphone", phone).apply();
                        tvBindPhone.setText(phone);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
