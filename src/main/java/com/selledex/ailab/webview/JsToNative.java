/*
 * Bridges JavaScript in a hybrid WebView page to native Android features: dialogs, calls, sharing,
 * storage, clipboard, navigation, statistics and video playback. The page calls the
 * @JavascriptInterface methods by name. Android runs these methods on a WebView background thread,
 * so most UI work is posted with runOnUiThread. Most methods check the runtime type of mContext
 * and forward to that host activity, or do nothing when the host does not match. Results go back
 * as return values, or as script that the dialogs run through mFragment.loadUrl("javascript:...").
 * Many calls also report themselves through noticeMethodObserver before acting.
 */
package com.selledex.ailab.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.selledex.ailab.R;
import com.selledex.ailab.constant.Constants;
import com.selledex.ailab.diagnose.ui.activity.VideoInterviewDetailActivity;
import com.selledex.ailab.diagnose.ui.activity.VideoInterviewRecordActivity;
import com.selledex.ailab.diagnose.ui.activity.details.VideoDiagnoseDetailsActivity;
import com.selledex.base.GMActivity;
import com.selledex.base.utils.PermissionUtil;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.common.view.global.GlobalTaskAlertView;
import com.selledex.hybrid.bean.JsAlertArgs;
import com.selledex.component.webview.bean.JsConfirmArgs;
import com.selledex.hybrid.bean.JsEventArgs;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CallUtils;
import unnamed.ApiClient;
import unnamed.ApiLogger;
import unnamed.AppContextHolder;
import unnamed.BackgroundTaskRunner;
import unnamed.CacheManager;
import unnamed.JsonObjectWrapper;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger2;
import unnamed.RouteNavigator2;
import com.selledex.utils.ToastUtils2;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;

/**
 * @ClassName: JsToNative
 * @Description: Js api 主方法
 */
@Keep
public class JsToNative extends BaseJsToNative implements DialogForShare.OnShareListener {
    /**
     * The only loading dialog this bridge uses. It is created once in the constructor, so
     * hideLoading dismisses the same instance that showLoading displayed.
     */
    public DialogLoad mDialogLoad = null;
    /**
     * The host the page lives in. Almost every method branches on its runtime type, so a host of
     * another type simply ignores many calls.
     */
    public Context mContext;
    /**
     * The fragment that handles the contact picker and album requests. It is the same fragment
     * object handed to the base class.
     */
    public CommonHybridFragment hybridFragment;

    /**
     * Stores the context and fragment, builds the loading dialog against that context, and passes
     * the fragment to setGlobalPageFinishedCallback. showNativeEmptyView later reads
     * mGlobalPageFinishedCallback and checks it for null.
     */
    public JsToNative(Context context, CommonHybridFragment fragment) {
        super(context, fragment);
        this.mContext = context;
        mDialogLoad = new DialogLoad(mContext);
        hybridFragment = fragment;
        setGlobalPageFinishedCallback(fragment);
    }

    /**
     * 打开浏览器
     */
    @Override
    @JavascriptInterface
    public void applyForStage(String data) {
        // Passes the string unchanged as a VIEW intent. A malformed URI or a URI no app can handle
        // ends in the catch, and the page gets no signal back.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(data));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dials straight away with ACTION_CALL, which places the call with no dialer confirmation.
     * This happens only when the host is a GMActivity; with any other host the call does nothing.
     */
    @Override
    @JavascriptInterface
    public void callPhone(final String phone) {
        if (mContext instanceof GMActivity) {
            PermissionUtil util = new PermissionUtil();
            util.requestPermissions((GMActivity) mContext, false, "android.permission.CALL_PHONE");
            util.setPermissionGrantedListener(new PermissionUtil.PermissionGranted() {
                @SuppressLint("MissingPermission")
                @Override
                public void onPermissionGranted() {
                    // The call starts only from the permission-granted callback. A denied
                    // permission therefore places no call. The number is appended unchanged after
                    // the "tel:" scheme.
                    mContext.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
                }
            });
        }
    }

    /**
     * Shows the number in a one-item picker before calling. The formatted number is only for
     * display; the raw phone string is the one dialled.
     */
    @Override
    @JavascriptInterface
    public void callPhoneAlert(String title, final String phone) {
        // The list always holds a single entry, so the click index in the listener is never
        // needed.
        List<String> list = new ArrayList<>();
        list.add(StringUtils.formatPhone(phone));

        // Nothing is shown when the host is not a BaseActivity, because isActivityFinishing
        // reports true for any other context.
        if (!isActivityFinishing()) {
            DialogForItems items = new DialogForItems(mContext);
            items.setType(0);
            // An empty or null title falls back to the call_expert string resource.
            items.setTitle(TextUtils.isEmpty(title) ? mContext.getString(R.string.call_expert) : title);
            items.setItems(list);
            items.setItemClickListener(new DialogForItems.ItemClickListener() {
                @Override
                public void click(int index) {
                    if (mContext instanceof GMActivity) {
                        PermissionUtil util = new PermissionUtil();
                        util.requestPermissions((GMActivity) mContext, false, "android.permission.CALL_PHONE");
                        util.setPermissionGrantedListener(new PermissionUtil.PermissionGranted() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onPermissionGranted() {
                                // CallUtils.reset runs only on this path, right before the call
                                // intent. callPhone does not call it.
                                CallUtils.reset();
                                mContext.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
                            }
                        });
                    }
                }
            });
            items.show();
        }
    }

