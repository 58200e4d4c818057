/*
 * Hosts an onboarding questionnaire web page in a hybrid fragment, then sends the user on to the
 * next screen. initialize builds the survey URL from cached launch data, wires a JS bridge whose
 * global-data callback fills questionBean, and mounts the fragment. navigateNext reads the
 * next-page URI: a daily guide host opens an upload prompt that leads through camera permission,
 * the album picker and an upload service; any other URI opens by view intent; an empty one opens
 * MainActivity. openNextPage is the exit used after picking or declining. EventBus events of type
 * 26 send a province result back to the page through JavaScript.
 */
package com.torlelia.zhensuo.module.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.album.core.AlbumActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.torlelia.zhensuo.common.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.bean.GrayPageInformationBean;
import com.torlelia.zhensuo.module.login.bean.LoginQuestionBean;
import com.torlelia.zhensuo.module.mark.bean.MarkLimitBean;
import com.torlelia.zhensuo.module.mark.dialog.DialogForMarkPicUploadRcmd;
import com.torlelia.zhensuo.module.mark.service.MarkUploadImageService;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient;
import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.EventMessage;
import unnamed.IntParser;
import unnamed.JsonObjectWrapper;
import unnamed.PermissionManager;
import unnamed.ResponseCallback;
import unnamed.ServiceConfigLoader;
import unnamed.StatisticsEventsKt;
import unnamed.EmptyChecker;
import unnamed.UrlParamAppender;

/**
 * des: 启动页
 */
@Route(path = "/selledex/login_questions")
public class LoginQuestionMultiSelectActivity extends BaseActivity {

    /**
     * Filled by the view binding class; its id is also the container that initialize swaps the
     * hybrid fragment into.
     */
    @BindView(R.id.base_hybrid_content)
    public FrameLayout flHybridContent;
    /**
     * Created in initHybridContent; onMainEvent later reaches its web view.
     */
    public CommonHybridFragment hybridFragment;
    /**
     * Gets the referrer fields in initialize and is serialized by nativeDataLoaded.
     */
    public JsonObjectWrapper params = new JsonObjectWrapper();

    /**
     * Stays null until the page delivers non-empty JSON; until then both navigation methods append
     * no is_ugc or kyc_display_section parameters.
     */
    public LoginQuestionBean questionBean;
    public Disposable disposable;
    public CommonDialog doubleCheckDialog;
    public DialogForMarkPicUploadRcmd markDialog;
    /**
     * Parsed from the daily guide URI in navigateNext, then reused in the album deep link, the
     * upload service extras and loadMarkLimit.
     */
    public String dailyCheckId;
    /**
     * Defaults to 0 when the URI carries no daily_check_type.
     */
    public int dailyCheckType;

