/*
 * Exposes native app features to JavaScript running in a hosted WebView: each public method marked
 * with JavascriptInterface can be called by name from the page. The host context (mContext) and
 * the hybrid fragment (mFragment) come from the JsBridge superclass, and most methods branch on
 * which Activity type the context is, doing nothing for other hosts. WebView calls these methods
 * off the main thread, so methods that touch views or dialogs post their work through
 * runOnUiThread. Several methods first report the call to the inherited method observer. Results
 * reach the page either as return values or by loading a "javascript:" URL into the fragment. The
 * fluent setters at the end register the listeners that some calls forward to.
 */
package com.selledex.common.base.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.selledex.base.GMActivity;
import com.selledex.base.utils.PermissionUtil;
import com.selledex.common.R;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.base.webview.bean.SyncSSOBean;
import com.selledex.common.constants.Constants;
import com.selledex.common.view.global.GlobalTaskAlertView;
import com.selledex.hybrid.bean.JsAlertArgs;
import com.selledex.component.webview.bean.JsConfirmArgs;
import com.selledex.hybrid.bean.JsEventArgs;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.networking.response.GMExtra;
import com.selledex.share.DialogForShare;
import com.selledex.share.DialogForWXShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.ApiClient;
import unnamed.ApiLogger;
import unnamed.BackgroundTaskRunner;
import unnamed.CacheManager;
import unnamed.CalendarUtils;
import unnamed.ClickGuard;
import unnamed.DensityUtils;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.PopupDismisser;
import unnamed.RetrofitManager;
import unnamed.RouteNavigator2;
import unnamed.ScreenUtils;
import unnamed.ToastDialog;
import unnamed.VersionUtils;

/**
 * Keep stops code shrinking from removing or renaming this class, which matters because the page
 * calls its methods by their exact names.
 */
@Keep
public class BaseJsToNative extends JsBridge implements DialogForShare.OnShareListener {

    /**
     * Created in the constructor, shown by showLoading and dismissed by hideLoading. It is public,
     * so other code can replace it or set it to null, which hideLoading checks for.
     */
    public DialogLoad mDialogLoad = null;

    /**
     * Null until setGlobalDataLoadedListener is called; globalDataLoaded does nothing while it is
     * null.
     */
    public GlobalDataLoadedListener mGlobalDataLoadedListener;

    /**
     * Null until setExtraControlListener is called; controlTitleBarVisible does nothing while it
     * is null.
     */
    public ExtraControlListener mExtraControlListener;

    /**
     * The fragment is registered as the page-finished callback right away, so showNativeEmptyView
     * reaches it without any extra setup.
     */
    public BaseJsToNative(@NonNull Context context, @NonNull CommonHybridFragment
            commonHybridFragment) {
        super(context, commonHybridFragment);
        setGlobalPageFinishedCallback(commonHybridFragment);
        // Uses the mContext set by the superclass constructor, so it must come after the super
        // call.
        mDialogLoad = new DialogLoad(mContext);
    }

    /**
     * This bridge is passed as the share listener in jsObjShowShareView, so share results land
     * here and are dropped unless a subclass overrides this.
     */
    @Override
    public void onShareComplete(String type) {

    }

    /**
     * Same as onShareComplete: the share-started notice is ignored here.
     */
    @Override
    public void onShare(String type) {

    }

    private String chooseFileHybridRequestCode;

    private String chooseContactHybridRequestCode;

    /**
     * Set by the constructor to the fragment and replaceable through
     * setGlobalPageFinishedCallback.
     */
    public GlobalPageFinishedCallback mGlobalPageFinishedCallback;

