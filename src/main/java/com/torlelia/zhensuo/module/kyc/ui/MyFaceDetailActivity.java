/*
 * Shows a face-analysis report in an embedded hybrid web page and connects that page to native
 * features: sharing rendered images, consultation dialogs, avatar replacement with an image
 * upload, a timed popup, video playback and bottom action buttons. initialize builds the report
 * URL from the cached scan face id. The page then drives the screen by calling InnerJsBride, which
 * forwards to the OnCallbackListener created in initialize, and the activity calls back into the
 * page by loading javascript:window.gm.pack.run(...) URLs. Consultation state (gmUrl,
 * consultTitle, consultType, buttonType, consultPrompt) is written by transferConsult or
 * handleButtonAction and read later by showConsultDialog and onLoginSuccess, so a login round trip
 * can reopen the dialog. Avatar replacement runs through changeAvatar, then onActivityResult, then
 * a token fetch when no token is cached, then the upload, and finally passes the picture URL to
 * the page.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.roundview.RoundTextView;
import com.selledex.album.core.AlbumActivity;
import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.kyc.bean.AIPopupBean;
import com.torlelia.zhensuo.module.kyc.bean.BottomButtonBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceResultBean;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.kyc.view.FaceScanShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.StatisticsEventsKt;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.EventMessage;
import unnamed.UploadConfig;
import unnamed.QiniuUploader;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.ShareImageUtils;
import unnamed.ImageLoadUtils;
import unnamed.ApiClient;
import unnamed.ActivityHybridFragment;
import unnamed.ImageCachePaths;
import unnamed.JsonObjectWrapper;
import unnamed.DateUtil;
import unnamed.ApiClient2;
import unnamed.ResponseInfo;
import unnamed.CacheManager;
import unnamed.PopupImageSpan;

/**
 * Also acts as the click listener for the header back, share, home, popup and popup-close views
 * registered at the end of initialize.
 */