    /**
     * True only until the first openAlbum call, so only the first album launch gets the pick tip
     * toast.
     */
    public boolean showPickTips = true;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_login_question_multi_select;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed for both down and up events, so the user can only leave through
        // the questionnaire flow.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void intentWithActionView(Uri actionUri) {
        super.intentWithActionView(actionUri);
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "start_question";
        initHybridContent();
        // The URL is set before replaceFragmentByTag attaches the fragment.
        hybridFragment.setUrl(loadUrl());
        addReferrerParams(params);
        replaceFragmentByTag(R.id.base_hybrid_content, hybridFragment,
                "login_question_hybrid_webview");
    }

    /**
     * With start_app_count 1 and no kyc_share_social cached, the result is the base URL plus
     * "/phantom/servey/1?isLaunch=1&kycShareSocial=1"; any other count, such as 0 or 2, gives
     * isLaunch=0.
     */
    public final String loadUrl() {
        String targetPage = "";
        if (CacheManager.getCache(Constants.selledexCache).get("start_app_count", 0) == 1) {
            targetPage = "?isLaunch=1";
        } else {
            targetPage = "?isLaunch=0";
        }
        int kycShareSocial = CacheManager.getCache(Constants.selledexCache).get("kyc_share_social", 1);
        targetPage += "&kycShareSocial=" + kycShareSocial;
        return ApiClient.getBaseUrl() + "/phantom/servey/1" + targetPage;
    }

    public final void initHybridContent() {
        hybridFragment = new ActivityHybridFragment();
        JsToNative jsToNative = new JsToNative(this, (ActivityHybridFragment) hybridFragment);
        jsToNative.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {
            @Override
            public void onGlobalDataLoadedListener(String jsonString) {
                // Empty data from the page closes the activity without navigating; otherwise the
                // JSON is parsed into questionBean by Gson.
                if (TextUtils.isEmpty(jsonString)) {
                    finish();
                } else {
                    questionBean = new Gson().fromJson(jsonString, LoginQuestionBean.class);
                }
            }
        });
        hybridFragment.setJsToNative(jsToNative);
    }

    /**
     * Returns params as JSON, which includes the referrer fields once initialize has run.
     */
    public String nativeDataLoaded() {
        return params.toJSONString();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    public void onSkip() {
        navigateNext();
    }

    /**
     * Appends the questionnaire results to the next-page URI before deciding where to go; the
     * daily guide branch keeps the activity open for the upload dialog, while the other two
     * branches start a screen and finish.
     */
    public final void navigateNext() {
        String urlStr = GrayPageInformationBean.getNextPageUri();
        if (!TextUtils.isEmpty(urlStr)) {
            if (null != questionBean) {
                urlStr = UrlParamAppender.appendParam(urlStr, "is_ugc", questionBean.isUgc());
                if (!EmptyChecker.isEmpty(questionBean.getKyc_display_section())) {
                    urlStr = UrlParamAppender.appendParam(urlStr, "kyc_display_section", questionBean.getKyc_display_section());
                }
            }
            Uri uri = Uri.parse(urlStr);
            String uriHost = uri.getHost();
            if (!TextUtils.isEmpty(uriHost) && "/selledex/daily_guide".endsWith(uriHost)) {
                dailyCheckId = uri.getQueryParameter("daily_check_id");
                String checkType = uri.getQueryParameter("daily_check_type");
                dailyCheckType = EmptyChecker.isEmpty(checkType) ? 0 : IntParser.parseInt(checkType);
                markDialog = new DialogForMarkPicUploadRcmd(mContext);
                markDialog.setSource(PAGE_NAME);
                markDialog.setClickListener(new DialogForMarkPicUploadRcmd.OnClickListener() {
                    @Override
                    public void onClick(int type) {
                        // Branches on the dialog's result field, not on the type argument: 1 asks
                        // for the camera, any other value shows the confirmation dialog.
                        if (1 == markDialog.result) {
                            requestCameraPermission();
                        } else {
                            // 立即进入， 弹出二次确认
                            showDoubleCheckDialog();
                        }
                    }
                });
                markDialog.show();
                // Runs while the dialog is showing; its reply caches the camera hint that
                // openAlbum reads later.
                loadMarkLimit();
            } else {
                // The new-task flag lets the URI start its screen from here; finishing removes
                // this page from the back stack.
                startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        } else {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }
    }

    /**
     * The disposable is kept so onDestroy can cancel a pending request. Denial shows a toast and
     * runs navigateNext again, which rebuilds the upload dialog from the next-page URI.
     */
    public final void requestCameraPermission() {
        String[] permissionList = new String[]{Manifest.permission.CAMERA};
        disposable = PermissionManager.getInstance().requestPermissions(mContext, false, false,
                new RequestPermissionListener() {
                    @Override
                    public void onRequestFail() {
                        ToastUtils2.showResToast(R.string.mark_permission_deny_toast);
                        navigateNext();
                    }

                    @Override
                    public void onRequestSuccess() {
                        openAlbum();
                    }
                }, permissionList);
    }

    public final void openAlbum() {
        // 调起相册
        Intent intent = new Intent(mContext, AlbumActivity.class);
        intent.putExtra("selectOnly", true);
        intent.putExtra("skip_extra", true);
        intent.putExtra("jump_daka_camera_extra", String.format(
                "selledex://daily_check?from=%s&daily_check_id=%s&daily_check_type=%d", "album", dailyCheckId, dailyCheckType));
        intent.putExtra("max_pic_num", 1);
        intent.putExtra("right_skip_text_extra", getString(R.string.album_extra_skip));
        intent.putExtra("single_pic_normal_select_extra", true);
        //key：is_first_start_kyc_extra(是否首次启动),value :1是  0否
        boolean isFirst = CacheManager.getCache(Constants.selledexCache).get("start_app_count", 0) == 1;
        // "1" only when the launch count is exactly 1.
        intent.putExtra("is_first_start_kyc_extra", isFirst ? "1" : "0");
        // The hint is cached by loadMarkLimit; if that reply has not arrived or is empty, the
        // extra is left out.
        String cameraHint = CacheManager.getCache(Constants.processCache).get("mark_camera_hint", "");
        if (!TextUtils.isEmpty(cameraHint)) {
            intent.putExtra("single_pic_normal_empty_select_toast_extra", cameraHint);
        }
        intent.putExtra("hide_back", true);
        if (showPickTips) {
            intent.putExtra("image_pick_toast", getString(R.string.mark_album_pick_tips));
        }
        startActivityForResult(intent, 277);
        // Cleared after the launch so a later call in the same activity omits the pick tip.
        showPickTips = false;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album request from openAlbum is handled here.
        if (requestCode == 277) {
            if (resultCode == RESULT_OK) {
                // A missing intent or empty path list shows a toast and returns, leaving this
                // activity open without navigating.
                if(data==null){
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                List<String> paths = data.getStringArrayListExtra("pic_path");
                if (paths == null || paths.size() == 0) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }

                //上传图片
                startUploadService(paths.get(0));
            }
            // Reached after an upload has started and for any non-OK result, so cancelling the
            // picker also moves on.
            openNextPage();
            finish();
        }
    }

    /**
     * Only the first picked path is sent, together with the daily check id and type; the service
     * keeps working after this activity finishes.
     */
    public final void startUploadService(String path) {
        // 开启服务上传
        Intent service = new Intent(this, MarkUploadImageService.class);
        service.putExtra("file_path", path);
        service.putExtra("daily_check_id", dailyCheckId);
        service.putExtra("daily_check_type", dailyCheckType);
        startService(service);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending permission request and dismisses the upload dialog so neither outlives
        // the activity.
        if (disposable != null) {
            disposable.dispose();
        }
        if (markDialog != null) {
            markDialog.dismiss();
        }
    }

    /**
     * Parses dailyCheckId to an int for the request. On a reply with data it refreshes the
     * remaining count under the id string and caches camera_toast as the album hint; errors are
     * ignored and leave the cache unchanged.
     */
    public final void loadMarkLimit() {
        ApiClient2.getService().getMarkValidCount(IntParser.parseInt(dailyCheckId)).enqueue(new ResponseCallback<MarkLimitBean>(0) {
            @Override
            public void onSuccess(int reqCode, MarkLimitBean responseType, GMResponse<MarkLimitBean> response) {
                if (response != null && response.data != null) {
                    MarkLimitBean markLimitBean = response.data;
                    //刷新剩余打卡次数
                    ServiceConfigLoader.updateRestCount(String.valueOf(dailyCheckId), markLimitBean.rest_count);
                    CacheManager.getCache(Constants.processCache).put("mark_camera_hint", markLimitBean.camera_toast);
                }
            }

            @Override
            public void onError(int requestCode, int code, String message) {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventMessage event) {
        if (event == null) {
            return;
        }
        // Non-null data is sent as status 2 with the province in single quotes, e.g. "Sichuan"
        // gives javascript:window.gm.pack.run("jsCityCallBack", 2,'Sichuan'); null data sends
        // status 1 alone.
        if (event.getType() == 26) {
            String jsCallStr = "";
            if (event.getData() != null) {
                String province = (String) event.getData();
                jsCallStr = "javascript:window.gm.pack.run(\"jsCityCallBack\", 2,'" + province + "')";
            } else {
                jsCallStr = "javascript:window.gm.pack.run(\"jsCityCallBack\", 1)";
            }
            hybridFragment.getWebView().loadUrl(jsCallStr);
        }
    }

    /**
     * Copies the three referrer values held by the base activity into the given JSON.
     */
    public void addReferrerParams(JsonObjectWrapper paramsJson) {
        paramsJson.put("referrer", REFERRER);
        paramsJson.put("referrer_id", REFERRER_ID);
        paramsJson.put("referrer_link", REFERER_LINK);
    }


    /**
     * Builds the same URI as navigateNext but skips the daily guide check and does not finish; its
     * callers finish afterwards. With no URI, it routes to the animation screen with is_ugc and
     * kyc_display_section, the keys that screen reads from its extras.
     */
    public final void openNextPage() {

        String urlStr = GrayPageInformationBean.getNextPageUri();
        if (!TextUtils.isEmpty(urlStr)) {
            String url = urlStr;
            if (null != questionBean) {
                url = UrlParamAppender.appendParam(urlStr, "is_ugc", questionBean.isUgc());
                if (!EmptyChecker.isEmpty(questionBean.getKyc_display_section())) {
                    url = UrlParamAppender.appendParam(url, "kyc_display_section", questionBean.getKyc_display_section());
                }
            }

            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Bundle bundle = new Bundle();
            if (null != questionBean) {
                bundle.putString("is_ugc", questionBean.isUgc());
                if (!EmptyChecker.isEmpty(questionBean.getKyc_display_section())) {
                    bundle.putString("kyc_display_section", questionBean.getKyc_display_section());
                }
            }
            startActivityWithPath("/selledex/login_ai_animation", bundle);
        }
    }


    /**
     * Click event for the confirmation dialog, tagged with first-launch state, referrer link and
     * the popup name.
     */
    public final void reportPopupClick(String buttonName) {
        Map data = new HashMap();
        data.put("is_first_start", CacheManager.getCache(Constants.selledexCache).get("start_app_count", 0) == 1 ? "1" : "0");
        data.put("referrer_link", REFERER_LINK);
        data.put("popup_name", "not_interested");
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, buttonName, data);
    }

    /**
     * The left button ("not_need") reports and leaves through openNextPage; the right button
     * ("quick_start") only reports. Showing the dialog reports an exposure event with the same
     * first-launch and referrer fields.
     */
    public final void showDoubleCheckDialog() {
        doubleCheckDialog = new CommonDialog(mContext, true);
        doubleCheckDialog.setTitleVisible(false);
        doubleCheckDialog.setContent(mContext.getResources().getString(R.string.mark_double_check_content));
        String leftStr = mContext.getResources().getString(R.string.mark_double_check_left_btn);
        String rightString = mContext.getResources().getString(R.string.mark_double_check_right_btn);
        doubleCheckDialog.setButtonText(leftStr, rightString);
        doubleCheckDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                reportPopupClick("not_need");
                openNextPage();
                finish();
            }

            @Override
            public void onClickButtonRight() {
                reportPopupClick("quick_start");
            }
        });
        doubleCheckDialog.show();
        Map data = new HashMap();
        data.put("is_first_start", CacheManager.getCache(Constants.selledexCache).get("start_app_count", 0) == 1 ? "1" : "0");
        data.put("referrer_link", REFERER_LINK);
        StatisticsEventsKt.reportPopupDefault("not_interested", PAGE_NAME, data);
    }

}
