/*
 * Hosts a web page that shows a face-score result and runs the daily-luck flow the page triggers
 * through a JavaScript bridge. Launch extras supply two ids, a KYC marker and a media item; they
 * build the page URL and feed the network calls. When the page calls showToDayLuck, the activity
 * refreshes the remaining mark count and then either asks for birthday and blood type first or
 * goes straight to fetching the luck data. The luck is then shown in a dialog, or posted as a
 * topic with two images. Nearly every ending finishes the activity, since the back key is
 * swallowed.
 */
package com.torlelia.zhensuo.module.mark.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.torlelia.zhensuo.common.bean.IData;
import com.torlelia.zhensuo.common.bean.Media;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.dialog.FortuneDialog;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.bean.GrayPageInformationBean;
import com.torlelia.zhensuo.module.mark.LuckBean;
import com.torlelia.zhensuo.module.mark.UserTopic;
import com.torlelia.zhensuo.module.mark.bean.MarkLimitBean;
import com.torlelia.zhensuo.module.mark.dialog.DialogForMarkUserInfo;
import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.JsonUtils;
import unnamed.UrlConfig;
import unnamed.ActivityHybridFragment;
import unnamed.ApiClient2;
import unnamed.ServiceConfigLoader;
import unnamed.CacheManager;
import unnamed.IntParser;

/**
 * 面值分数页面
 */
@Route(path = "/selledex/mark_skin_score_detail")
public class MarkScoreDetailActivity extends BaseHybridActivity {


    /**
     * Parsed from the "daily_check_id" extra; used in the page URL, the mark-count request and as
     * the key for the saved rest count.
     */
    public int dailyCheckId;
    public int skinId;
    public UserBasicInfo userBasicInfo;
    public DialogForMarkUserInfo userInfoDialog;
    public FortuneDialog fortuneDialog;
    /**
     * "1" marks a launch from the KYC flow; null when the intent had no extras.
     */
    public String fromKyc;
    /**
     * Set by startLuckFlow and read later in uploadUserTopic's success branch, so it must be
     * assigned before any upload finishes.
     */
    public boolean kycFlag;
    /**
     * Becomes the first image of a posted topic, placed before the image the fortune dialog
     * returns.
     */
    public Media markMedia;

    @Override
    public boolean isShareEnabled() {
        return false;
    }

    @Override
    public String getPageTitle() {
        return null;
    }


    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void initialize() {
        super.initialize();
        // Set before any statistics event, because the dialogs and clickEvent calls read
        // PAGE_NAME.
        PAGE_NAME = "face_value_score";// 统计PageName
        // Asynchronous: until the reply arrives, userBasicInfo stays null, so no user-info dialog
        // is offered and its fields are not pre-filled.
        loadUserBasicInfo();
        setFullScreen();
        titleBarRootView.setVisibility(View.GONE);
        setDark(false);
        StatusBarUtil.applyStatusBar(this);

    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Without extras, both ids keep their default 0 and fromKyc stays null.
        if (intent.getExtras() != null) {
            String skinId = intent.getStringExtra("skin_id");
            String dailyCheckId = intent.getStringExtra("daily_check_id");
            fromKyc = intent.getStringExtra("key_from_kyc");
            this.skinId = IntParser.parseInt(skinId);
            this.dailyCheckId = IntParser.parseInt(dailyCheckId);
            markMedia = (Media) intent.getSerializableExtra("key_mark_media");
        }
    }

    @Override
    public String loadUrl() {
        // %s formats the ints as decimals; skinId 12 and dailyCheckId 34 give
        // "/face_score/12?activity_id=34" after the base URL.
        return UrlConfig.getBaseUrl() + String.format("/face_score/%s?activity_id=%s", this.skinId, this.dailyCheckId);
    }


    @Override
    public CommonHybridFragment createHybridFragment() {
        // Must be assigned before createJsBridge runs, because the bridge is built with
        // hybridFragment.
        hybridFragment = new ActivityHybridFragment();
        return hybridFragment.setJsToNative(createJsBridge());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //屏蔽掉返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consumes every back-key event, both down and up, so the page can only be left
            // through the finish() calls in the luck flow.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public JsBridge createJsBridge() {
        return new JsBridgeHelper(this, hybridFragment).setCallBack(new ICallBack() {
            @Override
            public void showToDayLuck(final ShowLuckBean params) {
                // Fire-and-forget refresh that runs alongside the luck flow; its result does not
                // gate anything here.
                loadMarkValidCount();
                startLuckFlow(TextUtils.equals(fromKyc, "1"), isSaveSocialEnabled(params),
                        isUserInfoIncomplete(userBasicInfo), dailyCheckId, skinId, markMedia);
            }
        });
    }

    public interface ICallBack {
        void showToDayLuck(final ShowLuckBean params);
    }

    /**
     * Receives calls from page JavaScript and passes them to the activity through the ICallBack
     * set by setCallBack.
     */
    public static class JsBridgeHelper extends JsToNative {

        public JsBridgeHelper(Context context, CommonHybridFragment fragment) {
            super(context, fragment);
        }


        public ICallBack callBack;