public class MyFaceDetailActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.my_face_detail_header)
    public RelativeLayout rlHeaderView;
    @BindView(R.id.header_back_iv)
    public ImageView headerBack;
    @BindView(R.id.lottieView)
    public LottieAnimationView bottomButtonLottieView;
    @BindView(R.id.lottieView2)
    public LottieAnimationView bottomButtonLottieView2;
    @BindView(R.id.tvName)
    public RoundTextView bottomButtonTv;
    @BindView(R.id.tvName2)
    public RoundTextView bottomButtonTv2;
    @BindView(R.id.face_result_video_view)
    public PLVideoTextureView videoTextureView;
    @BindView(R.id.bottomButtonLayout)
    public LinearLayout bottomButtonLayout;
    @BindView(R.id.my_face_detail_web)
    public FrameLayout webViewContainer;
    @BindView(R.id.rlBtn1)
    public RelativeLayout rlButton1;
    @BindView(R.id.rlBtn2)
    public RelativeLayout rlButton2;
    /**
     * Made visible again whenever the share dialog is dismissed.
     */
    @BindView(R.id.my_face_detail_rl)
    public RelativeLayout frameLayout;
    //底部分享
    @BindView(R.id.face_result_iv_share)
    public ImageView ivBottomShare;

    @BindView(R.id.face_result_tv_home)
    public TextView tvHome;

    //弹窗
    @BindView(R.id.scan_popup_tv_content)
    public TextView tvPopupContent;
    @BindView(R.id.scan_popup_tv_title)
    public TextView tvPopupTitle;
    @BindView(R.id.face_scan_iv_popup_icon)
    public ImageView ivPopupIcon;
    /**
     * Popup banner. initialize sizes it to 100dp plus the status bar height, which is the same
     * distance showAIPopup and dismissPopup use to slide it above the screen.
     */
    @BindView(R.id.face_scan_rl_popup_ad)
    public RelativeLayout rlPopup;
    @BindView(R.id.scan_popup_iv_close)
    public ImageView ivClosePopup;


    /**
     * Read from cache in initialize and sent as the face_id query parameter of the report URL.
     */
    public String scanFaceId;

    // 上次测评 or 新的测评
    public boolean lastReport;

    /**
     * Appended to ApiClient.getBaseUrl() in initialize to form the report page URL.
     */
    public String reportPath = "/phantom/face_report_18";

    /**
     * Text of the consult confirmation dialog. transferConsult and handleButtonAction overwrite it
     * before showConsultDialog reads it, and consult type 3 gets a variant built from the consult
     * title.
     */
    public String consultPrompt = "是否发送【个人测试用照片】给官方美学专家，进行您的私人变美1V1咨询？（平台和医美专家都将严格保障您的个人隐私权益，不会泄露您的任何信息）";
    /**
     * Both are read from cache in initialize. Only faceImageKey is used afterwards, passed by the
     * consult dialog's confirm button to openConsultPage.
     */
    public String faceImageUrl, faceImageKey;

    /**
     * Hosts the report page inside webViewContainer. Every call into the page first checks that
     * this fragment and its WebView exist.
     */
    public ActivityHybridFragment hybridFragment;
    /**
     * Same object as the InnerJsBride created in initialize, handed to hybridFragment so the page
     * can call native code.
     */
    public JsBridge jsBridge;


    /**
     * Filled with referrer, referrer_id and privacy_status by addReferrerParams during initialize,
     * and returned as a JSON string whenever the page calls nativeDataLoaded.
     */
    public JsonObjectWrapper params = new JsonObjectWrapper();

    /**
     * Title and target URL from the latest transferConsult call or consult bottom button;
     * onLoginSuccess reuses them to reopen the consult dialog.
     */
    public String consultTitle, gmUrl;
    /**
     * Type 1 opens gmUrl directly, while types 2, 3 and 4 go through the consult dialog, after
     * login if needed. Type 4 is reported as jump type 2.
     */
    public int consultType;

    /**
     * Kept so finish can cancel an in-flight token request, and so fetchUploadToken's error
     * handler can tell a cancel from a real failure.
     */
    public Call<GMResponse<TypeToken>> tokenCall;
    /**
     * Set by videoSuccess from an EventBus message; startVideoPlayback plays it only when it is
     * non-empty.
     */
    public String videoPath;

    /**
     * Last popup shown by showAIPopup. It supplies the popup click target and the name and content
     * for popup click statistics.
     */
    public AIPopupBean popupBean;

    /**
     * Set from the url field of the JSON passed to consultationUrl.
     */
    public String consultUrl;

    /**
     * Value of the has_task extra; a value of 1 triggers signCompleteTask2.
     */
    public int hasTask;


    /**
     * First path returned by the album picker, read by uploadFaceImage.
     */
    public String selectedImagePath;
    /**
     * Cached after the first successful token fetch, so later avatar changes skip the token
     * request.
     */
    public String uploadToken;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_my_face_detail;
    }

    /**
     * Branches on lastReport, which intentWithNormal sets from the last_report extra; if that has
     * not run yet, the default false applies. A returning report requests the AI popup, while a
     * new report clears the cached topic id.
     */
    @Override
    public void initialize() {
        StatusBarUtil.setup(this);
        setDark(true);
        EventBus.getDefault().register(this);
        PAGE_NAME = "report_result";
        if(lastReport) {
            loadAIPopup();
        } else {
            CacheManager.getCache(Constants.appCacheOld).put("face_analysis_report_topic_id", "").apply();
        }
        // The header stays transparent until the page asks for a background through
        // controlTitleBarVisible. Its height becomes the status bar plus 44dp (e.g. 72px + 132px =
        // 204px at density 3), and its top padding equals the status bar so content sits below it.
        rlHeaderView
                .setBackgroundColor(getResources().getColor(R.color.transparent));

        ((RelativeLayout.LayoutParams) rlHeaderView.getLayoutParams()).height = ScreenUtils.getStatusBarHeight() + DensityUtils.dp2px(44f);

        // The popup gets 100dp plus the status bar height, e.g. 300px + 72px = 372px at density 3.
        // Its top padding also adds the status bar so the text clears it, and the slide animations
        // use this same offset.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlPopup.getLayoutParams();
        layoutParams2.height = DensityUtils.dp2px(100f) + ScreenUtils.getStatusBarHeight();
        rlPopup.setLayoutParams(layoutParams2);
        rlPopup.setPadding(DensityUtils.dp2px(15f), DensityUtils.dp2px(15f) + ScreenUtils.getStatusBarHeight(), 0 ,DensityUtils.dp2px(15f));
        rlHeaderView.setPadding(0, ScreenUtils.getStatusBarHeight(), 0 , 0);

        // Missing cache entries fall back to empty strings.
        scanFaceId = CacheManager.getCache(Constants.appCacheOld).get("scan_face_id", "");
        faceImageUrl = CacheManager.getCache(Constants.appCacheOld).get("face_analysis_image_url", "");
        faceImageKey = CacheManager.getCache(Constants.appCacheOld).get("face_analysis_image_key", "");
        hybridFragment = new ActivityHybridFragment();
        // InnerJsBride takes the header view from this activity in its constructor, so the context
        // passed here must be this activity.
        InnerJsBride bridge = new InnerJsBride(this, hybridFragment);
        jsBridge = bridge;
        bridge.setCallbackListener(new InnerJsBride.OnCallbackListener() {


            // Handles the page's jsControlBackToMethod. pop closes the screen and home opens
            // MainActivity and then closes it. face and skin close any open FaceSelectActivity and
            // start a fresh one on tab 0 or 1; any other value is ignored.
            @Override
            public void clickBackType(String pageName) {
                if ("pop".equals(pageName)) {
                    finish();
                } else if ("home".equals(pageName)) {
                    startActivity(new Intent(MyFaceDetailActivity.this, MainActivity.class));
                    finish();
                } else if ("face".equals(pageName)) {
                    // A failure to close an existing selector is only logged, so the new selector
                    // still opens.
                    try {
                        GMActivity.finishActivity(FaceSelectActivity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(MyFaceDetailActivity.this, FaceSelectActivity.class)
                            .putExtra("face_skin_tab_index", 0));
                    finish();
                } else if ("skin".equals(pageName)) {
                    try {
                        GMActivity.finishActivity(FaceSelectActivity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(MyFaceDetailActivity.this, FaceSelectActivity.class)
                            .putExtra("face_skin_tab_index", 1));
                    finish();
                }
            }

            // Receives base64 images from shareFaceInfoImageMethod. Each app image is kept only
            // together with its xcx counterpart: both strings must be non-empty and both saves
            // must succeed, or the pair is dropped. This keeps the two lists the same length and
            // aligned, face pair before cartoon pair, and the dialog opens only if at least one
            // pair survives.
            @Override
            public void onCallBack(String imageString, String cartoonImage, String xcxImageString, String xcxCartoonImage, Integer index) {
                // The callback is posted to the UI thread and may arrive after the activity has
                // gone.
                if (ActivityUtils.isUnavailable(MyFaceDetailActivity.this)) {
                    return;
                }
                List<String> paths = new ArrayList<>();
                List<String> xcxPaths = new ArrayList<>();
                if (!TextUtils.isEmpty(imageString) && !TextUtils.isEmpty(xcxImageString)) {
                    // Fixed file names mean each share overwrites the images saved by the previous
                    // one.
                    String path = saveBase64Image(imageString, "/face_share.png");
                    String xcxPath = saveBase64Image(xcxImageString, "/xcx_face_share.png");
                    if (path != null && xcxPath != null) {
                        paths.add(path);
                        xcxPaths.add(xcxPath);
                    }
                }
                if (!TextUtils.isEmpty(cartoonImage) && !TextUtils.isEmpty(xcxCartoonImage)) {
                    String path = saveBase64Image(cartoonImage, "/cartoon_share.png");
                    String xcxPath = saveBase64Image(xcxCartoonImage, "/xcx_cartoon_share.png");
                    if (path != null && xcxPath != null) {
                        paths.add(path);
                        xcxPaths.add(xcxPath);
                    }
                }
                if (paths.size() > 0 && xcxPaths.size() > 0) {
                    showShareDialog(paths, xcxPaths, index);
                }
            }

            // Stores the url field. Empty input or a null parse result leaves consultUrl
            // unchanged.
            @Override
            public void consultationUrl(String str) {
                if (!TextUtils.isEmpty(str)) {
                    JsonObjectWrapper wrapper = JsonUtils.parse(str);
                    if (wrapper != null) {
                        consultUrl = wrapper.getString("url");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }

            // Called when the page asks for a consultation. Type 3 reports as consulting_program
            // with a prompt naming the tag, and other types report as click_consultate with the
            // default prompt. Type 1 opens gm_url directly with login required, types 2 to 4 show
            // the consult dialog or start login first (onLoginSuccess then reopens it), and any
            // other type only updates the stored state.
            @Override
            public void transferConsult(String str) {
                JsonObjectWrapper wrapper = JsonUtils.parse(str);
                if(wrapper != null) {
                    gmUrl = wrapper.getString("gm_url");
                    consultTitle = wrapper.getString("tag");
                    consultType = wrapper.getIntValue("type");
                    if(consultType == 3) {
                        buttonType = "consulting_program";
                        consultPrompt = "是否发送\"" + consultTitle + "\"给机构美学设计师，获取您的私人订制专属方案？";
                    } else {
                        buttonType = "click_consultate";
                        consultPrompt = "是否发送【个人测试用照片】给官方美学专家，进行您的私人变美1V1咨询？（平台和医美专家都将严格保障您的个人隐私权益，不会泄露您的任何信息）";
                    }
                    if(consultType == 1) {
                        // Type 1 without a URL stops here, after the state above has already been
                        // stored.
                        if(TextUtils.isEmpty(gmUrl))
                            return;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_need_login", true);
                        startActivityWithUri(Uri.parse(gmUrl), bundle);
                    } else if (consultType == 2 || consultType == 3 || consultType == 4) {
                        if(isLogin()) {
                            showConsultDialog(consultTitle, gmUrl);
                        } else {
                            startLogin();
                        }
                    }
                }
            }

            // Opens the album in crop-only mode for one picture and no video. The result comes
            // back in onActivityResult under request code 277.
            @Override
            public void changeAvatar() {
                Intent intent3 = new Intent(MyFaceDetailActivity.this, AlbumActivity.class);
                intent3.putExtra("crop_only", true);
                intent3.putExtra("selectOnly", false);
                intent3.putExtra("use_gm_camera_extra", true);
                intent3.putExtra("max_video_num", 0);
                intent3.putExtra("max_pic_num", 1);
                startActivityForResult(intent3, 277);
            }

            // Reveals the web container once the page ends its loading screen. Bridge calls arrive
            // off the UI thread, hence the post.
            @Override
            public void closeFaceLoading() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webViewContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            // Runs when the page reports its global data. It first pushes {"isLastReport":true} or
            // false to the page through nativeEjectData, then reads bottom_buttons. A non-empty
            // JSON value shows the native buttons; otherwise the container's padding is cleared.
            @Override
            public void globalLoaded(String s) {
                Map<String, Object> params = new HashMap<>();
                params.put("isLastReport", lastReport);
                if (hybridFragment != null && hybridFragment.getWebView() != null) {
                    hybridFragment.loadUrl("javascript:window.gm.pack.run('nativeEjectData'," + JsonUtils.toJson(params) + ")");
                }
                if (!TextUtils.isEmpty(s)) {
                    JsonObjectWrapper wrapper = JsonUtils.parse(s);
                    if(wrapper != null) {
                        // Re-serializing the field lets parseArray turn it into BottomButtonBean
                        // objects.
                        String bottomButtonsJson = JsonUtils.toJson(wrapper.get("bottom_buttons"));
                        if(!TextUtils.isEmpty(bottomButtonsJson)) {
                            showBottomButtons(JsonUtils.parseArray(bottomButtonsJson, BottomButtonBean.class));
                        } else {
                            webViewContainer.setPadding(0, 0, 0 ,0);
                        }
                    }
                }
            }

            // Scroll progress from jsPageReachBottom is ignored here.
            @Override
            public void showFloatView(int progress) {
            }
        });
        // The filter intercepts the scan_faceimage scheme host so the page can close this screen.
        hybridFragment.setProtocolFilter(new ScanFaceImageFilter());
        hybridFragment.setJsBridge(jsBridge);
        // The fragment is attached to my_face_detail_web, then given its URL. For example, face id
        // abc gives base + /phantom/face_report_18?face_id=abc&referrer=report_result.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.my_face_detail_web, hybridFragment).commit();
        hybridFragment.setUrl(ApiClient.getBaseUrl() + reportPath + "?face_id=" + scanFaceId + "&referrer=" + PAGE_NAME);
         // Fills params, which the page reads later through nativeDataLoaded.
         addReferrerParams(params);

        initVideoPlayer();


        // Each of these views is dispatched by its id in onClick.
        headerBack.setOnClickListener(this);
        ivBottomShare.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        rlPopup.setOnClickListener(this);
        ivClosePopup.setOnClickListener(this);

    }

    /**
     * Fills one bottom slot. The button named 变美1V1咨询 gets an endlessly looping Lottie animation
     * from diagnose_rcmd.json; any other name hides the animation with INVISIBLE, so the slot
     * keeps its size. Clicks pass the button's gm_url and name to handleButtonAction.
     */
    public final void bindBottomButton(BottomButtonBean buttonBean,
                                  RoundTextView tvName,
                                  LottieAnimationView bottomButtonLottieView) {

        tvName.setText(buttonBean.name);
        if(TextUtils.equals("变美1V1咨询", buttonBean.name)) {
            bottomButtonLottieView.setAnimation("diagnose_rcmd.json");
            bottomButtonLottieView.setRepeatMode(ValueAnimator.RESTART);
            bottomButtonLottieView.setRepeatCount(ValueAnimator.INFINITE);
            bottomButtonLottieView.playAnimation();
            bottomButtonLottieView.setVisibility(View.VISIBLE);
        } else {
            bottomButtonLottieView.setVisibility(View.INVISIBLE);
        }
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonAction(buttonBean.gm_url, buttonBean.name);
            }
        });


    }

    /**
     * Button type sent with consult statistics: return, click_consultate, consulting_program, or
     * the consult button's name when handleButtonAction sets it.
     */
    public String buttonType;

    /**
     * Routes a bottom button by its name. The consult button stores URL, type 2 and title as
     * transferConsult would, so onLoginSuccess can reopen the dialog after login. 再测一次 just closes
     * the screen, and any other button hands its URL to startActivityWithUri.
     */
    public void handleButtonAction(String url, String name) {
        if("变美1V1咨询".equals(name)) {
            buttonType = name;
            gmUrl = url;
            consultType = 2;
            consultTitle = "免费咨询专属变美方案";
            reportClickEvent(name, url, "2", "", "");
            consultPrompt = "是否发送【个人测试用照片】给官方美学专家，进行您的私人变美1V1咨询？（平台和医美专家都将严格保障您的个人隐私权益，不会泄露您的任何信息）";
            if(isLogin()) {
                showConsultDialog("免费咨询专属变美方案", url);
            } else {
                startLogin();
            }
        } else if ("再测一次".equals(name)) {
            reportClickEvent(name, "", "", "", "");
            finish();
        } else {
            reportClickEvent(name, "", "", "", "");
            startActivityWithUri(Uri.parse(url));
        }
    }

    /**
     * Slides the popup from its resting place up by 100dp plus the status bar height over 300 ms.
     * When done it is set to GONE, so it stops taking clicks.
     */
    public final void dismissPopup() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPopup, "translationY", 0F, -DensityUtils.dp2px(100f) - ScreenUtils.getStatusBarHeight());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rlPopup.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Does nothing without a URL. The image key is attached only when present, the title always
     * is, and isNeedLogin is stored under face_consult_is_show_dialog.
     */
    public final void openConsultPage(String gmUrl, String consulTitle, String imageKey, boolean isNeedLogin) {
        if (TextUtils.isEmpty(gmUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(imageKey))
            bundle.putString("face_image_url", imageKey);
        bundle.putString("face_consult_content", consulTitle);
        bundle.putBoolean("face_consult_is_show_dialog", isNeedLogin);
        startActivityWithUri(Uri.parse(gmUrl), bundle);
    }

    /**
     * privacy_status comes from the is_privacy_granted flag in the app cache, or false if that
     * flag is unset.
     */
    public void addReferrerParams(JsonObjectWrapper params) {
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("privacy_status", Boolean.valueOf(CacheManager.getCache(Constants.appCache).get("is_privacy_granted", false)));
    }

    /**
     * On API 23 and above, a custom scheme URL whose host is scan_faceimage closes this screen and
     * reports itself handled. Everything else, including empty URLs, goes to the default filter.
     */
    public class ScanFaceImageFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) return super.openCustomScheme(url);
            if (TextUtils.equals(Uri.parse(url).getHost(), "scan_faceimage") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                finish();
                return true;
            }
            return super.openCustomScheme(url);
        }
    }

    /**
     * Hides the view when a video ends and matches its volume to the current music stream volume.
     * It also sets a timeout of 10 * 1000 and live-streaming 0 in the player options;
     * startVideoPlayback does the actual playback.
     */
    public final void initVideoPlayer() {
        videoTextureView.setOnCompletionListener(this::onVideoCompleted);
        AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        videoTextureView.setVolume(streamVolume, streamVolume);
        videoTextureView.setDisplayOrientation(0);

        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        videoTextureView.setAVOptions(options);
    }

    /**
     * Sends on_click_button. url, jump_type, button_type and popup_name are added only when
     * non-empty, while tab_name and features are always empty strings.
     */
    public final void reportClickEvent(String buttonName, String url, String jumpType, String btnType, String popupName) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", buttonName);
        if (!TextUtils.isEmpty(url)) {
            map.put("url", url);
        }
        if (!TextUtils.isEmpty(jumpType)) {
            map.put("jump_type", jumpType);
        }
        if (!TextUtils.isEmpty(btnType)) {
            map.put("button_type", btnType);
        }
        if (!TextUtils.isEmpty(popupName)) {
            map.put("popup_name", popupName);
        }
        map.put("tab_name", "");
        map.put("features", "");
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        map.put("business_id", BUSINESS_ID);
        StatisticsSDK.onEvent("on_click_button", map);
    }

    /**
     * Popup clicks are tagged with tab AI扫脸 and, once a popup has been shown, with its title and
     * content.
     */
    public final void reportPopupClick(String buttonName) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", buttonName);
        map.put("tab_name", "AI扫脸");
        if (popupBean != null) {
            map.put("popup_name", popupBean.title);
            map.put("popup_content", popupBean.content);
        }
        StatisticsSDK.onEvent("on_click_button", map);
    }

    public final void reportButtonClick(String buttonName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", buttonName);
        StatisticsSDK.onEvent("on_click_button", map);
    }

    /**
     * Fires popup_view with the title and content of the popup just shown.
     */
    public final void reportPopupView(String popupName, String popupContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("popup_name", popupName);
        map.put("popup_content", popupContent);
        map.put("tab_name", "AI扫脸");
        StatisticsSDK.onEvent("popup_view", map);
    }

    /**
     * Does nothing when shareImg is empty. Otherwise the image goes through
     * ShareImageUtils.saveImage, its return value replaces shareImg, and the serialized bean opens
     * GMFaceAnalysisActivity with animType 1.
     */
    public void startFaceAnalysis(String json) {
        FaceResultBean bean = JsonUtils.parseObject(json, FaceResultBean.class);
        if (!TextUtils.isEmpty(bean.shareImg)) {
            bean.shareImg = ShareImageUtils.saveImage(bean.shareImg, "video_frame");
            mContext.startActivity(new Intent(mContext, GMFaceAnalysisActivity.class).putExtra("animType", 1)
                    .putExtra("faceResultBean", JsonUtils.toJson(bean)));
        }
    }


    /**
     * Only the first two entries are used: a single entry hides the second slot, and two or more
     * fill both slots. A null or empty list hides the whole bar.
     */
    public final void showBottomButtons(List<BottomButtonBean> bottomButtonList) {
        bottomButtonLayout.setVisibility(View.VISIBLE);
        if (bottomButtonList != null && bottomButtonList.size() > 0) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            BottomButtonBean btn1 = bottomButtonList.get(0);
            bindBottomButton(btn1, bottomButtonTv, bottomButtonLottieView);
            if (bottomButtonList.size() == 1) {
                rlButton2.setVisibility(View.GONE);
            } else if (bottomButtonList.size() >= 2) {
                BottomButtonBean btn2 = bottomButtonList.get(1);
                bindBottomButton(btn2, bottomButtonTv2, bottomButtonLottieView2);
            }
        } else {
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Reads has_task and last_report from the launching intent; a null intent leaves both at their
     * defaults. has_task 1 fires signCompleteTask2.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        if(intent == null)
            return;
        hasTask = intent.getIntExtra("has_task", 0);
        if(hasTask == 1) {
            signCompleteTask2();
        }
        lastReport = intent.getBooleanExtra("last_report", false);
    }

    /**
     * Sends signCompleteTask with 5 and an empty string; both success and failure are ignored.
     */
    public final void signCompleteTask2() {
        ApiClient2.getService().signCompleteTask(5, "").enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int statuscode, String data, GMResponse<String> rawResponse) {

            }

            @Override
            public void onError(int statuscode, int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Opens the share dialog, which closes on an outside tap, and shows the share toast at once.
     * Dismissing the dialog makes frameLayout visible again.
     */
    public final void showShareDialog(List<String> imageStrings, List<String> smallProgramImage, Integer chooseIntex) {
        FaceScanShareDialog shareView = new FaceScanShareDialog(this, imageStrings, PAGE_NAME, smallProgramImage, chooseIntex);
        shareView.setDismissOnOutside(true);
        shareView.show();
        shareView.setOnDismissListener(this::onShareDialogDismiss);
        ToastUtils2.showToastWithDuration(getString(R.string.face_share_toast), Toast.LENGTH_SHORT);
    }

    private void onShareDialogDismiss(DialogInterface dialog) {
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Decodes a base64 image, optionally prefixed as a data URI, and writes it to
     * ImageCachePaths.CACHE_DIR under imageName, returning the path or null. The prefix step cuts
     * after the first comma, so data:image/png;base64,AAAA becomes AAAA. With no comma, indexOf
     * gives -1 and the whole string is kept.
     */
    public final String saveBase64Image(String base64ImageStr, String imageName) {
        // drop the data URI prefix before decoding
        String stImage = base64ImageStr.substring(base64ImageStr.indexOf(",") + 1);
        // imageName starts with a slash, e.g. /face_share.png, and File joins it under the cache
        // directory.
        File appDir = new File(ImageCachePaths.CACHE_DIR);
        File dir = new File(appDir.getAbsolutePath(), imageName);
        String resultPath = dir.toString();
        byte[] bitmapArray;
        bitmapArray = Base64.decode(stImage, Base64.DEFAULT);
        for (int i = 0; i < bitmapArray.length; ++i) {
            if (bitmapArray[i] < 0) {
                bitmapArray[i] += 256;
            }
        }
        OutputStream out = null;
        // A failed write is logged and null is returned instead of the path.
        try {
            // Writes the whole decoded array in one call; an existing file with the same name is
            // replaced.
            out = new FileOutputStream(resultPath);
            out.write(bitmapArray);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream when write or flush throws before the close inside the try.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return resultPath;
    }

    /**
     * Returns the referrer and privacy data collected in params; InnerJsBride.nativeDataLoaded
     * forwards the page's request here.
     */
    public String nativeDataLoaded() {
        return params.toJSONString();
    }


    /**
     * Sharing needs login; without it the login prompt appears and nothing is sent to the page.
     * The home case opens MainActivity without closing this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_iv:
                buttonType = "return";
                reportClickEvent("return", "", "", "", "");
                showExitDialog();
                break;
            case R.id.face_result_iv_share:
                if (!isLogin()) {
                    showShareLoginDialog();
                    return;
                }
                if (hybridFragment != null && hybridFragment.getWebView() != null) {
                    // Share images reach showShareDialog only through shareFaceInfoImageMethod on
                    // the bridge.
                    hybridFragment.loadUrl("javascript:window.gm.pack.run('share')");


                }
                break;
            case R.id.face_result_tv_home:
                startActivity(new Intent(this, MainActivity.class));
                reportButtonClick("back_home");
                break;
            case R.id.face_scan_rl_popup_ad:
                // The popup's gm_url is opened as a plain VIEW intent. A failure, such as no app
                // to handle it, is logged and no click is reported.
                if (popupBean != null && !TextUtils.isEmpty(popupBean.gm_url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popupBean.gm_url));
                        startActivity(intent);
                        reportPopupClick("learn_more");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.scan_popup_iv_close:
                dismissPopup();
                reportPopupClick("close");
                break;
        }
    }

    /**
     * Logged-in users who have scanned before, by server config or local flag, leave at once;
     * everyone else sees a dialog. popup_type is 1 when neither flag is set and 2 otherwise, so a
     * logged-out user with has_use_scan_face true reports 2. Left closes the screen, and right
     * opens the scan_faceimage path with login required.
     */
    public final void showExitDialog() {
        if(!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            return;
        }
        boolean freshAccount = false;
        boolean haveFace;
        if(AppConfig.getConfig().have_scan_face_and_skin != null) {
            haveFace = AppConfig.getConfig().have_scan_face_and_skin.have_scan_face;
        } else {
            haveFace = false;
        }
        // onPause sets this flag, so after this screen's first pause it reads true.
        boolean hasUseFace = CacheManager.getCache(Constants.mainCache)
                .get("has_use_scan_face", false);
        if (!haveFace && !hasUseFace)
            freshAccount = true;
        if(isLogin() && (hasUseFace || haveFace) ) {
            finish();
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        boolean finalFreshAccount = freshAccount;
        dialog.setTitleVisible(false)
                .setContent(R.string.face_analysis_finish_dialog_content)
                .setButtonText(R.string.face_skin_finish_dialog_left_button_text,
                        R.string.face_skin_finish_dialog_right_button_text)
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        Map<String, Object> param4Map = new HashMap<>();
                        param4Map.put("popup_type" , finalFreshAccount ? 1 : 2);
                        StatisticsEventsKt
                                .reportButtonClickWithMap(PAGE_NAME,
                                        "cancel", BUSINESS_ID, REFERRER, REFERRER_ID, param4Map);
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onClickButtonRight() {
                        Map<String, Object> param4Map = new HashMap<>();
                        param4Map.put("popup_type" , finalFreshAccount ? 1 : 2);
                        StatisticsEventsKt
                                .reportButtonClickWithMap(PAGE_NAME,
                                        "confirm", BUSINESS_ID, REFERRER, REFERRER_ID, param4Map);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_need_login", true);
                        startActivityWithPath("/selledex/scan_faceimage", bundle);
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("business_id", BUSINESS_ID);
        params.put("popup_type" , finalFreshAccount ? 1 : 2);
        // The popup view is reported as boot_login with the same popup_type as the buttons.
        StatisticsEventsKt.reportPopupDefault("boot_login", PAGE_NAME, params);
    }

    /**
     * Uses the consultPrompt prepared by the caller and cannot be closed by an outside tap.
     * Buttons and the view report jump type 2 for consult type 4 and the type itself otherwise, so
     * 3 reports 3. Confirm opens the consult page with faceImageKey and
     * face_consult_is_show_dialog set to false.
     */
    public final void showConsultDialog(String consulTitle, String gmUrl) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false)
                .setContent(consultPrompt)
                .setButtonText(R.string.face_skin_finish_dialog_left_button_text,
                        R.string.face_skin_finish_dialog_right_button_text)
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        reportClickEvent("cancel", MyFaceDetailActivity.this.gmUrl, consultType == 4 ? "2" : String.valueOf(consultType) , buttonType, "consulting_program");
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickButtonRight() {
                        reportClickEvent("confirm", MyFaceDetailActivity.this.gmUrl, consultType == 4 ? "2" : String.valueOf(consultType)  , buttonType, "consulting_program");
                        openConsultPage(gmUrl, consulTitle, faceImageKey, false);
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("button_type", buttonType);
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("jump_type",  consultType == 4 ? 2 : consultType);
        StatisticsEventsKt.reportPopupDefault("consulting_program", PAGE_NAME, params);
    }

    /**
     * Ignores a null popup or an unavailable activity. Otherwise it loads the image, puts an icon
     * over the title's first two characters, plays an alert sound and sends a popup_view event.
     */
    public final void showAIPopup(AIPopupBean aiPopupBean) {
        if (aiPopupBean == null || ActivityUtils.isUnavailable(this))
            return;
        this.popupBean = aiPopupBean;
        ImageLoadUtils.load(this, aiPopupBean.image_url, ivPopupIcon);
        rlPopup.setVisibility(View.VISIBLE);
        playAlertSound(R.raw.alert);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_face_skin_popup);
        PopupImageSpan imageSpan = new PopupImageSpan(this, bitmap, ImageSpan.ALIGN_BASELINE);
        // The span covers indices 0 to 2, the two placeholder characters, leaving the space
        // between the icon and the title.
        String bookSection = "替换 " + aiPopupBean.title;
        SpannableString spannableString = new SpannableString(bookSection);
        spannableString.setSpan(imageSpan, 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPopupTitle.setText(spannableString);
        tvPopupContent.setText(aiPopupBean.content);
        // Thirteen keyframes over 3600 ms with linear timing give 12 steps of 300 ms each. The
        // popup slides in during the first step, rests at 0 for ten steps (3000 ms), slides back
        // up during the last, and then goes GONE. The offset is minus 100dp plus the status bar,
        // e.g. -372px at density 3 with a 72px status bar.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPopup, "translationY", -DensityUtils.dp2px(100f) - ScreenUtils.getStatusBarHeight(),
                0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, - DensityUtils.dp2px(100f) - ScreenUtils.getStatusBarHeight());
        animator.setDuration(12 * 300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rlPopup.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        reportPopupView(aiPopupBean.title, aiPopupBean.content);
    }

    /**
     * Each call creates its own player and releases it when playback completes.
     */
    public final void playAlertSound(int rawId) {
        MediaPlayer mPlayer = MediaPlayer.create(this, rawId);
        mPlayer.setOnCompletionListener(MediaPlayer::release);
        mPlayer.start();
    }

    /**
     * Shown when sharing without login: the right button starts login and the left one dismisses.
     */
    public final void showShareLoginDialog() {
        if(!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            return;
        }

        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false)
                .setContent(R.string.face_analysis_share_dialog)
                .setButtonText(R.string.face_skin_finish_dialog_left_button_text,
                        R.string.face_skin_finish_dialog_right_button_text)
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickButtonRight() {
                        startLogin();
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Tells the page it is disappearing, then unregisters from EventBus, which initialize
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.loadUrl("javascript:window.gm.pack.run('disappear')");
        }
        finish();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks that the scan result was used, which changes showExitDialog's behaviour on later
     * exits.
     */
    @Override
    public void onPause() {
        super.onPause();
        CacheManager.getCache(Constants.mainCache).put("has_use_scan_face", true).apply();
    }

    /**
     * Posted to the UI thread. The video view is shown even without a path, but playback starts
     * only when videoPath is set.
     */
    public void startVideoPlayback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoTextureView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videoPath)) {
                    videoTextureView.setVideoPath(videoPath);
                    videoTextureView.start();
                }
            }
        });
    }

    /**
     * Acts only while a video is playing; both the back key and loss of window focus route here.
     */
    public void stopVideo() {
        if (videoTextureView != null) {
            if (videoTextureView.isPlaying()) {
                videoTextureView.setVisibility(View.GONE);
                videoTextureView.stopPlayback();
            }
        }
    }

    private void onVideoCompleted() {
        videoTextureView.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread for every EventMessage. Only non-empty String data is kept as the
     * video path, and the page is then told through saveVideoSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoSuccess(EventMessage msg) {
        if (msg.getData() instanceof String) {
            this.videoPath = (String) msg.getData();
            if (!TextUtils.isEmpty(videoPath)) {
                if (hybridFragment != null && hybridFragment.getWebView() != null) {
                    hybridFragment.loadUrl("javascript:window.gm.pack.run('saveVideoSuccess')");
                }
            }
        }
    }


    /**
     * Back first stops a playing video. Otherwise, when DateUtil.isNotToday accepts the stored
     * face_result_back_pop time (0 if never set) and the page is loaded, the page gets signBack,
     * the current time is stored and the key is consumed. The next back press compares against
     * that stored time; in every other case the normal back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoTextureView != null && videoTextureView.isPlaying()) {
                stopVideo();
                return true;
            }
            if (DateUtil.isNotToday(CacheManager.getCache(Constants.mainCacheOld).get("face_result_back_pop", 0L))) {
                if (hybridFragment != null && hybridFragment.getWebView() != null) {
                    hybridFragment.loadUrl("javascript:window.gm.pack.run('signBack')");
                    CacheManager.getCache(Constants.mainCacheOld)
                            .put("face_result_back_pop", System.currentTimeMillis());
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Losing focus, for example when a dialog or another activity covers the window, stops the
     * video.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus) {
            stopVideo();
        }
    }

    /**
     * Reopens the consult dialog that was waiting on login, for types 2 to 4 with a stored URL.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if(consultType == 2 || consultType == 3 || consultType == 4) {
            if(!TextUtils.isEmpty(gmUrl)) {
                showConsultDialog(consultTitle, gmUrl);
            }
        }
    }

    /**
     * Fetches the popup for this screen, requested only for a returning report. On success it is
     * shown after 800 ms; errors are ignored.
     */
    public final void loadAIPopup() {
        ApiClient2.getService().getAIPop(1).enqueue(new ResponseCallback<AIPopupBean>(0) {
            @Override
            public void onSuccess(int statuscode, AIPopupBean data, GMResponse rawResponse) {
                // Posting through rlPopup runs the delayed display on the UI thread.
                rlPopup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAIPopup(data);
                    }
                }, 800);

            }

            @Override
            public void onError(int statuscode, int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * leaving lets onUploadResult drop an upload that completes after the screen starts closing.
     * Cancelling tokenCall stops a pending token fetch.
     */
    @Override
    public void finish() {
        leaving = true;
        if (tokenCall != null) tokenCall.cancel();
        super.finish();
    }

    /**
     * Set in finish and cleared by onUploadResult once it has swallowed a result.
     */
    public boolean leaving;

    /**
     * Request code 277 is the album pick started by changeAvatar. A missing intent or an empty
     * pic_path list shows choose_picture_err. Otherwise the first path is uploaded, and a new
     * token is fetched only when none is cached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 277) {
            if (data == null) {
                ToastUtils2.showResource(R.string.choose_picture_err);
                return;
            }
            List<String> imagePathList = data.getStringArrayListExtra("pic_path");
            if (imagePathList == null || imagePathList.size() <= 0) {
                ToastUtils2.showResource(R.string.choose_picture_err);
                return;
            }
            selectedImagePath = imagePathList.get(0);
            if (!TextUtils.isEmpty(uploadToken)) {
                uploadFaceImage(uploadToken);
            } else {
                fetchUploadToken();
            }


        }
    }

    /**
     * Stores the call so it can be cancelled. A null token payload, or a failure that is not a
     * cancel, shows the upload error, which also closes the screen.
     */
    public final void fetchUploadToken() {
        tokenCall = ApiClient2.getService().getToken(1);
        tokenCall.enqueue(new ResponseCallback<TypeToken>(0) {
            @Override
            public void onSuccess(int statuscode, TypeToken data, GMResponse rawResponse) {
                if (data != null) {
                    uploadToken = data.token;
                    uploadFaceImage(uploadToken);
                } else {
                    showUploadError();
                }
            }

            @Override
            public void onError(int statuscode, int errorCode, String errorMsg) {
                if (!tokenCall.isCanceled()) {
                    showUploadError();
                }
            }
        });
    }

    /**
     * Shows the upload error toast and closes the screen.
     */
    public void showUploadError() {
        ToastUtils2.showText(getString(R.string.face_skin_upload_error));
        finish();
    }

    /**
     * Uploads selectedImagePath under a fresh key from UploadConfig.createKey, and an empty path
     * counts as an upload error. The result goes to onUploadResult.
     */
    public final void uploadFaceImage(String uploadToken) {
        QiniuUploader uploader = new QiniuUploader();
        String uploadKey = UploadConfig.createKey();
        String filePath = selectedImagePath;
        if (TextUtils.isEmpty(filePath)) {
            showUploadError();
        } else {
            uploader.upload(filePath, uploadKey, uploadToken, this::onUploadResult, null);
        }

    }

    /**
     * Last uploaded avatar URL, built from the skin_pic_url format string and the returned path.
     */
    public String picUrl;

    /**
     * An empty returned path means the upload failed. Otherwise, on the UI thread, the path fills
     * the skin_pic_url format string and the resulting URL goes to the page through qnIconKey.
     */
    private void onUploadResult(String path, ResponseInfo info, JSONObject response) {
        // a finish during the upload swallows this one result
        if (this.isFinishing() || this.isDestroyed() || leaving) {
            // Reset so that a later upload in the same instance is not swallowed as well.
            leaving = false;
            return;
        }

        if (TextUtils.isEmpty(path)) {
            showUploadError();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    picUrl = String.format(getString(R.string.skin_pic_url), path);
                    if (hybridFragment != null && hybridFragment.getWebView() != null) {
                        hybridFragment.loadUrl("javascript:window.gm.pack.run('qnIconKey','" + picUrl + "')");
                    }
                }
            });

        }
    }

    /**
     * Methods the page's JavaScript calls, which WebView runs off the UI thread. Those that touch
     * views or parse data post to the UI thread first. closeFaceLoading, consultationUrl,
     * jsControlBackToMethod and jsPageReachBottom call the listener directly on the calling
     * thread.
     */
    public static class InnerJsBride extends JsToNative {
        public OnCallbackListener callbackListener;
        public RelativeLayout headerView;

        /**
         * The context is cast to MyFaceDetailActivity to reach rlHeaderView, so only that activity
         * can host this bridge.
         */
        public InnerJsBride(@NonNull Context context, @NonNull ActivityHybridFragment fragment) {
            super(context, fragment);
            headerView = ((MyFaceDetailActivity) context).rlHeaderView;
        }

        /**
         * Null-checked forwarding used by the posted runnables of globalDataLoaded and
         * transferConsult.
         */
        private void dispatchGlobalLoaded(String data) {
            OnCallbackListener listener = callbackListener;
            if (listener != null) {
                listener.globalLoaded(data);
            }
        }

        private void dispatchTransferConsult(String data) {
            OnCallbackListener listener = callbackListener;
            if (listener != null) {
                listener.transferConsult(data);
            }
        }

        @JavascriptInterface
        public void closeFaceLoading() {
            OnCallbackListener listener = callbackListener;
            if (listener != null) {
                listener.closeFaceLoading();
            }
        }

        @JavascriptInterface
        public void consultationUrl(String data) {
            OnCallbackListener listener = callbackListener;
            if (listener != null) {
                listener.consultationUrl(data);
            }
        }

        /**
         * Passes the page's back type, such as pop or home, on to clickBackType.
         */
        @JavascriptInterface
        public void jsControlBackToMethod(String type) {
            OnCallbackListener listener = callbackListener;
            if (listener != null) {
                listener.clickBackType(type);
            }
        }

        @JavascriptInterface
        public void jsPageReachBottom(int progress) {
            OnCallbackListener listener = callbackListener;
            if (listener != null) {
                listener.showFloatView(progress);
            }
        }

        @JavascriptInterface
        public void changeAvatar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        callbackListener.changeAvatar();
                    }
                }
            });
        }

        /**
         * Parses data such as {"show":true}: true applies the header drawable, false makes the
         * header transparent.
         */
        @Override
        @JavascriptInterface
        public void controlTitleBarVisible(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean show = JsonUtils.parseObject(data).getBooleanValue("show");
                    headerView.setBackgroundResource(show ? R.drawable.bg_my_face_detail_header
                            : R.color.transparent);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void globalDataLoaded(String data) {
            runOnUiThread(() -> dispatchGlobalLoaded(data));
        }

        public void setCallbackListener(OnCallbackListener listener) {
            callbackListener = listener;
        }

        /**
         * Passes imageString, cartoonImage, their xcx variants and index from the page's JSON to
         * onCallBack on the UI thread.
         */
        @JavascriptInterface
        public void shareFaceInfoImageMethod(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        JsonObjectWrapper wrapper = JsonUtils.parse(data);
                        callbackListener.onCallBack(wrapper.getString("imageString"), wrapper.getString("cartoonImage"),
                                wrapper.getString("xcxImageString"), wrapper.getString("xcxCartoonImage"),
                                wrapper.getInteger("index"));
                    }
                }
            });
        }

        @JavascriptInterface
        public void transferConsult(String data) {
            runOnUiThread(() -> dispatchTransferConsult(data));
        }

        /** The page asks for the screen's own data (referrer, privacy) when it loads. */
        @Override
        @JavascriptInterface
        public String nativeDataLoaded() {
            // The string is returned synchronously to the page's JavaScript.
            return ((MyFaceDetailActivity) mContext).nativeDataLoaded();
        }

        /**
         * Implemented once, in initialize; each method mirrors one of the bridge calls above.
         */
        public interface OnCallbackListener {
            void changeAvatar();

            void clickBackType(String type);

            void closeFaceLoading();

            void consultationUrl(String data);

            void globalLoaded(String data);

            void onCallBack(String imageString, String cartoonImage, String xcxImageString, String xcxCartoonImage, Integer index);

            void showFloatView(int progress);

            void transferConsult(String data);
        }
    }
}