    /**
     * Hands any URL to the system with ACTION_VIEW. A null or unhandled URL throws, for example
     * when no app can open the scheme, and the catch only logs it so the page gets no error.
     */
    @JavascriptInterface
    public void applyForStage(String url) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is used as the phone number: "12345" becomes "tel:12345". ACTION_DIAL only
     * opens the dialer with the number filled in. Hosts that are not a GMActivity are ignored.
     */
    @JavascriptInterface
    public void callPhone(final String title) {
        if (mContext instanceof GMActivity) {
            mContext.startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + title)));
        }
    }

    @JavascriptInterface
    public void callPhoneAlert(final String title, final String phoneNumber) {

        // The single list entry shows the number after VersionUtils.stripPrefixBeforeDigit. The
        // dial intent below parses phoneNumber as passed in.
        List<String> items = new ArrayList<>();
        items.add(VersionUtils.stripPrefixBeforeDigit(phoneNumber));

        // isActivityFinishing also returns true for hosts that are not a BaseActivity, so the
        // dialog shows only on a live BaseActivity. An empty title falls back to the call_expert
        // string.
        if (!isActivityFinishing()) {
            new DialogForItems(mContext).setStyle(0).setTitle(TextUtils.isEmpty(title) ? mContext.getString
                    (R
                            .string.call_expert) : title).setItems(items).setOnItemClickListener(i -> {
                if (mContext instanceof GMActivity) {
                    // Closes any popup before starting the dialer.
                    PopupDismisser.dismissPopup();
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse(phoneNumber)));
                }
            }).show();
        }
    }

    @JavascriptInterface
    public void clipboard(String text) {
        // Null or empty text is ignored with no toast. Otherwise the user sees a success or
        // failure toast.
        if (!TextUtils.isEmpty(text)) {
            try {
                ClipboardManager cmb = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, text));
                ToastUtils2.showResToast(R.string.message_item_copy_success);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils2.showResToast(R.string.message_item_copy_failure);
            }
        }
    }

    @JavascriptInterface
    public void controlTitleBarVisible(final String json) {
        // Expects JSON such as {"show":false}. Parsing happens inside the posted runnable, and the
        // listener receives the boolean on the UI thread.
        if (mExtraControlListener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseObject(json);
                    boolean show = jsonObjectWrapper.getBoolean("show");
                    mExtraControlListener.onExtraControlListener(show);
                }
            });
        }
    }

    @JavascriptInterface
    public String getLocalStorage(String key) {
        // An empty key falls back to the same default key that setLocalStorage uses, so both read
        // and write one shared slot. A missing entry returns "".
        if (TextUtils.isEmpty(key)) {
            key = "webview_key";
        }
        return CacheManager.getCache(Constants.WEBVIEW_PREF).get(key, "");
    }

    @JavascriptInterface
    public void globalDataLoaded(final String json) {
        // Empty payloads are dropped before the listener check.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (mGlobalDataLoadedListener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGlobalDataLoadedListener.onGlobalDataLoadedListener(json);
                }
            });

        }
    }

    @JavascriptInterface
    public void hideLoading() {
        try {

            // The observer is told before the dialog is touched, even if dismissing later fails.
            noticeMethodObserver("hideLoading", null);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Skips the dismiss when the activity is destroyed, the dialog was cleared
                        // or it is not showing. Any error from dismiss is swallowed silently.
                        if (!ActivityUtils.isDestroyed(mContext) && mDialogLoad != null && mDialogLoad
                                .isShowing()) {
                            mDialogLoad.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public String inflateUserInfo() {
        // Returns "" when the host is neither hybrid activity type, so the page always receives a
        // string.
        String userInfo = "";
        if (mContext instanceof BaseHybridActivity) {
            userInfo = ((BaseHybridActivity) mContext).inflateUserInfo();
        } else if (mContext instanceof CommonWebViewActivity) {
            userInfo = ((CommonWebViewActivity) mContext).inflateUserInfo();
        }
        return userInfo;
    }

    public boolean isActivityFinishing() {
        // Any context that is not a BaseActivity counts as finishing. Dialog-showing methods use
        // this as their guard against showing on an unusable window.
        return !(mContext instanceof BaseActivity) || ((BaseActivity) mContext).isFinishing();
    }

    @JavascriptInterface
    public boolean isLocationEnable() {
        // Defaults to true, so hosts that cannot check location report it as enabled.
        boolean isLocationAvailable = true;
        if (mContext instanceof BaseHybridActivity) {
            isLocationAvailable = ((BaseHybridActivity) mContext).isLocationEnabled();
        }
        return isLocationAvailable;
    }

    // 分享日记
    @JavascriptInterface
    public void jsObjShowDiaryShareView(final String shareJson) {
        // The raw share JSON goes unchanged under "share". A GMActivity host adds a fade
        // transition, while other contexts go through RouteNavigator2 without one.
        Bundle b = new Bundle();
        b.putString("share", shareJson);
        if (mContext instanceof GMActivity) {
            ((GMActivity) mContext).startActivityWithPath("/selledex/sign_task", b);
            ((GMActivity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            RouteNavigator2.navigateWithBundle(mContext, "/selledex/sign_task", b);
        }
    }

    @JavascriptInterface
    public void jsObjShowShareView(final String shareJson) {
        try {
            // Parsed first, so malformed JSON ends in the catch before either branch runs.
            ShareBean shareBean = JsonUtils.fromJson(shareJson, ShareBean.class);
            // A stored "share_flag" of "space_sign_share" sends the share to the sign-share route
            // instead of the native dialog. The flag is only read here, not cleared.
            if ("space_sign_share".equals(CacheManager.getCache(Constants.USER_PREF).get
                    ("share_flag", ""))) {
                Bundle bundle = new Bundle();
                bundle.putString("share", shareJson);
                if (mContext instanceof GMActivity) {
                    ((GMActivity) mContext).startActivityForResultWithPath("/selledex"
                            + "/sign_share_dialog", 1019, bundle);
                } else {
                    RouteNavigator2.navigateWithBundle(mContext, "/selledex/sign_share_dialog", bundle);
                }
                // Applied after the launch, because overridePendingTransition affects the
                // transition just started.
                if (mContext instanceof GMActivity) {
                    ((GMActivity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } else {
                if (!isActivityFinishing()) {
                    // With a URL present the dialog also gets a copy-link option. Without one it
                    // only shares.
                    if (TextUtils.isEmpty(shareBean.url)) {
                        new DialogForShare.Builder(mContext).setShareParams(shareBean)
                                .setOnShareListener(this).build().show();
                    } else {
                        new DialogForShare.Builder(mContext).setShareParams(shareBean)
                                .setCopyLinkUrl(shareBean.url)
                                .setOnShareListener(this).build().show();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jsPop(boolean animated) {
        try {
            // The observer sees the animated flag before the activity is finished.
            noticeMethodObserver("jsPop", new Object[]{animated});
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
                // overridePendingTransition must follow finish() to affect the closing transition.
                // With animated false both enter and exit use activity_standby instead of the
                // default animation.
                if (!animated) {
                    ((Activity) mContext).overridePendingTransition(R.anim.activity_standby, R
                            .anim.activity_standby);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpToLocationSettings() {
        // Ignored for other host types.
        if (mContext instanceof BaseHybridActivity) {
            ((BaseHybridActivity) mContext).openLocationSettings();
        }
    }

    @JavascriptInterface
    public String nativeDataLoaded() {
        // Same dispatch as inflateUserInfo: "" for other hosts.
        String data = "";
        if (this.mContext instanceof BaseHybridActivity) {
            data = ((BaseHybridActivity) mContext).nativeDataLoaded();
        } else if (this.mContext instanceof CommonWebViewActivity) {
            data = ((CommonWebViewActivity) mContext).nativeDataLoaded();
        }
        return data;
    }

    @JavascriptInterface
    public void newbieCouponGot(int status) {
        // Only status 1 sends the local broadcast. Every other value is ignored.
        switch (status) {
            case 1:
                try {
                    LocalBroadcastHelper.getInstance(mContext).sendBroadcast(new Intent(new
                            Intent("broadcast_newbie_coupon_got")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        // Reported before the confirmation dialog, so the observer hears about the request even if
        // the user declines.
        noticeMethodObserver("openBrowser", new Object[]{url});

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread when the runnable executes, not when the page
                // made the call.
                if (!isActivityFinishing()) {
                    new WMDialog(mContext, R.string.hint, R.string.open_broswer_warning)
                            .setItemStrings(new int[]{R.string.yes, R.string.no})
                            .setOnItemClickListener(i -> {
                                // Item 0 is the "yes" string. Any other index closes the dialog
                                // without opening the URL.
                                if (i == 0) {
                                    try {
                                        if (mContext instanceof GMActivity) {
                                            ((GMActivity) mContext).startActivity(new Intent(Intent
                                                    .ACTION_VIEW, Uri.parse(url)));
                                        } else {
                                            mContext.startActivity(new Intent(Intent
                                                    .ACTION_VIEW, Uri.parse(url)));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                }
            }
        });
    }

    @JavascriptInterface
    public void playVideo(String params) {
        try {
            // Reads the keys url, topic_id, page_name, card_type and business_id. currentTime,
            // index and state are optional.
            JsonObjectWrapper jsonObjectWarpper = JsonUtils.parseObject(params);
            String videoUrl = jsonObjectWarpper.getString("url");
            String topicId = jsonObjectWarpper.getString("topic_id");
            String fromName = jsonObjectWarpper.getString("page_name");
            String cardType = jsonObjectWarpper.getString("card_type");
            String businessId = jsonObjectWarpper.getString("business_id");
            // currentTime is in seconds and becomes milliseconds: 12.5 gives 12500. The fraction
            // after that is cut off by the long cast.
            long seekTime = jsonObjectWarpper.containsKey("currentTime") ?
                    (long) (jsonObjectWarpper.getDouble("currentTime").doubleValue() * 1000) : 0L;
            int itemPosition = jsonObjectWarpper.containsKey("index") ? jsonObjectWarpper
                    .getInt("index") : 0;
            // Defaults are index 0 and state 1 when the keys are absent.
            int videoState = jsonObjectWarpper.containsKey("state") ? jsonObjectWarpper
                    .getInt("state") : 1;

            // Without a URL nothing is launched.
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            } else {
                // Only this branch passes seek time, position and state, and it uses request code
                // 1011 so the host can read the player's result. Other contexts start the player
                // with just the identifying extras.
                if (mContext instanceof GMActivity) {
                    ((GMActivity) mContext).startActivityForResult(new Intent(mContext,
                            VideoPlayerActivity.class).putExtra("videoPath", videoUrl).putExtra("topic_id",
                            topicId).putExtra("business_id", businessId)
                            .putExtra("card_type", cardType)
                            .putExtra("play_seek", seekTime)
                            .putExtra("position", itemPosition)
                            .putExtra("video_state", videoState)
                            .putExtra("play_from", fromName), 1011);
                } else {
                    mContext.startActivity(new Intent(mContext, VideoPlayerActivity.class).putExtra("videoPath",
                            videoUrl).putExtra("topic_id",
                            topicId).putExtra("business_id", businessId)
                            .putExtra("card_type", cardType)
                            .putExtra("play_from", fromName));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void realNameAuthentication() {
        // Uses the application context, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        RouteNavigator2.navigateTo(BaseApplication.instance.getApplicationContext(), "/selledex/authorize_phone", Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @JavascriptInterface
    public void rightbuttonCallBack(final String args) {
        if (!TextUtils.isEmpty(args)) {
            // icon_url is read on the calling thread, and only the view update is posted to the UI
            // thread.
            JsonObjectWrapper rightbutton = JsonUtils.parseObject(args);
            final String iconUrl = rightbutton.getString("icon_url");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mContext instanceof CommonWebViewActivity) {
                        ((CommonWebViewActivity) mContext).setRightButtonState(iconUrl);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void setLocalStorage(String key, String value) {
        // Same default-key fallback as getLocalStorage so the pair stays symmetric.
        if (TextUtils.isEmpty(key)) {
            key = "webview_key";
        }
        CacheManager.getCache(Constants.WEBVIEW_PREF).put(key, value).apply();
    }

    @JavascriptInterface
    public void setSchedule(String msg_data) {
        // ClickGuard drops rapid repeat calls before any permission prompt appears.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Works only with non-empty data on a CommonWebViewActivity host, because the permission
        // request needs that activity.
        if (!TextUtils.isEmpty(msg_data) && mContext instanceof CommonWebViewActivity) {
            PermissionUtil permissionUtil = new PermissionUtil();

            permissionUtil.requestPermissions((CommonWebViewActivity) mContext, false, Manifest.permission
                    .READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            // The event is created only from this granted callback.
            permissionUtil.setPermissionGrantedListener(() -> {
                try {
                    // Expects "info" as text and "time" as a Long. A value of another type fails
                    // the casts and ends in the catch, so the page gets no callback.
                    Map<String, Object> dataMapByJson = JsonUtils.parseObject(msg_data);
                    boolean addCalendarEvent = CalendarUtils.INSTANCE.addCalendarEvent
                            (mContext, (String) dataMapByJson.get("info"), "悦容温馨提醒您", (Long)
                                    dataMapByJson.get("time"), 0);

                    if (addCalendarEvent) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the page is told by running its calendarCallback
                                // handler through window.gm.pack.run. On failure the user only
                                // sees a fixed toast.
                                mFragment.loadUrl("javascript:window.gm.pack.run('calendarCallback')");
                            }
                        });
                    } else {
                        ToastUtils2.showCustomMessage("预约失败");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    @JavascriptInterface
    public void shareWithType(String params, String type) {
        try {
            ShareBean shareBean = JsonUtils.fromJson(params, ShareBean.class);
            // Notifies the inherited methodObserve directly, with both arguments, before sharing.
            if (methodObserve != null) {
                methodObserve.onMethodInvoke("shareWithType", new Object[]{params, type});
            }
            // Shares straight to the given type. The dialog is built but never shown.
            new DialogForShare.Builder(mContext)
                    .setShareParams(shareBean).build().share(type, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sharewithType(String arguments) {
        // Unlike shareWithType, this takes a single JSON object with "type" and a nested
        // "share_data" string. Any missing part returns silently.
        if (arguments == null || TextUtils.isEmpty(arguments)) {
            return;
        }
        JsonObjectWrapper shareMsgMap = JsonUtils.parseObject(arguments);
        if (shareMsgMap == null) {
            return;
        }
        String shareType = shareMsgMap.containsKey("type") ? shareMsgMap.getString("type") : "";
        ShareBean shareBean = shareMsgMap.containsKey("share_data") ? JsonUtils.fromJson
                (shareMsgMap.getString("share_data"), ShareBean.class) : null;
        if (shareType == null || TextUtils.isEmpty(shareType) || shareBean == null) {
            return;
        }

        // Assumes the host context is an Activity.
        PlatformUtils.getInstance().sharePlatform((Activity) mContext, shareType, false, shareBean, null);
    }

    @JavascriptInterface
    public void showAlert(final String json) {
        try {
            noticeMethodObserver("showAlert", new Object[]{json});

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The JSON is parsed on the UI thread inside the runnable.
                    final JsAlertArgs args = JsonUtils.fromJson(json, JsAlertArgs.class);
                    WMDialog dialog = new WMDialog(mContext, args.title, args.content);
                    // A single button, labelled confirm_text or the default confirm string.
                    dialog.setItemStrings(new String[]{TextUtils.isEmpty(args.confirm_text) ?
                            mContext.getResources().getString(R.string.confirm) : args
                            .confirm_text});
                    dialog.setOnItemClickListener(i -> {
                        // The callback text is run as script: a confirm_callback of "done()" loads
                        // "javascript:done()".
                        if (!TextUtils.isEmpty(args.confirm_callback)) {
                            mFragment.loadUrl("javascript:" + args.confirm_callback);
                        }
                    });
                    // The dialog is built either way but shown only while the host is usable.
                    if (!isActivityFinishing()) {
                        dialog.show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showBong(String args) {
        Logger2.logDebug("showBong", "args = " + args);
        try {

            // type and duration default to 0. "text" is required, and a missing key throws into
            // the catch.
            HashMap<String, Object> dataMap = JsonUtils.fromJson(args, HashMap.class);

            int type = 0;
            int duration = 0;

            if (dataMap.containsKey("type")) {
                type = (int) dataMap.get("type");
            }

            if (dataMap.containsKey("duration")) {
                duration = (int) dataMap.get("duration");
            }

            String text = dataMap.get("text").toString();

            // Only type 59200 is handled. For it, text must parse as an integer, which becomes the
            // ToastDialog type. Other types do nothing.
            switch (type) {
                case 59200:
                    int mType = Integer.parseInt(text);
                    if (!isActivityFinishing()) {
                        new ToastDialog(mContext).setType(mType).setDuration(duration).show();
                    }
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showConfirm(String json) {
        try {
            noticeMethodObserver("showConfirm", new Object[]{json});
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final JsConfirmArgs args = JsonUtils.fromJson(json, JsConfirmArgs.class);
                    WMDialog dialog = new WMDialog(mContext, args.title, args.content);
                    // Button 0 is confirm and button 1 is cancel. Each label falls back to its
                    // default string when empty.
                    dialog.setItemStrings(new String[]{TextUtils.isEmpty(args.confirm_text) ?
                            mContext.getResources().getString(R.string.confirm) : args
                            .confirm_text, TextUtils.isEmpty(args.cancel_text) ? mContext
                            .getResources().getString(R.string.cancel) : args.cancel_text});
                    dialog.setOnItemClickListener(i -> {
                        // Each button runs only its own callback, and an empty callback makes that
                        // button just close the dialog.
                        if (i == 0 && !TextUtils.isEmpty(args.confirm_callback)) {
                            mFragment.loadUrl("javascript:" + args.confirm_callback);
                        } else if (i == 1 && !TextUtils.isEmpty(args.cancel_callback)) {
                            mFragment.loadUrl("javascript:" + args.cancel_callback);
                        }
                    });

                    if (!isActivityFinishing()) {
                        dialog.show();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showLoading() {

        try {

            noticeMethodObserver("showLoading", null);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Pairs with hideLoading. The dialog from the constructor is reused, so
                    // repeated calls show the same instance.
                    if (!isActivityFinishing()) {
                        mDialogLoad.show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showNativeEmptyView() {
        // Does nothing when no callback is registered. Because the constructor registers the
        // fragment, this is null only after the setter clears it.
        if (mGlobalPageFinishedCallback != null) {
            // -1: page failed to load
            mGlobalPageFinishedCallback.onPageFinished(-1);
        }
    }

    @JavascriptInterface
    public void showTaskAlert(String args) {
        if (TextUtils.isEmpty(args)) {
            return;
        }

        try {
            GMExtra extra = JsonUtils.fromJson(args, GMExtra.class);
            boolean additionalDataValid = false;
            // The additional-data check is skipped entirely when ApiLogger.shouldFilter says so
            // for the application context.
            if (!ApiLogger.shouldFilter(AppContextHolder.getInstance().getContext())) {
                if (extra != null && !TextUtils.isEmpty(extra.general_additional_data)) {
                    additionalDataValid = ApiLogger.isAdditionalDataValid
                            (extra.general_additional_data);
                }
            }
            // Valid additional data ends the call without showing an alert. Only the other path
            // can show one.
            if (additionalDataValid) {
                return;
            } else {
                // Both extra_key and extra_data are required.
                if (extra == null || TextUtils.isEmpty(extra.extra_key) || TextUtils.isEmpty
                        (extra.extra_data)) {
                    return;
                }

                // Only the "task_alert" key is handled. The view is built with the application
                // context and shown through ToastUtils2.
                if (extra.extra_key.equals("task_alert")) {
                    Context context = AppContextHolder.getInstance().getContext();
                    GlobalTaskAlertView view = new GlobalTaskAlertView(context).setData(extra
                            .extra_data);
                    ToastUtils2.showView(view);
                }
            }
        } catch (Exception e) {
            // Errors here are logged through Logger2 rather than printed.
            Logger2.logError(e.toString());
        }
    }

    @JavascriptInterface
    public void showToast(final String json) {
        try {

            noticeMethodObserver("showToast", new Object[]{json});

            // The JSON is parsed on the calling thread, while "text" and "duration" are read
            // inside the UI runnable.
            final HashMap<String, Object> map = JsonUtils.fromJson(json, HashMap.class);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text = map.get("text").toString();
                    // duration defaults to 0, and an empty text shows no toast.
                    int duration = map.containsKey("duration") ? (int)
                            map.get("duration") : 0;
                    if (!TextUtils.isEmpty(text)) {
                        ToastUtils2.showToastWithDuration(text, duration);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showWXShareView(String shareJson) {
        // Skipped entirely when the host is finishing or not a BaseActivity.
        if (!isActivityFinishing()) {
            try {
                ShareBean shareBean = JsonUtils.fromJson(shareJson, ShareBean.class);
                new DialogForWXShare(mContext, new DialogForWXShare.IShareWebView() {
                    @Override
                    public void loadUrl(String url) {
                        // The dialog can ask for a URL to be loaded in this page's WebView. That
                        // is skipped once the fragment is gone.
                        if (mFragment != null) {
                            mFragment.getWebView().loadUrl(url);
                        }
                    }
                }).setShareParams(shareBean).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void signNeverNotify() {
        try {
            // Only closes the host activity.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void skipToThirdApp(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        Map<String, String> map = (Map<String, String>) JsonUtils.parse(params);
        if (map == null || TextUtils.isEmpty(map.get("target_url"))) {
            return;
        }

        Uri uri = Uri.parse(map.get("target_url"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When no installed app handles the URI the exception is caught, and the page is not told.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void syncSSOInfo(String args) {
        if (TextUtils.isEmpty(args)) {
            return;
        }

        try {
            SyncSSOBean syncSSOBean = JsonUtils.fromJson(args, SyncSSOBean.class);

            // 存数据
            CacheManager.getCache(Constants.USER_PREF).put("user_uid", syncSSOBean.user_id)
                    .put("islogon", true)
                    .put("username", syncSSOBean.nickname)
                    .put("potrait", syncSSOBean.portrait)
                    .put("doctor_id", syncSSOBean.doctor_id)
                    .put("doctor_name", syncSSOBean.doctor_name)
                    .put("userphone", syncSSOBean.account_phone)
                    .put("has_password", syncSSOBean.has_password)
                    .put("isDoctor", !TextUtils.isEmpty(syncSSOBean.doctor_id))
                    .put("sended_registration_id", false).apply();

            // The cookie is stored under the API base URL so requests made through RetrofitManager
            // send it.
            URI uri = URI.create(ApiClient.getBaseUrl());
            HttpCookie httpCookie = new HttpCookie("sessionid", syncSSOBean.cookie);
            httpCookie.setDomain(syncSSOBean.domain);
            httpCookie.setPath("/");
            // 365*24*60*60 = 31536000 seconds, so the session cookie lasts a year unless replaced.
            httpCookie.setMaxAge(365 * 24 * 60 * 60);
            RetrofitManager.getInstance().getCookieManager().getCookieStore().add(uri, httpCookie);

            // Registration is sent only if the main service already exists. The preference reset
            // above stays in place either way.
            if (BaseApplication.getInstance().mainService != null) {
                BaseApplication.getInstance().mainService.sendRegistrationId(mContext);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void trackEvent(final String args) {
        try {

            noticeMethodObserver("trackEvent", new Object[]{args});

            // Parsed on the calling thread. The event itself is sent from the UI thread.
            final JsEventArgs d = JsonUtils.fromJson(args, JsEventArgs.class);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (d != null && !TextUtils.isEmpty(d.type)) {
                        // nowSend "1" uses onEventNow. Any other value, including null, uses
                        // onEvent. A null result or empty type sends nothing.
                        if (TextUtils.equals("1", d.nowSend)) {
                            StatisticsSDK.onEventNow(d.type, JsonUtils.fromJson(d.params,
                                    HashMap.class));
                        } else {
                            StatisticsSDK.onEvent(d.type, JsonUtils.fromJson(d.params,
                                    HashMap.class));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void checkAuthority(String args) {
        ApiLogger.checkAuthority(mContext, args);
    }

    @JavascriptInterface
    public int checkNetworkState() {
        // Returned as 1 or 0 rather than boolean.
        return NetworkUtils.isNetworkAvailable(mContext) ? 1 : 0;
    }

    @JavascriptInterface
    public String domain() {
        // Prefers the ApiClient.baseUrl field and falls back to getBaseUrl() when it is empty.
        return TextUtils.isEmpty(ApiClient.baseUrl) ? ApiClient.getBaseUrl() : ApiClient
                .baseUrl;
    }

    @JavascriptInterface
    public void hybridExposure(final String json) {
        // Parsing and sending both run on BackgroundTaskRunner, so the page thread is not held up.
        // The event goes to its own endpoint.
        BackgroundTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                StatisticsSDK.onEventNow("page_precise_exposure", JsonUtils.parseObject(json),
                        "https://log.analytics.example/log/precise_exposure");
            }
        });
    }

    @JavascriptInterface
    public int isUserLogin() {
        // Reads the "islogon" flag that syncSSOInfo sets, returning 1 or 0. It defaults to not
        // logged in when the flag is missing.
        if (!CacheManager.getCache(Constants.USER_PREF).get("islogon", false)) {
            return 0;
        }
        return 1;
    }

    @JavascriptInterface
    public void logout() {
        BaseApplication.instance.logout(mContext, new BaseApplication.OnLogOutCompleteListener
                () {
            @Override
            public void onLogOutSuccess() {
                // After logout a hybrid host opens its own login. Other hosts route to the login
                // page with is_one_key_login set. A failed logout does nothing.
                if (mContext instanceof BaseHybridActivity) {
                    ((BaseHybridActivity) mContext).startLogin();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_one_key_login", true);
                    RouteNavigator2.navigateWithBundle(mContext, "/selledex/login",
                            bundle);
                }
            }

            @Override
            public void onLogOutFailure() {

            }
        });
    }

    @JavascriptInterface
    public int navigationbarHeight() {
        // Adds 56 to the status-bar height after px2dp, and the int cast drops any fraction: if
        // px2dp yields 24.0 the page receives 80.
        return (int) (DensityUtils.px2dp(ScreenUtils.getStatusBarHeight()) + 56);
    }

    @JavascriptInterface
    public void saveImage(final String b64img) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The base64 image is forwarded unchanged, and only a CommonWebViewActivity host
                // acts on it.
                if (mContext instanceof CommonWebViewActivity) {
                    ((CommonWebViewActivity) mContext).saveImage(b64img);
                }
            }
        });
    }

    @JavascriptInterface
    public void sendMessageWithBody(String phone, String body) {
        // smsto: opens a messaging app addressed to the phone number, with the "sms_body" extra
        // prefilling the text.
        mContext.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" +
                phone)).putExtra("sms_body", body));
    }

    /**
     * Returns this so setters can be chained. Passing null turns off controlTitleBarVisible.
     */
    public BaseJsToNative setExtraControlListener(ExtraControlListener extraControlListener) {
        this.mExtraControlListener = extraControlListener;
        return this;
    }

    /**
     * Returns this for chaining. Passing null turns off globalDataLoaded.
     */
    public BaseJsToNative setGlobalDataLoadedListener(GlobalDataLoadedListener
                                                              globalDataLoadedListener) {
        this.mGlobalDataLoadedListener = globalDataLoadedListener;
        return this;
    }

    /**
     * Called by the constructor with the fragment. Calling it again replaces that callback.
     */
    public BaseJsToNative setGlobalPageFinishedCallback(GlobalPageFinishedCallback
                                                                globalPageFinishedCallback) {
        this.mGlobalPageFinishedCallback = globalPageFinishedCallback;
        return this;
    }

    @JavascriptInterface
    public void shareBase64ImageMethod(final String b64img) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwarded only to a BaseHybridActivity host, on the UI thread.
                if (mContext instanceof BaseHybridActivity) {
                    ((BaseHybridActivity) mContext).shareBase64Image(b64img);
                }
            }
        });
    }

    @JavascriptInterface
    public void showActiviteGroupTaskType(boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends the "pick_success_notification" local broadcast from the UI thread.
                LocalBroadcastHelper.getInstance(mContext).sendBroadcast(new Intent
                        ("pick_success_notification"));
            }
        });
    }

    /**
     * Receives the raw non-empty JSON from globalDataLoaded on the UI thread.
     */
    public interface GlobalDataLoadedListener {
        void onGlobalDataLoadedListener(String args);
    }

    /**
     * Receives the "show" flag from controlTitleBarVisible on the UI thread.
     */
    public interface ExtraControlListener {
        void onExtraControlListener(boolean show);
    }

    /**
     * The only status this bridge reports itself is -1, from showNativeEmptyView.
     */
    public interface GlobalPageFinishedCallback {

        void onPageFinished(int status);
    }
}