        public JsBridge setCallBack(ICallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * JavaScript calls land on a bridge thread, so the parsed bean is handed to the UI thread
         * before it reaches the activity.
         */
        @JavascriptInterface
        public void showToDayLuck(String params) {
            try {
                final ShowLuckBean bean = new Gson().fromJson(params, ShowLuckBean.class);
                // Observers are told about the call with the raw JSON string, before the UI-thread
                // dispatch runs.
                noticeMethodObserver("showToDayLuck", new Object[]{params});
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped if the activity is finishing by the time the runnable runs, or
                        // if no callback was ever set.
                        if (!isActivityFinishing() && callBack != null) {
                            callBack.showToDayLuck(bean);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ShowLuckBean implements IData {
        public String isSaveSocial;

        /**
         * Gson creates instances by reflection, so the private constructor does not stop
         * deserialization.
         */
        private ShowLuckBean() {
        }
    }

    public final boolean isSaveSocialEnabled(final ShowLuckBean bean) {
        if (bean != null) {
            // Only the exact string "1" enables the upload path; a null bean or any other value
            // gives false.
            return TextUtils.equals(bean.isSaveSocial, "1");
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses dialogs that may still be showing so they do not outlive the activity's
        // window.
        if (userInfoDialog != null) {
            userInfoDialog.dismiss();
        }
        if (fortuneDialog != null) {
            fortuneDialog.dismiss();
        }
    }

    public final void loadMarkValidCount() {
        ApiClient2.getApi()
                .getMarkValidCount(dailyCheckId)
                .enqueue(new ResponseCallback<MarkLimitBean>(0) {
                    @Override
                    public void onSuccess(int code, MarkLimitBean value, GMResponse<MarkLimitBean> response) {
                        if (response != null && response.data != null) {
                            // The rest count is saved under the check id as a string, e.g. id 34
                            // is stored under "34".
                            ServiceConfigLoader.saveMarkRestCount(String.valueOf(dailyCheckId), response.data.rest_count);
                            CacheManager.getCache(Constants.processCache).put("mark_camera_hint", response.data.camera_toast);
                        }
                    }

                    @Override
                    public void onError(int code, int errno, String error) {
                    }
                });
    }
    /**
     * The loading indicator stays up on the upload path and is cleared later by the upload
     * outcome; the plain path and errors clear it here.
     */
    public final void loadLuckInfo(final boolean uploadDialog, final int skinId, final int dailyCheckId, final Media media) {
        ApiClient2.getApi()
                .getLuckInfo(skinId, dailyCheckId)
                .enqueue(new ResponseCallback<LuckBean>(0) {
                    @Override
                    public void onSuccess(int code, LuckBean value, GMResponse response) {
                        if (uploadDialog) {
                            showUploadFortuneDialog(value, media);
                        } else {
                            showLuckResultDialog(value.luck);
                            dismissLD();
                        }
                    }

                    @Override
                    public void onError(int code, int errno, String error) {
                        // On failure the user only sees a toast and stays on the page, with the
                        // back key still blocked.
                        ToastUtils2.showCustomMessage(error);
                        dismissLD();
                    }
                });
    }


    public final void showUploadFortuneDialog(final LuckBean bean, final Media media) {
        // Kept in a field so onDestroy can dismiss it.
        fortuneDialog = new FortuneDialog.FortuneDialogBuilder(MarkScoreDetailActivity.this)
                .setShare(FortuneDialog.FortuneType.SEND_TOPIC)
                .setData(bean.luck)
                .setUploadFortuneListener(new FortuneDialog.UploadFortuneListener() {
                    @Override
                    public void uploadFortune(boolean isUpload, Media media1) {
                        if (isUpload) {
                            // The order is fixed: the page's mark media first, then the media the
                            // dialog returns.
                            List<Media> list = new ArrayList<>();
                            list.add(media);
                            list.add(media1);
                            uploadUserTopic(bean, list);
                        } else {
                            // Declining to upload only clears the loading indicator; no luck
                            // result dialog follows.
                            dismissLD();
                        }
                    }
                })
                .build();
    }

    public final void uploadUserTopic(final LuckBean bean, final List<Media> list) {
        LuckBean.TractateData tractateData = bean.tractate_data;
        final LuckBean.Luck luck = bean.luck;
        // The two media items are sent as one JSON string together with the topic text and tag
        // fields from tractate_data.
        String images = JsonUtils.toJson(list);
        ApiClient2.getApi().postUserTopic(tractateData.content, tractateData.tag_ids,
                tractateData.tag_version, images)
                .enqueue(new ResponseCallback<UserTopic>(0) {
                    @Override
                    public void onSuccess(int code, UserTopic value, GMResponse response) {
                        dismissLD();
                        // KYC launches stay on this page and show the result; other launches jump
                        // to the new topic and close this page.
                        if (kycFlag) {
                            showLuckResultDialog(luck);
                        } else {
                            openTopicPage(value, luck);
                        }
                    }

                    @Override
                    public void onError(int code, int errno, String error) {
                        ToastUtils2.showCustomMessage(error);
                        dismissLD();
                        // A failed upload still shows the luck, so the user does not lose the
                        // result.
                        showLuckResultDialog(luck);
                    }
                });
    }

    public final void openTopicPage(UserTopic value, LuckBean.Luck luck) {
        Bundle bundle = new Bundle();
        bundle.putString("top_content_id", String.valueOf(value.topic.getId()));
        // The luck travels with the topic page so that page can show it.
        bundle.putSerializable("luck_bean_type", luck);
        startActivityWithUri(Uri.parse(value.topic.getGm_url()), bundle);
        // Finishing removes this page so the back stack does not return to it.
        finish();
    }

    public final void showLuckResultDialog(LuckBean.Luck luck) {
        FortuneDialog dialog = new FortuneDialog.FortuneDialogBuilder(MarkScoreDetailActivity.this)
                .setShare(FortuneDialog.FortuneType.SHOW)
                .setData(luck)
                .build();
        dialog.setDialogListener(new FortuneDialog.DialogListener() {
            @Override
            public void dismiss() {
                // Every branch finishes the activity; in the guide flow the next configured page,
                // or MainActivity when it is empty, opens first.
                if (ServiceConfigLoader.isGuideFlow()){
                    String nextPageUri = GrayPageInformationBean.getNextPageUri();
                    if (!TextUtils.isEmpty(nextPageUri)){
                        // NEW_TASK is set because the URI may point to any activity able to handle
                        // it.
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(nextPageUri)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        MarkScoreDetailActivity.this.finish();
                    } else {
                        startActivity(new Intent(mContext, MainActivity.class));
                        MarkScoreDetailActivity.this.finish();
                    }
                }else {
                    MarkScoreDetailActivity.this.finish();
                }
            }

        });
        dialog.show();
        StatisticsUtils.clickEvent(
                PAGE_NAME,
                "completc_luck",
                null);
    }

    /**
     * 如果userinfo不完整，那么首先显示完善用户信息的dialog，完善后再去查询运势库，最后显示
     */
    public final boolean isUserInfoIncomplete(final UserBasicInfo userInfo) {
        // KYC launches never ask for user info. A null userInfo also gives false, so the dialog is
        // skipped if the info has not loaded.
        if (TextUtils.equals("1", fromKyc)) return false;
        return userInfo != null && (
                TextUtils.isEmpty(userInfo.birthday)
                        || TextUtils.isEmpty(userInfo.blood_type)
        );
    }

    public void startLuckFlow(final boolean kycFlag, final boolean uploadDialog, final boolean needCompleteUserInfo,
                               final int dailyCheckId, final int skinId, final Media markMedia) {
        // Shown before either branch, so every path must end in dismissLD or leave the activity.
        showLD();
        this.kycFlag = kycFlag;
        // The KYC path ignores needCompleteUserInfo and fetches the luck at once.
        if (kycFlag) {
            loadLuckInfo(uploadDialog, dailyCheckId, skinId, markMedia);
        } else {
            if (needCompleteUserInfo) {
                showUserInfoDialog(uploadDialog, dailyCheckId, skinId, markMedia);
            } else {
                loadLuckInfo(uploadDialog, dailyCheckId, skinId, markMedia);
            }
        }
    }

    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    public final void showUserInfoDialog(final boolean uploadDialog, final int skinId, final int dailyCheckId, final Media media) {
        userInfoDialog = new DialogForMarkUserInfo(mContext);
        userInfoDialog.setSource(PAGE_NAME);
        // Pre-fill happens only if the basic-info request has already returned data.
        if (userBasicInfo != null) {
            userInfoDialog.setBirthday(userBasicInfo.birthday);
            userInfoDialog.setBloodType(userBasicInfo.blood_type);
        }
        // Every dismissal, filled in or not, continues to the luck request.
        userInfoDialog.setOnDismissListener(dialog -> {
            saveUserInfoAndLoadLuck(uploadDialog, skinId, dailyCheckId, media, dialog);
        });
        userInfoDialog.show();
        StatisticsUtils.clickEvent(
                PAGE_NAME,// 统计PageName
                "information",// 统计EventId
                null);
    }

    private void saveUserInfoAndLoadLuck(boolean uploadDialog, int skinId, int dailyCheckId, Media media, DialogInterface dialog) {
        // Updates only the in-memory copy, so a later isUserInfoIncomplete check sees the new
        // values. This step is skipped when basic info never loaded.
        if (userBasicInfo != null) {
            userBasicInfo.birthday = userInfoDialog.getBirthday();
            userBasicInfo.blood_type = userInfoDialog.getBloodTypeName();
        }
        loadLuckInfo(uploadDialog, skinId, dailyCheckId, media);
    }

    public void loadUserBasicInfo() {
        ApiClient2.getApi().UserBasicInfo().enqueue(new ResponseCallback<UserBasicInfo>(0) {
            @Override
            public void onSuccess(int code, UserBasicInfo value, GMResponse<UserBasicInfo> response) {
                // response.data may itself be null, which leaves the flow behaving as if basic
                // info never loaded.
                if (response != null) {
                    userBasicInfo = response.data;
                }
            }

            @Override
            public void onError(int code, int errno, String error) {
            }
        });
    }

}