    @Override
    @JavascriptInterface
    public void checkAuthority(String data) {
        // Delegates the whole check to ApiLogger with the host context and the raw string from the
        // page.
        ApiLogger.checkAuthority(mContext, data);
    }

    @Override
    @JavascriptInterface
    public int checkNetworkState() {
        // JavaScript receives an int, so availability is mapped to 1 for online and 0 for offline.
        return NetworkUtils.isNetworkAvailable(mContext) ? 1 : 0;
    }

    /**
     * Posts to the UI thread and hands the raw data to the fragment. The fragment opens the picker
     * and delivers the result.
     */
    @JavascriptInterface
    public void chooseOneContactPerson(final String data) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hybridFragment.chooseContact(data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the calling bridge thread without runOnUiThread. It acts only when the host is a
     * CommonWebViewActivity.
     */
    @JavascriptInterface
    public void clickFloatQuestion() {
        if (mContext instanceof CommonWebViewActivity) {
            ((CommonWebViewActivity) mContext).isFloatQuestion();
        }
    }

    /**
     * 复制文本到剪贴板
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void clipboard(String data) {
        // Null or empty text is skipped with no toast at all.
        if (!TextUtils.isEmpty(data)) {
            try {
                // Below API 11 the older text ClipboardManager is used. Newer systems get a
                // ClipData with a null label.
                if (Build.VERSION.SDK_INT < 11) {
                    ((ClipboardManager) mContext.getSystemService("clipboard")).setText(data);
                } else {
                    ((android.content.ClipboardManager) mContext.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText(null, data));
                }
                // The success toast follows the clipboard write. Any exception skips it and shows
                // the failure toast from the catch instead.
                ToastUtils2.showResToast(R.string.message_item_copy_success);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils2.showResToast(R.string.message_item_copy_failure);
            }
        }
    }

    /**
     * js通知关闭当前H5页面
     */
    @JavascriptInterface
    public void closeCurrentPage() {
        // Posted to the UI thread. Only a VideoDiagnoseDetailsActivity host closes; other hosts
        // ignore the request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof VideoDiagnoseDetailsActivity) {
                    ((VideoDiagnoseDetailsActivity) mContext).closeCurrentPage();
                }
            }
        });
    }

    /**
     * 获取当前域名
     *
     * @return
     */
    @Override
    @JavascriptInterface
    public String domain() {
        // Prefers the static ApiClient.baseUrl. When that value is null or empty, it falls back to
        // ApiClient.getBaseUrl().
        return TextUtils.isEmpty(ApiClient.baseUrl) ? ApiClient.getBaseUrl() : ApiClient.baseUrl;
    }

    /**
     * 从本地存储获取变量key的值
     *
     * @param key
     * @return
     */
    @Override
    @JavascriptInterface
    public String getLocalStorage(String key) {
        // An empty key maps to "webview_key", the same default setLocalStorage uses. For example,
        // setLocalStorage("", "a") followed by getLocalStorage(null) returns "a". A key never
        // stored returns "".
        key = TextUtils.isEmpty(key) ? "webview_key" : key;
        return CacheManager.getCache(Constants.WEBVIEW_PREFS_NAME).get(key, "");
    }

    /**
     * Forwards the raw data on the UI thread, and only to a VideoDiagnoseDetailsActivity host.
     */
    @JavascriptInterface
    public void getVideoPermission(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof VideoDiagnoseDetailsActivity) {
                    ((VideoDiagnoseDetailsActivity) mContext).getVideoPermission(data);
                }
            }
        });
    }

    /**
     * 通知H5 App内数据全部加载完成
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void globalDataLoaded(final String data) {
        // Empty data returns here, so the listener never hears an empty payload.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // The listener is null-checked on the bridge thread, and the callback itself runs on the
        // UI thread.
        if (mGlobalDataLoadedListener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGlobalDataLoadedListener.onGlobalDataLoadedListener(data);
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public void hideLoading() {
        try {
            // The observer is told about the call before the dismissal is posted, with no
            // arguments.
            noticeMethodObserver("hideLoading", null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same guard protects showLoading, so a host that isn't a BaseActivity
                    // neither shows nor dismisses the dialog.
                    if (!isActivityFinishing()) {
                        if (mDialogLoad.isShowing()) {
                            mDialogLoad.dismiss();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * h5页面精确曝光上报
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void hybridExposure(final String data) {
        // Runs on BackgroundTaskRunner rather than the UI thread. The JSON is parsed inside that
        // task, so parse errors arise there and not in this method.
        BackgroundTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                StatisticsSDK.onEventNow("page_precise_exposure", JsonUtils.parseObject(data), "https://log.analytics.example/log/precise_exposure");
            }
        });
    }

    /**
     * 给H5获取用户信息
     *
     * @return
     */
    @Override
    @JavascriptInterface
    public String inflateUserInfo() {
        // Checked in this order. Any host other than BaseHybridActivity or
        // VideoInterviewRecordActivity gets an empty string.
        if (mContext instanceof BaseHybridActivity) {
            return ((BaseHybridActivity) mContext).inflateUserInfo();
        } else if (mContext instanceof VideoInterviewRecordActivity) {
            return ((VideoInterviewRecordActivity) mContext).inflateUserInfo();
        } else {
            return "";
        }
    }

    /**
     * activity 是否结束
     *
     * @return
     */
    @Override
    public boolean isActivityFinishing() {
        // Any context that is not a BaseActivity counts as finishing. Every UI step guarded by
        // this method is then skipped for such hosts.
        if (mContext instanceof BaseActivity)
            return ((BaseActivity) mContext).isFinishing();
        return true;
    }

    /**
     * 检测位置开关是否打开
     *
     * @return
     */
    @Override
    @JavascriptInterface
    public boolean isLocationEnable() {
        // Hosts other than BaseHybridActivity always report the location switch as on.
        if (mContext instanceof BaseHybridActivity) {
            return ((BaseHybridActivity) mContext).isLocationEnabled();
        }
        return true;
    }

    @Override
    @JavascriptInterface
    public int isUserLogin() {
        // Reads the "islogon" flag from the user preferences, which defaults to false. The result
        // is 1 when the flag is true and 0 otherwise.
        if (CacheManager.getCache(Constants.USER_PREFS_NAME).get("islogon", false)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 分享
     *
     * @param json
     */
    @Override
    @JavascriptInterface
    public void jsObjShowShareView(String json) {
        // A JSON parse failure, or a null bean reaching bean.url, lands in the catch, and then no
        // dialog appears.
        try {
            ShareBean bean = JsonUtils.fromJson(json, ShareBean.class);
            String shareFlag = CacheManager.getCache(Constants.USER_PREFS_NAME).get("share_flag", "");
            // This guard has no braces but still covers the whole if/else below it. A finishing
            // host or a non-BaseActivity host shows neither dialog.
            if (!isActivityFinishing())
                if (TextUtils.isEmpty(bean.url)) {
                    // This bridge is registered as the share listener, so the dialog's callbacks
                    // land in onShare and onShareComplete at the end of the class.
                    new DialogForShare.Builder(mContext)
                            .setShareParams(bean)
                            .setOnShareListener(this)
                            .build()
                            .show();
                } else {
                    new DialogForShare.Builder(mContext)
                            .setShareParams(bean)
                            .setCopyLinkUrl(bean.url)
                            .setOnShareListener(this)
                            .build()
                            .show();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回上一层
     *
     * @param animated
     */
    @Override
    @JavascriptInterface
    public void jsPop(boolean animated) {
        // The observer is notified first, with animated boxed in the argument array. Only an
        // Activity host is finished.
        try {
            // The value of animated is passed on exactly as the page sent it.
            noticeMethodObserver("jsPop", new Object[]{animated});
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
                // When animated is false, overridePendingTransition with the activity_standby
                // animation for both enter and exit replaces the default close transition. It must
                // come after finish() to affect that transition.
                if (!animated)
                    ((Activity) mContext).overridePendingTransition(R.anim.activity_standby, R.anim.activity_standby);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到系统设置页面的位置开关
     */
    @Override
    @JavascriptInterface
    public void jumpToLocationSettings() {
        // Only a BaseHybridActivity host opens the settings screen; other hosts ignore the call.
        if (mContext instanceof BaseHybridActivity) {
            ((BaseHybridActivity) mContext).openLocationSettings();
        }
    }

    /**
     * 退出登录
     */
    @Override
    @JavascriptInterface
    public void logout() {
        // Logs out through the application instance. The login screen is opened only on success; a
        // failure callback does nothing.
        BaseApplication.instance.logout(mContext, new BaseApplication.OnLogOutCompleteListener() {
            @Override
            public void onLogOutSuccess() {
                if (mContext instanceof BaseHybridActivity) {
                    ((BaseHybridActivity) mContext).startLogin();
                } else {
                    // Hosts that are not BaseHybridActivity reach login through the route path,
                    // with flag value 0.
                    RouteNavigator2.navigateTo(mContext, "/selledex/login", 0);
                }

            }

            // Failure does nothing, so the page stays where it is.
            @Override
            public void onLogOutFailure() {
            }
        });

    }

    /**
     * 给H5获取native预加载数据
     *
     * @return
     */
    @Override
    @JavascriptInterface
    public String nativeDataLoaded() {
        // Each supported host provides its own preloaded data, checked in this order. Any other
        // host returns an empty string.
        if (mContext instanceof BaseHybridActivity) {
            return ((BaseHybridActivity) mContext).nativeDataLoaded();
        } else if (mContext instanceof VideoDiagnoseDetailsActivity) {
            return ((VideoDiagnoseDetailsActivity) mContext).nativeDataLoaded();
        } else if (mContext instanceof VideoInterviewRecordActivity) {
            return ((VideoInterviewRecordActivity) mContext).nativeDataLoaded();
        } else if (mContext instanceof VideoInterviewDetailActivity) {
            return ((VideoInterviewDetailActivity) mContext).nativeDataLoaded();
        } else {
            return "";
        }
    }

    /**
     * 获取当前状态栏和title高度
     */
    @Override
    @JavascriptInterface
    public int navigationbarHeight() {
        //navigationbar 56dp
        return (int) (DensityUtils.getStatusBarHeight(AppContextHolder.getInstance().getContext()) + 56.0F);
    }

    /**
     * 新人领取优惠券成功回调，通知刷新券列表
     *
     * @param received
     */
    @Override
    @JavascriptInterface
    public void newbieCouponGot(int received) {
        // Only the value 1 sends the refresh broadcast. A value of 0 and every other value do
        // nothing.
        switch (received) {
            case 1:
                try {
                    // The inner Intent carries the action, and the outer constructor copies it.
                    // Receivers registered for "broadcast_newbie_coupon_got" through
                    // LocalBroadcastHelper get the copy.
                    LocalBroadcastHelper.getInstance(mContext).sendBroadcast(new Intent(new Intent("broadcast_newbie_coupon_got")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0:
            default:
        }
    }

    /**
     * Unlike most bridge methods, this one notifies the observer inside the posted UI-thread task.
     * It then hands the JS callback name and the crop flag to the fragment.
     */
    @JavascriptInterface
    public void openAlbum(final String completeCallback, final boolean needCrop) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noticeMethodObserver("openAlbum", new Object[]{completeCallback, needCrop});
                    hybridFragment.openAlbum(completeCallback, needCrop);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示浏览器
     *
     * @param url
     */
    @Override
    @JavascriptInterface
    public void openBrowser(final String url) {
        // The observer is notified before the user confirms. The browser opens only after the user
        // taps the first button of the dialog.
        noticeMethodObserver("openBrowser", new Object[]{url});
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isActivityFinishing()) {
                    WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.open_broswer_warning);
                    dialog.setItemStrings(new int[]{R.string.yes, R.string.no});
                    dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Index 0 maps to R.string.yes because of the item order set above.
                            // The "no" button at index 1 just closes without action.
                            if (index == 0) {
                                try {
                                    if (mContext instanceof GMActivity) {
                                        ((GMActivity) mContext).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                                    } else {
                                        mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * 全屏播放视频
     *
     * @param data
     */
    @JavascriptInterface
    public void playVideo(String data) {
        // A parse failure, or any exception while reading keys, is caught at the end, and nothing
        // plays.
        try {
            JsonObjectWrapper jsonParams = JsonUtils.parseObject(data);
            String path = jsonParams.getString("url");
            String topicId = jsonParams.getString("topic_id");
            String playFrom = jsonParams.getString("page_name");
            String cardType = jsonParams.getString("card_type");
            String businessId = jsonParams.getString("business_id");
            // The defaults used when a key is absent are seek 0, position 0 and state 1.
            long seek = 0;
            int position = 0;
            long currentTime;
            int state = 1;
            if (jsonParams.containsKey("currentTime")) {
                // The page sends seconds and the player expects milliseconds. For example, 12.5
                // becomes 12500. The cast truncates, so 1.0007 becomes 1000.
                currentTime = (long) (jsonParams.getDoubleValue("currentTime") * 1000);
                seek = currentTime;
            }

            if (jsonParams.containsKey("index")) {
                position = jsonParams.getInt("index");
            }

            if (jsonParams.containsKey("state")) {
                state = jsonParams.getInt("state");
            }

            // An empty url returns only after all other keys have been read, and no player starts.
            if (TextUtils.isEmpty(path))
                return;
            // A GMActivity host gets the seek, index and state extras, and receives a result under
            // request code 1011. Other contexts start the player with only the path, ids and
            // source, and get no result back.
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivityForResult(new Intent(mContext, VideoPlayerActivity.class)
                        .putExtra("videoPath", path)
                        .putExtra("topic_id", topicId)
                        .putExtra("business_id", businessId)
                        .putExtra("card_type", cardType)
                        .putExtra("play_seek", seek)
                        .putExtra("position", position)
                        .putExtra("video_state", state)
                        .putExtra("play_from", playFrom), 1011);
            } else {
                mContext.startActivity(new Intent(mContext, VideoPlayerActivity.class)
                        .putExtra("videoPath", path)
                        .putExtra("topic_id", topicId)
                        .putExtra("business_id", businessId)
                        .putExtra("card_type", cardType)
                        .putExtra("play_from", playFrom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名认证
     */
    @Override
    @JavascriptInterface
    public void realNameAuthentication() {
        // Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required to start an activity
        // from outside an Activity.
        RouteNavigator2.navigateTo(BaseApplication.instance.getApplicationContext(), "/selledex/authorize_phone", Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * UI右上角按钮初始化，自定义右上角按钮图标
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void rightbuttonCallBack(String data) {
        // Empty data returns early. The icon_url is parsed on the bridge thread and captured for
        // the UI-thread task.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JsonObjectWrapper jsonParams = JsonUtils.parseObject(data);
        String iconUrl = jsonParams.getString("icon_url");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof CommonWebViewActivity) {
                    ((CommonWebViewActivity) mContext).setRightButtonState(iconUrl);
                }
            }
        });
    }

    /** The page asks for the screen's header as it scrolls (a JSON with the title); detail screens show it. */
    @JavascriptInterface
    public void scrollSetHeader(String data) {
    }

    /**
     * 系统级别的发短信
     *
     * @param phoneNumber
     * @param body
     */
    @Override
    @JavascriptInterface
    public void sendMessageWithBody(String phoneNumber, String body) {
        // Opens the messaging app with the number and the prefilled body in "sms_body". The
        // message is not sent. The phone number is appended unchanged after "smsto:".
        mContext.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + phoneNumber))
                .putExtra("sms_body", body));
    }

    /**
     * 给本地存储设置变量key的值为value
     *
     * @param key
     * @param value
     */
    @Override
    @JavascriptInterface
    public void setLocalStorage(String key, String value) {
        // Uses the same "webview_key" default as getLocalStorage. apply() writes asynchronously,
        // but a read straight after still sees the value.
        key = TextUtils.isEmpty(key) ? "webview_key" : key;
        CacheManager.getCache(Constants.WEBVIEW_PREFS_NAME).put(key, value).apply();
    }

    /**
     * 第三方分享，分享BASE64的图片
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void shareBase64ImageMethod(final String data) {
        // Only a BaseHybridActivity host shares the Base64 image; other hosts ignore it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof BaseHybridActivity) {
                    ((BaseHybridActivity) mContext).shareBase64Image(data);
                }
            }
        });
    }

    /**
     * 分享到
     *
     * @param content
     * @param platform
     */
    @Override
    @JavascriptInterface
    public void shareWithType(String content, String platform) {
        // A JSON parse failure goes to the catch before the observer hears of the call.
        try {
            ShareBean bean = JsonUtils.fromJson(content, ShareBean.class);
            // The observer field is used directly here, guarded by its own null check, instead of
            // through noticeMethodObserver.
            if (methodObserve != null) {
                methodObserve.onMethodInvoke("shareWithType", new Object[]{content, platform});
            }

            // The dialog is built only to call share for the named platform. show() is never
            // called, so the user sees no share sheet.
            new DialogForShare.Builder(mContext)
                    .setShareParams(bean)
                    .build()
                    .share(platform, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新版分享
     *
     * @param shareContent
     */
    @Override
    @JavascriptInterface
    public void sharewithType(String shareContent) {
        // Both "type" and "share_data" must be present and non-empty. If either is missing,
        // nothing is shared.
        if (shareContent == null || TextUtils.isEmpty(shareContent)) {
            return;
        }
        // A payload that parses to null also stops here.
        JsonObjectWrapper shareMap = JsonUtils.parseObject(shareContent);
        if (shareMap == null) {
            return;
        }
        String type = "";
        ShareBean shareBean = null;
        if (shareMap.containsKey("type")) {
            type = shareMap.getString("type");
        }

        if (shareMap.containsKey("share_data")) {
            shareBean = JsonUtils.fromJson(shareMap.getString("share_data"), ShareBean.class);
        }

        // mContext is cast to Activity, so this path expects the host to be an Activity.
        if (type != null && !TextUtils.isEmpty(type) && shareBean != null) {
            PlatformUtils.getInstance().sharePlatform((Activity) mContext, type, false, shareBean, null);
        }

    }

    @JavascriptInterface
    public void showActionSheet(String json) {

    }

    /**
     * 显示提示弹窗
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void showAlert(final String data) {
        // The try covers the observer call and posting the task. Parsing and building the dialog
        // run later on the UI thread, outside this catch.
        try {
            noticeMethodObserver("showAlert", new Object[]{data});
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final JsAlertArgs argsAlert = JsonUtils.fromJson(data, JsAlertArgs.class);
                    WMDialog dialog = new WMDialog(mContext, argsAlert.title, argsAlert.content);
                    // The dialog has a single button, labelled with confirm_text, or the default
                    // confirm string when that is empty.
                    dialog.setItemStrings(new String[]{TextUtils.isEmpty(argsAlert.confirm_text) ? mContext.getResources().getString(R.string.confirm) : argsAlert.confirm_text});
                    dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // A non-empty confirm_callback is run in the page as a "javascript:"
                            // URL on mFragment. An empty one makes the button only close the
                            // dialog.
                            if (!TextUtils.isEmpty(argsAlert.confirm_callback)) {
                                mFragment.loadUrl("javascript:" + argsAlert.confirm_callback);
                            }
                        }
                    });
                    // The dialog is built before the guard but shown only while the host is a
                    // BaseActivity that is not finishing.
                    if (!isActivityFinishing())
                        dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看全部卡片
     */
    @JavascriptInterface
    public void showAllCard() {
        // Posted to the UI thread, and only a VideoDiagnoseDetailsActivity host reacts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof VideoDiagnoseDetailsActivity) {
                    ((VideoDiagnoseDetailsActivity) mContext).showAllCard();
                }
            }
        });

    }

    @Override
    @JavascriptInterface
    public void showBong(String json) {
    }

    /**
     * 查看投诉图
     *
     * @param data
     */
    @JavascriptInterface
    public void showComplaint(final String data) {
        // Forwards the data to showComplaint on a VideoInterviewDetailActivity host. viewComplaint
        // below goes to showComplaintsDialog instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof VideoInterviewDetailActivity) {
                    ((VideoInterviewDetailActivity) mContext).showComplaint(data);
                }
            }
        });
    }

    /**
     * 显示确认弹窗
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void showConfirm(final String data) {
        try {
            noticeMethodObserver("showConfirm", new Object[]{data});
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // There are two buttons in a fixed order. Index 0 confirms and index 1
                    // cancels, and each falls back to a default label when its text is empty.
                    final JsConfirmArgs argsConfirm = JsonUtils.fromJson(data, JsConfirmArgs.class);
                    WMDialog dialog = new WMDialog(mContext, argsConfirm.title, argsConfirm.content);

                    dialog.setItemStrings(new String[]{
                            TextUtils.isEmpty(argsConfirm.confirm_text) ? mContext.getResources().getString(R.string.confirm) : argsConfirm.confirm_text,
                            TextUtils.isEmpty(argsConfirm.cancel_text) ? mContext.getResources().getString(R.string.cancel) : argsConfirm.cancel_text
                    });
                    dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Each index runs only its own callback, and only when that callback
                            // is non-empty. An empty callback makes that button run no script.
                            if (index == 0 && !TextUtils.isEmpty(argsConfirm.confirm_callback)) {
                                mFragment.loadUrl("javascript:" + argsConfirm.confirm_callback);
                            } else if (index == 1 && !TextUtils.isEmpty(argsConfirm.cancel_callback)) {
                                mFragment.loadUrl("javascript:" + argsConfirm.cancel_callback);
                            }
                        }
                    });
                    if (!isActivityFinishing())
                        dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看医助卡片
     *
     * @param data
     */
    @JavascriptInterface
    public void showCounsellorCard(final String data) {
        // Posted to the UI thread, and only a VideoDiagnoseDetailsActivity host reacts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof VideoDiagnoseDetailsActivity) {
                    ((VideoDiagnoseDetailsActivity) mContext).showCounsellorCard(data);
                }
            }
        });

    }

    @Override
    @JavascriptInterface
    public void showLoading() {
        try {
            // The observer is notified on the bridge thread, before the show is posted.
            noticeMethodObserver("showLoading", null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the single shared mDialogLoad. Repeated calls reuse it, so one
                    // hideLoading dismisses it.
                    if (!isActivityFinishing())
                        mDialogLoad.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示App内空页面
     */
    @Override
    @JavascriptInterface
    public void showNativeEmptyView() {
        // Passes -1 to the page-finished callback, and nothing happens when no callback is set.
        if (mGlobalPageFinishedCallback != null) {
            mGlobalPageFinishedCallback.onPageFinished(-1);
        }
    }

    /**
     * 显示任务浮层
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void showTaskAlert(String data) {
        // Empty data returns at once.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            GMExtra extra = JsonUtils.fromJson(data, GMExtra.class);
            boolean isAuth = false;
            // The check runs only when ApiLogger.shouldFilter returns false, the JSON parsed, and
            // general_additional_data is non-empty. Otherwise isAuth stays false.
            if (!ApiLogger.shouldFilter(AppContextHolder.getInstance().getContext()) && extra != null && !TextUtils.isEmpty(extra.general_additional_data)) {
                isAuth = ApiLogger.isAdditionalDataValid(extra.general_additional_data);
            }
            // A true isAuth ends the method, and no task view is shown.
            if (isAuth) {
                return;
            }

            // A view appears only when extra_key is exactly "task_alert" and both key and data are
            // non-empty.
            if (extra != null && !TextUtils.isEmpty(extra.extra_key) && !TextUtils.isEmpty(extra.extra_data)) {
                if (extra.extra_key.equals("task_alert")) {
                    // Built on the application context and shown through ToastUtils2.showView, so
                    // the view does not depend on the host activity.
                    Context context = AppContextHolder.getInstance().getContext();
                    GlobalTaskAlertView view = new GlobalTaskAlertView(context);
                    view.setData(extra.extra_data);
                    ToastUtils2.showView(view);
                }
            }
        } catch (Exception ex) {
            // Unlike the other methods, failures here are logged through Logger2 rather than
            // printed as stack traces.
            Logger2.logError(ex.toString());
        }
    }

    /**
     * 显示toast
     */
    @Override
    @JavascriptInterface
    public void showToast(final String json) {
        try {
            noticeMethodObserver("showToast", new Object[]{json});
            // The JSON is parsed on the bridge thread. Reading the "text" and "duration" entries
            // happens later inside the UI task.
            final HashMap map = JsonUtils.fromJson(json, HashMap.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String title = map.get("text").toString();
                    // The duration defaults to 0 when "duration" is absent. The value is handed to
                    // ToastUtils2 unchanged.
                    int time = 0;
                    if (map.containsKey("duration")) {
                        time = (int) map.get("duration");
                    }
                    // An empty text shows no toast.
                    if (!TextUtils.isEmpty(title)) {
                        ToastUtils2.showToastWithDuration(title, time);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示分享小程序
     */
    @Override
    @JavascriptInterface
    public void showWXShareView(String data) {
        // The guard has no braces, so it covers the whole try. A non-BaseActivity or finishing
        // host shows nothing.
        if (!isActivityFinishing())
            try {
                ShareBean bean = JsonUtils.fromJson(data, ShareBean.class);
                // When mFragment exists, the dialog's callback loads the URL it returns into the
                // fragment's WebView. When mFragment is null, the dialog gets null instead.
                new DialogForWXShare(mContext, mFragment == null ? null : url -> mFragment.getWebView().loadUrl(url))
                        .setShareParams(bean).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 负责关闭webview
     */
    @Override
    @JavascriptInterface
    public void signNeverNotify() {
        // Finishes an Activity host. Unlike jsPop, it notifies no observer and does not change the
        // transition.
        try {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到第三方应用
     *
     * @param data
     */
    @Override
    @JavascriptInterface
    public void skipToThirdApp(String data) {
        // Empty data is ignored. The JSON must parse to a map holding a non-empty "target_url".
        if (!TextUtils.isEmpty(data)) {
            Map params = (Map) JsonUtils.parse(data);
            // The value is cast to CharSequence for the emptiness check and to String for parsing.
            if (params != null && !TextUtils.isEmpty((CharSequence) params.get("target_url"))) {
                try {
                    // Any failure to parse the URI or to find an app that handles it is caught,
                    // and the page is not told.
                    Uri uri = Uri.parse((String) params.get("target_url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @JavascriptInterface
    public void trackEvent(String data) {
        try {
            // The observer hears the raw data before parsing. A parse failure goes to the catch,
            // and then no event is posted.
            noticeMethodObserver("trackEvent", new Object[]{data});
            final JsEventArgs eventArgs = JsonUtils.fromJson(data, JsEventArgs.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null result or an empty event type stops here, on the UI thread.
                    if (null == eventArgs || TextUtils.isEmpty(eventArgs.type)) return;

                    // Only nowSend equal to "1" goes through onEventNow. Null and any other value
                    // use onEvent. In both cases the params JSON string is parsed into a HashMap.
                    if (TextUtils.equals("1", eventArgs.nowSend)) {
                        StatisticsSDK.onEventNow(eventArgs.type, JsonUtils.fromJson(eventArgs.params, HashMap.class));
                    } else {
                        StatisticsSDK.onEvent(eventArgs.type, JsonUtils.fromJson(eventArgs.params, HashMap.class));
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看投诉图
     *
     * @param data
     */
    @JavascriptInterface
    public void viewComplaint(final String data) {
        // Forwards the data to showComplaintsDialog, and only on a VideoInterviewDetailActivity
        // host.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof VideoInterviewDetailActivity) {
                    ((VideoInterviewDetailActivity) mContext).showComplaintsDialog(data);
                }
            }
        });
    }

    /**
     * 查看确认书
     *
     * @param data
     */
    @JavascriptInterface
    public void viewConfirm(final String data) {
        // Only a VideoInterviewRecordActivity host receives the data.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof VideoInterviewRecordActivity) {
                    ((VideoInterviewRecordActivity) mContext).viewConfirm(data);
                }
            }
        });
    }

    /**
     * 查看评价
     *
     * @param data
     */
    @JavascriptInterface
    public void viewEvaluate(final String data) {
        // Forwards the data to showCommendDialog, and only on a VideoInterviewRecordActivity host.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof VideoInterviewRecordActivity) {
                    ((VideoInterviewRecordActivity) mContext).showCommendDialog(data);
                }
            }
        });
    }

    /**
     * Share events from the dialogs built in jsObjShowShareView arrive here, and neither this
     * method nor onShareComplete acts on them.
     */
    @Override
    public void onShare(String enumString) {
    }

    @Override
    public void onShareComplete(String enumString) {
    }
}
