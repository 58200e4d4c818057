/*
 * Drives a multi-tab face camera screen: face test (0), skin test (1), face gene (2), 3D face
 * change (3), face change (4), plastic simulation (5) and six try-on tabs (6 to 11). The user
 * takes a photo or picks one from the album, and it is routed to the flow of the active tab.
 * Frames are grabbed from the effect SDK on the GL thread and saved by SavePicTask. Some tabs then
 * open a result screen at once; the others run token fetch, upload and analysis requests behind a
 * loading animation before the next activity starts. The field currentTab is the shared state
 * every branch reads. Network calls are kept in fields so cancelRequests can stop them when the
 * user backs out.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.selledex.album.core.AlbumActivity;
import com.selledex.cache.core.ICache;
import com.selledex.common.bean.Watermark;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.handler.LifeCyclesHandler;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.foreground.RoundRectImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.bytedance.bean.BeautyParams;
import com.torlelia.zhensuo.module.bytedance.model.bean.FacePlasticConfigBean;
import com.torlelia.zhensuo.module.bytedance.task.SavePicTask;
import com.torlelia.zhensuo.module.bytedance.ui.ByteDanceVideoActivity;
import com.torlelia.zhensuo.module.kyc.bean.AllConfig;
import com.torlelia.zhensuo.module.kyc.bean.CheekClassifyBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.bean.OneImageBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBeanNew;
import com.torlelia.zhensuo.module.kyc.bean.ReportConfig;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceCameraAnimatorView;
import com.torlelia.zhensuo.module.kyc.ui.dialog.DoubleEyelidDialog;
import com.torlelia.zhensuo.module.kyc.ui.view.BitmapShaderView;
import com.torlelia.zhensuo.module.kyc.ui.view.CameraScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.StatisticsEventsKt;
import unnamed.DensityUtils;
import unnamed.BackgroundTaskRunner;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.CameraFrame;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.UploadConfig;
import unnamed.ClickGuard;
import unnamed.QiniuUploader;
import unnamed.JsonUtils;
import unnamed.Analytics;
import unnamed.ExposureMapper;
import unnamed.ImageLoadUtils;
import unnamed.ErrorObserver;
import unnamed.PermissionManager;
import unnamed.PrivacyConsentDialog;
import unnamed.RxServiceHolder;
import unnamed.PlasticCache;
import unnamed.ImageCachePaths;
import unnamed.LabelItem;
import unnamed.Constants2;
import unnamed.DateUtil;
import unnamed.ApiClient;
import unnamed.ResponseObserver;
import unnamed.BitmapTarget;
import unnamed.Logger2;
import unnamed.ResponseInfo;
import unnamed.MainScheduler;
import unnamed.GlideRequests;
import unnamed.CacheManager;
import unnamed.IoScheduler;
import unnamed.TabConfig;

/**
 * Registered as the AnimCallback of the gene loading view, so cancelGeneAnim on this class
 * receives a centre point from that view and starts the reveal into the analysis screen.
 */
@Route(path = "/selledex/scan_faceimage")
public class FaceSelectActivity extends ByteDanceVideoActivity implements BitmapShaderView.AnimCallback {
    /**
     * Measured size of the GL preview, filled in by the post in initLayout. Both stay 0 until that
     * runnable runs, and they size the Glide decode in handleSelectedPath and the scan line travel
     * in startLoadingAnim.
     */
    public int previewWidth;
    /**
     * Index of the active tab, 0 to 11. selectTab is its only writer in this class, and capture,
     * upload, result handling and statistics all branch on it.
     */
    public int currentTab = 0;
    /**
     * Cleared only by rotateAndSave when memory is too low to rotate, so the next analysis result
     * is accepted unrotated. Each accepted analysis sets it back to true.
     */
    public boolean canRotate = true;

    @BindView(R.id.face_ai_plastic)
    public TextView faceAIPlastic;

    /**
     * Tab to open on start, from the face_skin_tab_index intent extra or deep link query
     * parameter, default 0.
     */
    public int startTab;
    /**
     * Value of the has_task deep link parameter, forwarded unchanged to the face analysis screen.
     */
    public int hasTask;

    public String adChannel = "";
    public String mediumName = "";

    // 拍照时检测到的人脸关键点
    public BefFaceInfo.FacePoint[] facePoints;

    public FaceBean faceBean;

    @BindView(R.id.face_ai_gene)
    public TextView faceAIGene;

    @BindView(R.id.face_ai_skin)
    public TextView faceAISkin;

    @BindView(R.id.face_ai_analysis_tv)
    public TextView faceAIAnalysis;

    @BindView(R.id.face_scan_tv_last_report)
    public TextView tvLastReport;

    @BindView(R.id.take_photo_img_go_back)
    public ImageView mGoBackImg;

    @BindView(R.id.take_loading_img_go_back)
    public ImageView take_loading_img_go_back;

    @BindView(R.id.take_photo_camera_switcher)
    public ImageView mCameraSwitchView;

    @BindView(R.id.take_photo_record_button)
    public ImageView mRecordButton;

    @BindView(R.id.take_photo_ll_select_photo)
    public LinearLayout mLlSelectPhoto;

    @BindView(R.id.iv_photo)
    public ImageView ivPhoto;

    @BindView(R.id.lottie_anim_gene)
    public LottieAnimationView lottieAnimGene;

    @BindView(R.id.face_scan_iv_loading)
    public ImageView ivLoading;

    @BindView(R.id.ll_plastic_loading)
    public ConstraintLayout llPlasticLoading;

    @BindView(R.id.iv_plastic_loading)
    public ImageView ivPlasticLoading;

    @BindView(R.id.iv_plastic_photo_loading)
    public ImageView ivPlasticPhotoLoading;

    @BindView(R.id.tv_plastic_loading)
    public ImageView tvPlasticLoading;

    @BindView(R.id.rl_face_guide)
    public RelativeLayout rlFaceGuide;

    /**
     * Only released in onDestroy, where its looper is quit when it is set.
     */
    public Handler workerHandler;

    @BindView(R.id.face_select_iv_guide_close)
    public ImageView ivGuideClose;

    @BindView(R.id.faceGeneRl)
    public ConstraintLayout faceGeneRl;

    @BindView(R.id.cameraSlideTabView)
    public CameraScroller cameraSlideTabView;

    @BindView(R.id.cameraTabIndicator)
    public RoundedImageView cameraTabIndicator;

    public int previewHeight;

    @BindView(R.id.iv_gene_bg)
    public ImageView faceGeneBg;


    @BindView(R.id.face_gene_male)
    public ImageView faceGeneMale;

    @BindView(R.id.face_gene_female)
    public ImageView faceGeneFemale;

    @BindView(R.id.face_gene_loading)
    public BitmapShaderView faceGeneLoading;

    /**
     * Scan line animation built by startLoadingAnim; hidePreview ends it when it is not null.
     */
    public AnimatorSet loadingAnimatorSet;

    /**
     * Set once the effect SDK reports it is initialized; beauty configs are only applied after
     * this.
     */
    public boolean effectReady;

    /**
     * True while the tab 4 loading overlay runs. Plastic results that arrive after it is cleared
     * are dropped, and showSkinError only toasts while it is set.
     */
    public boolean skinLoading;

    /**
     * Same role as skinLoading, for the 3D tab 3.
     */
    public boolean plasticLoading3d;

    /**
     * Endless spinner on the plastic loading image; a new one is created on each loading start and
     * it is ended in cancelLoading.
     */
    public ObjectAnimator rotateAnimator;

    /**
     * Created in initialize with handlerCallback; delayed messages 3 and 5 sent to it hide the
     * preview and stop the camera hint animations.
     */
    public LifeCyclesHandler lifeCyclesHandler;

    @BindView(R.id.rl_loading_title)
    public RelativeLayout rlLoadingTitle;

    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;

    @BindView(R.id.iv_face_camera_focus_hint)
    public ImageView ivFaceCameraFocusHint;

    @BindView(R.id.face_camera_hint_bg)
    public FaceCameraAnimatorView faceCameraAnimatorView;

    @BindView(R.id.tv_face_camera_secret_hint)
    public TextView tvFaceCameraSecretHint;

    /**
     * Local path of the photo being uploaded, set by fetchTokenAndUpload and reloaded by
     * rotateFaceImage when the face is tilted.
     */
    public String imagePath;

    // 双眼皮
    public int eyelidCount;

    // 发型
    public int hairCount;

    // 美瞳
    public int pupilCount;

    // 修眉
    public int eyebrowCount;

    // 口红
    public int lipCount;

    // 发色
    public int hairColorCount;

    /**
     * Guards the one-off scan report_status event for the life of this activity; skinReported does
     * the same for the test event.
     */
    public boolean scanReported;

    public boolean skinReported;

    public boolean cameraHintShown = false;

    /**
     * Sex chosen for the gene report: 0 female, 1 male, -1 none yet. It is sent with
     * requestGeneReport.
     */
    public int geneSex = -1;

    /**
     * Set after the first successful tab 0 analysis stores the image url and key, so a re-analysis
     * of a rotated copy keeps the values of the first upload. Cleared when a new photo starts or
     * the analysis fails.
     */
    public boolean analysisCached = false;

    @BindView(R.id.album_open_view)
    public RoundRectImageView albumOpenView;

    @BindView(R.id.iv_open_album_anim)
    public ImageView albumOpenAnimIv;
    @BindView(R.id.iv_open_album_bg)
    public ImageView albumOpenBg;

    @BindView(R.id.album_open_view_ll)
    public RelativeLayout albumOpenViewLL;

    @BindView(R.id.tv_album)
    public TextView tvAlbum;

    @BindView(R.id.tv_take_photo_hint)
    public TextView tvTakePhotoHint;

    /**
     * Keeps startAlbumAnimation from starting a second animation while one runs; albumAnimEnabled
     * below is true only in the try-on tabs.
     */
    public boolean albumAnimRunning = false;

    public boolean albumAnimEnabled = false;

    @Override
    public void initialize() {
        super.initialize();
        // Page name and business id feed every statistics event sent from this screen.
        PAGE_NAME = "face_scan";
        BUSINESS_ID = CacheManager.getCache(Constants2.CACHE_NAME).get("user_uid", "");
        setDark(false);
        ScreenUtils.setTransparent(this);
        AppConfig.getConfig();
        faceAIPlastic.setVisibility(View.VISIBLE);
        // The recorded selected tab is set to the maximum before selectTab runs, so selectTab
        // compares the start tab against that value and calls switchTab for any lower start tab.
        TabConfig.setSelectedTab(TabConfig.getMaxTab());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        canRotate = true;
        initFaceGuide();
        initLayout();
        initPlasticLoadingImages();
        // The try-on configs load asynchronously; applyBeautyParams runs again when they arrive.
        loadHairConfig();
        selectTab(startTab, false);

        // Posted so the scroller has been laid out before it is asked to show the start tab.
        cameraSlideTabView.post(() -> scrollToInitialTab());
        TabConfig.setLastTab(startTab);
        cameraSlideTabView.setOnTabChangedListener(new CameraScroller.TabChangedListener() {
            @Override
            public void tabChangeListener(int tab) {
                // Scroll events for the tab already active, or beyond the configured maximum, are
                // ignored so selectTab and its tracking are not repeated.
                if (tab != currentTab && tab <= TabConfig.getMaxTab()) {
                    selectTab(tab, true);
                }
            }
        });
        initSkinIndicator();

        // Sends the scan status once when a previous face scan exists: a stored face id, the
        // cached avatar file and a cached face bean must all be present, and the page must open on
        // tab 0.
        if (!TextUtils.isEmpty(CacheManager.getCache(Constants.appCacheOld).get("scan_face_id", "")) && new File(ImageCachePaths.cachePath + "/faceAvatar").exists() && !TextUtils.isEmpty(CacheManager.getCache(Constants.commonCacheOld).get("face_bean", "")) && !scanReported && startTab == 0) {
            scanReported = true;
            reportStatus("scan");
        }

        // Sends the test status once when cached skin data exists and the page opens on tab 1.
        if (!TextUtils.isEmpty(CacheManager.getCache(Constants.appCacheOld).get("face_skin_data", "")) && startTab == 1 && !skinReported) {
            skinReported = true;
            reportStatus("test");
        }

        // Created after selectTab; onResume and requestFaceAnalysis send delayed messages to it,
        // so it must exist before they run.
        lifeCyclesHandler = new LifeCyclesHandler(handlerCallback, this);
        updateExtraParam();
    }

    private void scrollToInitialTab() {
        cameraSlideTabView.setInitialTab(startTab);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        // Reads the start tab and task flag from deep link query parameters. A missing or empty
        // parameter keeps the current value; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException, which nothing here catches.
        super.intentWithActionView(uri);
        String tab = uri.getQueryParameter("face_skin_tab_index");
        if (!TextUtils.isEmpty(tab)) {
            startTab = Integer.parseInt(tab);
        }
        String tmpTask = uri.getQueryParameter("has_task");
        if (!TextUtils.isEmpty(tmpTask)) {
            hasTask = Integer.parseInt(tmpTask);
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        // Plain launches take the tab from an int extra, default 0. Missing ad extras give null,
        // replacing the empty-string defaults, and both values are passed on to StatisticsUtils.
        super.intentWithNormal(intent);
        startTab = intent.getIntExtra("face_skin_tab_index", 0);
        adChannel = intent.getStringExtra("ad_channel");
        mediumName = intent.getStringExtra("medium_name");
        StatisticsUtils.setAdParams(adChannel, mediumName);
    }

    public final void startLoadingAnim() {
        // Moves the scan line from just above the preview to its bottom, fading it in the last
        // segment, repeating every 2.5 s. Example: previewHeight 1600 and a 200 px tall line give
        // keyframes -200, 700, 1400, 1400; four values make three segments of about 833 ms, so the
        // line travels for the first two and holds at the bottom while alpha drops from 1 to 0 in
        // the third.
        ivLoading.setVisibility(View.VISIBLE);
        take_loading_img_go_back.setVisibility(View.VISIBLE);
        int ivHeight = ivLoading.getHeight();
        float fTranslationY = -ivHeight;
        float exposureRange = previewHeight - ivHeight;
        ObjectAnimator iv_translation = ObjectAnimator.ofFloat(
                ivLoading, View.TRANSLATION_Y, fTranslationY, exposureRange * 0.5f, exposureRange, exposureRange);
        ObjectAnimator iv_alpha = ObjectAnimator.ofFloat(
                ivLoading, "alpha", 1f, 1f, 1f, 0f);
        // -1 is ValueAnimator.INFINITE; the set never ends on its own, so hidePreview has to end
        // it.
        iv_translation.setRepeatCount(-1);
        iv_alpha.setRepeatCount(-1);
        iv_translation.setDuration(2500);
        iv_alpha.setDuration(2500);
        loadingAnimatorSet = new AnimatorSet();
        loadingAnimatorSet.setInterpolator(new LinearInterpolator());
        loadingAnimatorSet.playTogether(iv_translation, iv_alpha);
        if (!loadingAnimatorSet.isRunning())
            loadingAnimatorSet.start();
    }

    public final void initPlasticLoadingImages() {
        // Loads the two plastic loading images once at start-up, before any loading overlay is
        // shown.
        ImageLoadUtils.load(this, R.drawable.plastic_take_pic_loading, ivPlasticPhotoLoading);
        ImageLoadUtils.load(this, R.drawable.plastic_take_pic_loading_process, tvPlasticLoading);
    }

    public final void initLayout() {
        // Pushes both title bars below the status bar and records the preview size.
        RelativeLayout.LayoutParams paramsRlTitle = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        RelativeLayout.LayoutParams paramsRlLoadingTitle = (RelativeLayout.LayoutParams) rlLoadingTitle.getLayoutParams();
        paramsRlTitle.topMargin = Analytics.getStatusBarHeight();
        paramsRlLoadingTitle.topMargin = Analytics.getStatusBarHeight();
        albumOpenView.setRadius(DensityUtils.dp2px(5.0F));
        // Posted because measured sizes are 0 until the first layout pass of the surface view.
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                // Guards against a null surface view at the time the post runs.
                if (glSurfaceView != null) {
                    previewHeight = glSurfaceView.getMeasuredHeight();
                    previewWidth = glSurfaceView.getMeasuredWidth();
                }
            }
        });
    }

    public final void initSkinIndicator() {
        // Shows the skin tab indicator on the first call of each calendar day and hides it on
        // later calls that day. Example: the first open today finds no stored date (-1), writes
        // today and shows it; a second open today matches all three stored values and hides it.
        // Month is stored 1-based because Calendar.MONTH counts from 0.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        ICache cache = CacheManager.getCache(Constants.cacheGuideOld);
        int cacheYear = cache.get("face_skin_indicator_year", -1);
        int cacheMonth = cache.get("face_skin_indicator_month", -1);
        int cacheDay = cache.get("face_skin_indicator_day", -1);
        if (cacheYear == year && cacheMonth == month && cacheDay == day) {
            cameraTabIndicator.setVisibility(View.GONE);
        } else {
            cache.put("face_skin_indicator_year", year)
                    .put("face_skin_indicator_month", month)
                    .put("face_skin_indicator_day", day).apply();
            cameraTabIndicator.setVisibility(View.VISIBLE);
        }

    }


    public final void initFaceGuide() {
        // Decides whether the face guide overlay appears, only when the page starts on tab 0.
        // Trace with no stored version: day 1 shows the guide, writes the date and version, then
        // resets the count to 0; a second visit that day matches and hides it; day 2 shows it and
        // raises the count to 1; day 3 shows it and raises it to 2; from day 4 a count of 2 keeps
        // it hidden. So it appears on at most three days per stored version value.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        ICache cache = CacheManager.getCache(Constants.cacheGuideOld);
        int cacheYear = cache.get("face_guide_year", -1);
        int cacheMonth = cache.get("face_guide_month", -1);
        int cacheDay = cache.get("face_guide_day", -1);
        int guideVersion = cache.get("face_guide_version", -1);
        int guideVersionCount = cache.get("face_guide_version_count", 0);
        if (!(cacheYear == year && cacheMonth == month && cacheDay == day && guideVersion == 751890) && guideVersionCount < 2
                && startTab == 0) {
            rlFaceGuide.setVisibility(View.VISIBLE);
            if (guideVersion == 751890) {
                cache.put("face_guide_version_count", guideVersionCount + 1).apply();
            }

        } else {
            rlFaceGuide.setVisibility(View.GONE);
        }
        // Date and version are written only for tab 0, so opening on other tabs never counts as a
        // guide day.
        if (startTab == 0) {
            cache.put("face_guide_year", year)
                    .put("face_guide_month", month)
                    .put("face_guide_day", day)
                    .put("face_guide_version", 751890).apply();
        }
        // A stored version that differs from the current value restarts the count, so a new value
        // lets the guide show again.
        if (guideVersion != 751890 && startTab == 0) {
            cache.put("face_guide_version_count", 0).apply();
        }
    }

    @OnClick({R.id.face_scan_tv_last_report, R.id.take_loading_img_go_back, R.id.take_photo_record_button,
            R.id.face_ai_analysis_tv, R.id.take_photo_camera_switcher, R.id.take_photo_img_go_back, R.id.face_ai_skin,
            R.id.face_ai_gene, R.id.face_gene_female, R.id.face_gene_male, R.id.face_ai_plastic, R.id.face_ai_plastic_3d, R.id.face_ai_plastic_new,
            R.id.take_photo_ll_select_photo, R.id.face_ai_beauty_lip,
            R.id.face_ai_double_eyelid, R.id.face_ai_hair,
            R.id.face_ai_beauty_pupil, R.id.face_ai_eyebrow,
            R.id.face_ai_hair_color, R.id.face_select_iv_guide_close})
    public void onClickView(View v) {
        // Butterknife routes every listed view here; tab buttons only call selectTab, while the
        // shutter, album and back buttons act on currentTab.
        switch (v.getId()) {
            case R.id.face_select_iv_guide_close: {   //引导页点击事件
                rlFaceGuide.setVisibility(View.GONE);
            }
            break;
            case R.id.face_scan_tv_last_report: { //查看上一份报告按钮
                // ClickGuard drops rapid repeat taps so only one result screen opens.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                trackAction("last_report");
                if (currentTab == 1) { //AI测肤
                    // Request codes 278 and 280 come back through onActivityResult, which
                    // reselects a tab or shows the sex picker again.
                    startActivityForResult(new Intent(this, FaceSkinResultActivity.class).putExtra("last_report", true), 278);
                } else if (currentTab == 0) { //AI测脸
                    startActivity(new Intent(this, MyFaceDetailActivity.class).putExtra("last_report", true));
                } else if (currentTab == 2) {//AI面孔
                    startActivityForResult(new Intent(this, GeneResultActivity.class)
                            .putExtra("last_report", true), 280);
                } else if (currentTab == 4) {//AI变脸
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("face_plastic_last_report", true);
                    startActivity(new Intent(this, FaceImitatePlasticNewActivity.class).putExtras(mBundle));
                } else if (currentTab == 3) {//AI3D
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("face_plastic_last_report", true);
                    startActivity(new Intent(this, FaceImitatePlasticActivity.class).putExtras(mBundle));
                }

            }
            break;
            case R.id.take_loading_img_go_back: { //返回按钮
                // The shutter is released first because the capture that started this loading
                // disabled it.
                setShootEnabled(true);
                if (currentTab == 2) { //AI面孔
                    cancelGeneLoading();
                } else if (currentTab == 4) {  //AI变脸
                    cancelLoading();
                    trackButtonClick("return", "loading", "AI变脸");
                } else if (currentTab == 3) {  //AI3D
                    cancelLoading();
                    trackButtonClick("return", "loading", "AI3D");
                } else {
                    // On the remaining tabs a visible photo means an upload is running: it is
                    // hidden and the stored calls cancelled; with no photo the button closes the
                    // page.
                    if (ivPhoto.getVisibility() == View.VISIBLE) {
                        hidePreview();
                        take_loading_img_go_back.setVisibility(View.GONE);
                        cancelRequests();
                    } else {
                        finish();
                    }
                }
            }
            break;
            case R.id.take_photo_camera_switcher: { //切换摄像头
                // Only the click is recorded in this method.
                trackAction("switch_camera");
            }
            break;
            case R.id.take_photo_record_button: {   //拍照
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The shutter stays disabled until a failure or reset path calls
                // setShootEnabled(true), which keeps a second capture from starting during the
                // first.
                setShootEnabled(false);
                takePicture(currentTab);
                trackAction("take_pic");
            }
            break;
            case R.id.take_photo_img_go_back:  //返回
                trackAction("return");
                finish();
                break;
            //AI测脸
            case R.id.face_ai_analysis_tv:
                selectTab(0, true);
                break;
            //AI测肤
            case R.id.face_ai_skin:
                selectTab(1, true);
                break;
            //AI面孔
            case R.id.face_ai_gene:
                selectTab(2, true);
                break;
            //男
            case R.id.face_gene_male:
                // Picking a sex hides the picker and unlocks the shutter for the gene tab.
                updateGeneSex(true, 1);
                break;
            //女
            case R.id.face_gene_female:
                updateGeneSex(true, 0);
                break;
            //AI变脸
            case R.id.face_ai_plastic:
                selectTab(4, true);
                break;
            //3D变脸
            case R.id.face_ai_plastic_3d:
                selectTab(3, true);
                break;
            case R.id.face_ai_plastic_new:
                selectTab(5, true);
                break;
            //相册
            case R.id.take_photo_ll_select_photo: {
                // Tabs 3 and 4 are left out; selectTab hides this button there.
                if (currentTab == 0 || currentTab == 2 || currentTab == 1 || currentTab == 5 || isAiBeautyMode()
                ) {
                    // Marks the trip to the album so onResume does not reset the gene loading
                    // views on return; opening the album from the dialog does not set it.
                    albumOpened = true;
                    openAlbum(false);
                }
            }
            break;

            case R.id.face_ai_double_eyelid: //双眼皮
                selectTab(6, true);
                break;
            case R.id.face_ai_hair://发型
                selectTab(7, true);
                break;
            case R.id.face_ai_beauty_pupil: //美瞳
                selectTab(8, true);
                break;
            case R.id.face_ai_eyebrow: //修眉
                selectTab(9, true);
                break;
            case R.id.face_ai_beauty_lip://口红
                selectTab(10, true);
                break;
            case R.id.face_ai_hair_color: //发色
                selectTab(11, true);
                break;
        }
    }

    public final void trackButtonClick(String s, String s2, String s3) {

        Map<String, Object> params = new HashMap();
        params.put("page_name", PAGE_NAME);
        params.put("button_name", s);
        params.put("popup_name", s2);
        params.put("tab_name", s3);
        StatisticsSDK.onEvent("on_click_button", params);
    }

    public final void reportStatus(String type) {
        Map<String, Object> params = new HashMap();
        params.put("page_name", PAGE_NAME);
        params.put("type", type);
        StatisticsSDK.onEvent("report_status", params);
    }

    public void selectTab(int tab, boolean clicked) {
        // Switches every part of the screen to the given tab: album hint animation, beauty effect,
        // status reports, shutter, album button, focus hint and the tab scroller. clicked only
        // decides whether the tab change is tracked, so calls from start-up, onNewIntent and
        // results pass false.
        currentTab = tab;
        if (isAiBeautyMode()) {
            albumAnimEnabled = true;
            startAlbumAnimation();
            albumOpenAnimIv.setVisibility(View.VISIBLE);
            showAlbumGuide();
            albumOpenBg.setVisibility(View.INVISIBLE);
        } else {
            albumOpenAnimIv.setVisibility(View.INVISIBLE);
            stopAlbumAnimation();
            albumOpenBg.setVisibility(View.VISIBLE);
            albumAnimEnabled = false;
        }
        applyBeautyParams();

        // In these repeated checks the scan status is sent only after the test status was sent,
        // and the test status only after the scan status was sent.
        if (!TextUtils.isEmpty(CacheManager.getCache(Constants.appCacheOld).get("scan_face_id", "")) && new File(ImageCachePaths.cachePath + "/faceAvatar").exists() && !TextUtils.isEmpty(CacheManager.getCache(Constants.commonCacheOld).get("face_bean", "")) && !scanReported && skinReported) {
            scanReported = true;
            reportStatus("scan");
        }

        if (!TextUtils.isEmpty(CacheManager.getCache(Constants.appCacheOld).get("face_skin_data", "")) && !skinReported && scanReported) {
            skinReported = true;
            reportStatus("test");
        }

        // Every switch resets the shutter to enabled with the normal capture icon; tab 2 then
        // locks it again through updateGeneSex until a sex is chosen.
        setShootEnabled(true);
        mRecordButton.setImageResource(R.drawable.bg_face_capture);
        switch (tab) {
            //AI测脸
            case 0:
                if (clicked) {
                    trackTabEvent(tab, "AI测脸");
                }
                mRecordButton.setAlpha(1f);
                mLlSelectPhoto.setVisibility(View.VISIBLE);
                mLlSelectPhoto.setClickable(true);
                mLlSelectPhoto.setFocusable(true);
                break;
            //AI测肤
            case 1:
                cameraTabIndicator.setVisibility(View.GONE);
                faceGeneRl.setVisibility(View.GONE);
                mLlSelectPhoto.setVisibility(View.VISIBLE);
                if (clicked) {
                    trackTabEvent(tab, "AI测肤");
                }
                break;
            //AI面孔
            case 2:
                // Shows the sex picker and locks capture, album and camera switch until one is
                // chosen.
                updateGeneSex(false, -1);
                mLlSelectPhoto.setVisibility(View.VISIBLE);
                if (clicked) {
                    trackTabEvent(tab, "AI面孔");
                }
                break;
            //AI3D
            case 3:
                tvLastReport.setVisibility(View.GONE);
                mLlSelectPhoto.setVisibility(View.GONE);
                if (clicked) {
                    trackTabEvent(tab, "AI3D");
                }
                break;
            //AI变脸
            case 4:
                tvLastReport.setVisibility(View.GONE);
                mLlSelectPhoto.setVisibility(View.GONE);
                if (clicked) {
                    trackTabEvent(tab, "AI变脸");
                }
                break;
            case 5:
                tvLastReport.setVisibility(View.GONE);
                mLlSelectPhoto.setVisibility(View.VISIBLE);
                if (clicked) {
                    trackTabEvent(tab, "模拟整形");
                }
                break;
            // 6 - 11
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                faceGeneRl.setVisibility(View.GONE);
                tvLastReport.setVisibility(View.GONE);
                mLlSelectPhoto.setVisibility(View.VISIBLE);
                mLlSelectPhoto.setClickable(true);
                mLlSelectPhoto.setFocusable(true);
                if (clicked) {
                    trackTabEvent(tab, getTabName());
                }
                break;
        }
        albumOpenViewLL.setVisibility(View.VISIBLE);
        tvAlbum.setText(getString(R.string.album));
        // Other tabs cancel any running hint fade, which also skips its end action and so stops
        // the step sequence, then show the fixed hint. Tabs 3 and 4 play the three-step hint only
        // while focusHintStep is still 0, and hide the hint afterwards.
        if (tab != 4 && tab != 3) {
            ivFaceCameraFocusHint.setVisibility(View.VISIBLE);
            ivFaceCameraFocusHint.animate().cancel();
            ivFaceCameraFocusHint.setAlpha(1F);
            ivFaceCameraFocusHint.setImageResource(R.drawable.face_scan_focus_hint);
        } else {
            if (focusHintStep == 0) {
                showFocusHint(0);
            } else {
                ivFaceCameraFocusHint.setVisibility(View.GONE);
            }
        }
        int i = TabConfig.getSelectedTab();
        // The scroller is moved only when the tab differs from the recorded selection and is
        // within the maximum; the first such move also stops the camera hint animations.
        if (tab != i && tab <= TabConfig.getMaxTab()) {
            cameraSlideTabView.switchTab(i, tab);
            if (!cameraHintShown) {
                cameraHintShown = true;
                faceCameraAnimatorView.stopAnimations();
            }
        }
    }


    public final void showAlbumGuide() {
        // 从缓存里读当前tab的counter-count
        if (getCounter() == 0) {
            String json = CacheManager.getCache(Constants.commonCache).get(getCounterKey(), "");
            if (!TextUtils.isEmpty(json)) {
                Map<String, Object> map = ExposureMapper.parse(json);
                String curDay = (String) map.get("day");
                if (TextUtils.equals(curDay, DateUtil.today())) {
                    setCounter((Integer) map.get("times"));
                }
            }
        }
        if (getCounter() < 3) {
            DoubleEyelidDialog dialog = new DoubleEyelidDialog(this);
            // An empty ColorDrawable is transparent, so it replaces the default dialog window
            // background.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            }
            dialog.setPopListener(new DoubleEyelidDialog.DoubleEyelidPopListener() {
                @Override
                public void closePop() {
                    // Only closing the dialog counts toward the daily limit; opening the album
                    // from it does not.
                    trackClickEvent("close", true);
                    incrementCounter();
                    if (currentTab == 10 || currentTab == 11) {
                        showLightTip();
                    }
                }

                @Override
                public void openAlbum() {
                    FaceSelectActivity.this.openAlbum(true);
                }
            });

            dialog.show();

            // Records that the dialog was shown, tagged with the current tab name.
            Map<String, Object> params = getBaseStatisticsParams();
            params.put("tab_name", getTabName());
            StatisticsEventsKt.reportPopupDefault("ask_open_album", PAGE_NAME, params);
        } else {
            showLightTip();
        }
    }

    public final void showLightTip() {
        // Shows the capture tip for tabs 7 to 11; tab 6 and the other tabs get no tip.
        if (currentTab == 7 || currentTab == 9) {
            ToastUtils2.showCustomMessage("撩起刘海，脸部正对屏幕效果更佳哦~");
        } else if (currentTab == 8) {
            ToastUtils2.showCustomMessage("取下眼镜，脸部正对屏幕效果更佳哦~");
        } else if (currentTab == 10 || currentTab == 11) {
            ToastUtils2.showCustomMessage("平视摄像头，脸部正对屏幕试色效果更佳哦~");
        }
    }

    public final String getTabName() {
        // Returns the statistics name for currentTab, or an empty string for any value outside 0
        // to 11.
        String tabName = "";
        switch (currentTab) {
            case 0:
                tabName = getString(R.string.face_test_ai);
                break;
            case 1:
                tabName = getString(R.string.face_skin_ai);
                break;
            case 2:
                tabName = getString(R.string.face_gene_ai);
                break;
            case 3:
                tabName = "AI3D";
                break;
            case 4:
                tabName = getString(R.string.face_fitting);
                break;
            case 5:
                tabName = getString(R.string.face_plastic_ai);
                break;
            case 6:
                tabName = getString(R.string.face_double_eyelid);
                break;
            case 7:
                tabName = getString(R.string.face_hair);
                break;
            case 8:
                tabName = getString(R.string.face_beauty_pupil);
                break;
            case 9:
                tabName = getString(R.string.face_eyebrow);
                break;
            case 10:
                tabName = getString(R.string.face_beauty_lip);
                break;
            case 11:
                tabName = getString(R.string.face_hair_color);
                break;
            default:
                break;
        }
        return tabName;
    }

    public final String getCounterKey() {
        // Cache key for the album dialog count of the current tab; any tab other than 7 to 11,
        // including 6, uses the double eyelid key.
        String counterKey = "show_double_eyelid_info";
        switch (currentTab) {
            case 6:
                counterKey = "show_double_eyelid_info";
                break;
            case 7:
                counterKey = "show_hair_info";
                break;
            case 8:
                counterKey = "show_beauty_pupil_info";
                break;
            case 9:
                counterKey = "show_eyebrow_info";
                break;
            case 10:
                counterKey = "show_beauty_lip_info";
                break;
            case 11:
                counterKey = "show_beauty_hair_color";
                break;
        }
        return counterKey;
    }


    public final void trackTabEvent(int position, String tabName) {
        StatisticsEventsKt.reportClickTabPosition(PAGE_NAME, tabName, position, getBaseStatisticsParams());
    }


    public final void incrementCounter() {
        // Counters exist only for tabs 6 to 11; other tabs change nothing.
        switch (currentTab) {
            case 6:
                eyelidCount++;
                break;
            case 7:
                hairCount++;
                break;
            case 8:
                pupilCount++;
                break;
            case 9:
                eyebrowCount++;
                break;
            case 10:
                lipCount++;
                break;
            case 11:
                hairColorCount++;
                break;
        }
    }

    public final void setCounter(int count) {
        // Uses the same tab mapping as incrementCounter; other tabs ignore the value.
        switch (currentTab) {
            case 6:
                eyelidCount = count;
                break;
            case 7:
                hairCount = count;
                break;
            case 8:
                pupilCount = count;
                break;
            case 9:
                eyebrowCount = count;
                break;
            case 10:
                lipCount = count;
                break;
            case 11:
                hairColorCount = count;
                break;
        }
    }

    public final int getCounter() {
        // Tabs outside 6 to 11 read the double eyelid count, matching the default key of
        // getCounterKey, so onPause persists such a count under that key.
        switch (currentTab) {
            case 6:
                return eyelidCount;
            case 7:
                return hairCount;
            case 8:
                return pupilCount;
            case 9:
                return eyebrowCount;
            case 10:
                return lipCount;
            case 11:
                return hairColorCount;
        }
        return eyelidCount;
    }

    public final void setShootEnabled(boolean enable) {
        // Clickable and focusable are set together so the shutter ignores both touch and focus
        // activation.
        mRecordButton.setClickable(enable);
        mRecordButton.setFocusable(enable);
    }

    public final void startSkinLoading() {
        // Starts the tab 4 loading overlay with a spinner turning once per second without end. The
        // flag lets handleSelectedPath skip a second start and lets late plastic results be
        // dropped after cancelLoading.
        skinLoading = true;
        take_loading_img_go_back.setVisibility(View.VISIBLE);
        llPlasticLoading.setVisibility(View.VISIBLE);

        rotateAnimator = ObjectAnimator.ofFloat(ivPlasticLoading, View.ROTATION, 0f, 360f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.start();
        trackPopupView(PAGE_NAME, "loading", "AI变脸");
    }

    public final void startPlastic3dLoading() {
        // Same overlay for tab 3, tracked with its own flag and tab name.
        plasticLoading3d = true;
        take_loading_img_go_back.setVisibility(View.VISIBLE);
        llPlasticLoading.setVisibility(View.VISIBLE);

        rotateAnimator = ObjectAnimator.ofFloat(ivPlasticLoading, View.ROTATION, 0f, 360f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.start();

        trackPopupView(PAGE_NAME, "loading", "AI3D");
    }


    public final void cancelLoading() {

        // Ends both loading modes at once: clearing both flags makes plastic callbacks that arrive
        // afterwards return early, then the spinner stops and the shutter is released.
        take_loading_img_go_back.setVisibility(View.GONE);
        llPlasticLoading.setVisibility(View.GONE);
        skinLoading = false;
        plasticLoading3d = false;
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.end();
        }
        setShootEnabled(true);
    }

    public final void cancelGeneLoading() {
        // Tears down the gene loading state: stored calls are cancelled, the animation views
        // hidden and the sex picker shown again, which locks the shutter until a sex is picked.
        cancelRequests();
        if (lottieAnimGene != null && lottieAnimGene.isAnimating()) {
            lottieAnimGene.cancelAnimation();
            lottieAnimGene.setVisibility(View.GONE);
        }
        take_loading_img_go_back.setVisibility(View.GONE);
        ivPhoto.clearAnimation();
        ivPhoto.setVisibility(View.GONE);
        faceGeneLoading.stopAnimation();
        faceGeneLoading.setVisibility(View.GONE);
        faceGeneBg.setVisibility(View.GONE);
        updateGeneSex(false, -1);
    }

    public final void takePicture(int currentTab) {
        // Capture needs a ready effect SDK; otherwise the shutter that onClickView disabled is
        // released at once.
        if (effectSdk != null && effectSdk.isReady()) {
            capturePhoto(currentTab);
        } else {
            setShootEnabled(true);
        }
    }


    public final void hidePreview() {
        // Hides the photo and the scan line and ends the scan line animator set.
        BackgroundTaskRunner.run(new Runnable() {
            @Override
            public void run() {
                ivPhoto.setVisibility(View.GONE);
                ivLoading.setVisibility(View.INVISIBLE);
                ivLoading.clearAnimation();
                if (loadingAnimatorSet != null)
                    loadingAnimatorSet.end();
            }
        });
    }

    public static void trackPopupView(String pageName, String popName, String tabName) {
        HashMap<String, Object> params = new HashMap();
        params.put("page_name", pageName);
        params.put("popup_name", popName);
        params.put("tab_name", tabName);
        StatisticsSDK.onEvent("popup_view", params);
    }

    /**
     * Message 3 hides the preview after the analysis screen opens; message 5 stops the camera hint
     * animations three seconds after onResume. Other codes return false so the Handler's own
     * handleMessage runs.
     */
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    BackgroundTaskRunner.run(new Runnable() {
                        @Override
                        public void run() {
                            hidePreview();
                        }
                    });
                    break;
                case 5:
                    BackgroundTaskRunner.run(() -> showCameraHint());
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    private void showCameraHint() {
        cameraHintShown = true;
        faceCameraAnimatorView.stopAnimations();
    }


    public final void capturePhoto(int currentTab) {
        // The frame grab runs on the GL thread through queueEvent; toasts and shutter changes go
        // back through runOnUiThread.
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (effectSdk == null) {
                        setShootEnabled(true);
                        return;
                    }
                    CameraFrame cameraFrame = effectSdk.capture();
                    // A frame without size or pixel data counts as a failed capture.
                    if (cameraFrame == null || cameraFrame.getWidth() == 0 || cameraFrame.getHeight() == 0 || cameraFrame.getData() == null) {
                        runOnUiThread(() -> onCaptureFailed());
                        return;
                    }
                    // The check reads the field, while the parameter passed on holds the tab at
                    // tap time. Tabs 3, 4, 5 and 6 to 11 need face landmarks before saving.
                    if (FaceSelectActivity.this.currentTab == 5 || isAiBeautyMode() ||
                            FaceSelectActivity.this.currentTab == 3 || FaceSelectActivity.this.currentTab == 4) {
                        // 需要人脸关键点的功能先做人脸检测
                        BefFaceInfo g = effectSdk.getFaceDetectResult();
                        // Only the first detected face is used; its 106 points are kept in
                        // facePoints and later serialized into the plastic analysis requests. With
                        // no face the capture is refused.
                        if (g != null && g.getFace106s() != null && g.getFace106s().length >= 1) {
                            BefFaceInfo.Face106[] faces = g.getFace106s();
                            facePoints = faces[0].getPoints_array();
                            runOnUiThread(() -> onFaceDetected(cameraFrame, currentTab));
                        } else {
                            runOnUiThread(() -> onDetectFailed());
                        }
                    } else {
                        // Other tabs save straight from the GL thread without detection.
                        savePicture(cameraFrame, currentTab);
                    }
                }


                private void onFaceDetected(CameraFrame cameraFrame, int currentTab) {
                    savePicture(cameraFrame, currentTab);
                }

                private void onDetectFailed() {
                    setShootEnabled(true);
                    ToastUtils2.showCustomMessage(getString(R.string.face_detect_failed_toast));
                }

                private void onCaptureFailed() {
                    setShootEnabled(true);
                    ToastUtils2.showCustomMessage("拍照失败,请重试");
                }
            });
        }
    }

    @Override
    public void onEffectInitialized() {
        // Effects can only be applied once the SDK is ready, so the current tab's beauty settings
        // are pushed again here.
        super.onEffectInitialized();
        effectReady = true;
        applyBeautyParams();
    }

    public final void savePicture(CameraFrame cameraFrame, int currentTab) {
        // Routes the saved file by the page type the task reports: 1 opens the skin result, 5
        // fetches the plastic config, 6 to 11 open the try-on report, and 0, 2, 3 and 4 go through
        // handleSelectedPath for upload.
        SavePicTask task = new SavePicTask(this, currentTab);
        task.setOnSavePictureListener(new SavePicTask.OnSavePictureListener() {
            @Override
            public void success(int pageType, String path) {

                if (pageType == 1) {//AI测肤
                    dismissLD();
                    Intent intent = new Intent(FaceSelectActivity.this, FaceSkinResultActivity.class);
                    intent.putExtra("face_skin_path", path);
                    startActivityForResult(intent, 278);
                } else if (pageType == 5) {//模拟整形配置
                    requestPlasticConfig(path);
                } else if (pageType >= 6 && pageType <= 11) {
                    openAnalogReport(path, true, pageType);
                } else {
                    dismissLD();
                    handleSelectedPath(path);
                }
            }

            @Override
            public void fail() {
                // A failed save releases the shutter so the user can retry.
                dismissLD();
                setShootEnabled(true);
                ToastUtils2.showResMessage(R.string.choose_picture_err);
            }
        });
        task.execute(cameraFrame);
    }


    public final void requestPlasticConfig(String path) {
        // Needs at least one face effect entry before opening the plastic simulation screen with
        // the photo path and the config; a null or empty config stops here after the loading
        // dialog is dismissed.
        ApiClient.getInstance().getFacePlasticConfig().enqueue(new ResponseCallback<FacePlasticConfigBean>(0) {
            @Override
            public void onSuccess(int code, FacePlasticConfigBean data, GMResponse<FacePlasticConfigBean> response) {
                dismissLD();
                if (data == null || data.face_byte_effect == null || data.face_byte_effect.size() <= 0) {
                    ToastUtils2.showCustomMessage("");
                    return;
                }
                Intent intent = new Intent(FaceSelectActivity.this, AnalogShapingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("face_skin_path", path);
                bundle.putParcelable("face_skin_config", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, int statusCode, String errorMsg) {
                dismissLD();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void startGeneAnim(Bitmap bitmap) {
        // Requires API 21 for the circular reveal in showGeneLoading. Registers this activity as
        // the loading view's callback first, then starts only while the page is alive and a bitmap
        // arrived.
        faceGeneLoading.setCancelGeneAnimListener(this);
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (bitmap != null && ivPhoto != null) {
            showGeneLoading(bitmap);
        }
    }

    public final void showDetectFailed() {
        // Common failure exit for uploads and analysis: records the failure, tells the user and
        // undoes the loading state of whichever tab started it, leaving the shutter usable; tabs 1
        // and 5 to 11 only hide the photo.
        StatisticsUtils.reportEnteringFail(PAGE_NAME, "entering_fail");
        ToastUtils2.showCustomMessage(getString(R.string.face_scan_fail));
        ivPhoto.setVisibility(View.GONE);
        setShootEnabled(true);
        if (currentTab == 2) {
            cancelGeneLoading();
        } else if (currentTab == 0) {
            hidePreview();
        } else if (currentTab == 4 || currentTab == 3) {
            cancelLoading();
        }
    }

    public final void showGeneLoading(Bitmap bitmap) {
        // Hands the photo to the shader loading view and plays the gene animation, while a
        // circular hide shrinks the full-screen photo toward the screen centre. The start radius
        // is the whole screen diagonal: at 1080 by 2340 px it is about 2577, twice the
        // centre-to-corner distance, so with the symmetric accelerate-decelerate curve the photo
        // stays fully covered until the 500 ms midpoint.
        faceGeneLoading.setBitmap(bitmap);
        take_loading_img_go_back.setVisibility(View.VISIBLE);
        faceGeneLoading.setVisibility(View.VISIBLE);
        faceGeneBg.setVisibility(View.VISIBLE);
        // Making the background clickable lets it consume taps on its area while the gene loading
        // shows.
        faceGeneBg.setFocusable(true);
        faceGeneBg.setClickable(true);
        faceGeneLoading.startAnimation();
        lottieAnimGene.setVisibility(View.VISIBLE);
        lottieAnimGene.playAnimation();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int cx = displayMetrics.widthPixels / 2;
        int cy = displayMetrics.heightPixels / 2;
        Animator animator = ViewAnimationUtils
                .createCircularReveal(ivPhoto, cx, cy, (float) Math.hypot(displayMetrics.widthPixels, displayMetrics.heightPixels), 0);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        // A listener added after start still receives onAnimationEnd, which hides the photo once
        // the circle reaches radius 0.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivPhoto.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 面孔加载结束后展开照片并进入分析页
     */
    public final void revealPhotoAndOpenAnalysis(int cx, int cy) {
        // Stops if the page is closing, since the end listener would otherwise start a new
        // activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (lottieAnimGene != null && lottieAnimGene.isAnimating()) {
            lottieAnimGene.cancelAnimation();
            lottieAnimGene.setVisibility(View.GONE);
        }
        ivPhoto.setVisibility(View.VISIBLE);
        // Grows from radius 0 to hypot(2cx, 2cy); centre 540, 1170 gives about 2577 px, enough to
        // cover the screen from that point.
        Animator animator = ViewAnimationUtils
                .createCircularReveal(ivPhoto, cx, cy, 0, (float) Math.hypot(cx * 2, cy * 2));
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // faceBean was set by the tab 2 analysis before the gene report; the extra flag
                // marks the gene flow for the analysis screen.
                Intent intent = new Intent(FaceSelectActivity.this, GMFaceAnalysisActivity.class);
                intent.putExtra("face_point_bean", faceBean);
                intent.putExtra("is_face_gene", true);
                startActivity(intent);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public final void uploadSkinPic(String path, String testKey) {
        // Uploads the local file with the token fetched in fetchTokenAndUpload; an empty returned
        // key is a failure. The key then chooses the next request by tab: 4 face change, 3 3D
        // change, anything else the single image post.
        QiniuUploader qiniuUploader = new QiniuUploader();
        qiniuUploader.upload(path, UploadConfig.getConfig(), testKey, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The upload may complete after the user left; no further request is made then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    Logger2.info("图片地址===" + String.format(FaceSelectActivity.this.getString(R.string.skin_pic_url), key));
                    if (currentTab == 4) {  //AI变脸
                        requestPlasticCheek(key, path);
                    } else if (currentTab == 3) {//3D变脸
                        requestPlasticAnalysis(key, path);
                    } else {
                        uploadOneImage(key);
                    }
                } else {
                    onUploadFailed(path);
                }

            }
        }, null);
    }

    public final void onUploadFailed(String path) {
        showDetectFailed();
    }

    public final void requestFaceAnalysis(String key) {
        // Handles tabs 0 and 2 only. A roll of more than 5 degrees while canRotate is true is
        // straightened and re-uploaded instead of accepted: roll 12 goes to rotateFaceImage, roll
        // -3 or 4 is accepted as is.
        if (currentTab == 0) {//AI测脸
            faceAnalysisCall = ApiClient.getInstance().getFaceAnalysis(key);
            faceAnalysisCall.enqueue(new ResponseCallback<FaceBean>(0) {
                @Override
                public void onSuccess(int code, FaceBean bean, GMResponse<FaceBean> response) {
                    // A response without faces counts as a failed detection.
                    if (bean != null && bean.faces != null && bean.faces.size() >= 1) {
                        if (!analysisCached) {
                            CacheManager.getCache(Constants.appCacheOld).put("face_analysis_image_url", bean.img_url).apply();
                            CacheManager.getCache(Constants.appCacheOld).put("face_analysis_image_key", key).apply();
                            analysisCached = true;
                        }
                        if (Math.abs(bean.faces.get(0).headpose.roll_angle) > 5 && canRotate) {
                            rotateFaceImage(bean, imagePath);
                            return;
                        }
                        // Restored so the next photo may be rotated again after a low-memory pass.
                        canRotate = true;
                        CacheManager.getCache(Constants.commonCacheOld).put("face_bean", JsonUtils.toJson(bean)).apply();
                        Intent intent = new Intent(FaceSelectActivity.this, GMFaceAnalysisActivity.class);
                        intent.putExtra("has_task", hasTask);
                        intent.putExtra("face_point_bean", bean);
                        startActivity(intent);
                        // The preview is hidden half a second later, after the analysis screen has
                        // started.
                        lifeCyclesHandler.sendEmptyMessageDelayed(3, 500);
                    } else {
                        showDetectFailed();
                        analysisCached = false;
                    }
                }

                @Override
                public void onError(int code, int statusCode, String errorMsg) {
                    analysisCached = false;
                    // Cancelled calls also land here; they stay silent because cancelRequests ran
                    // when the user backed out.
                    if (!faceAnalysisCall.isCanceled()) {
                        showDetectFailed();
                    }
                }
            });
        } else if (currentTab == 2) {//AI面孔
            faceAnalysisCall = ApiClient.getInstance().getFaceAnalysis(key);
            faceAnalysisCall.enqueue(new ResponseCallback<FaceBean>(0) {
                @Override
                public void onSuccess(int code, FaceBean data, GMResponse<FaceBean> response) {
                    if (data != null && data.faces != null && data.faces.size() >= 1) {
                        if (Math.abs(data.faces.get(0).headpose.roll_angle) > 5 && canRotate) {
                            rotateFaceImage(data, imagePath);
                            return;
                        }
                        canRotate = true;
                        // Kept for revealPhotoAndOpenAnalysis, which passes it on after the gene
                        // report finishes.
                        faceBean = data;
                        requestGeneReport(key);
                    } else {
                        showDetectFailed();
                    }
                }

                @Override
                public void onError(int code, int statusCode, String errorMsg) {
                    if (!faceAnalysisCall.isCanceled()) {
                        showDetectFailed();
                    }
                }
            });
        }
    }

    public final void onGeneFailed(String path) {
        showDetectFailed();
    }

    public final void handleSelectedPath(String path) {
        // Starts the loading visuals for the tab, then always uploads. Tabs 3 and 4 show the
        // spinner overlay once; other tabs decode the photo into ivPhoto and show the scan line,
        // except tab 2, whose gene animation starts once the bitmap is ready.
        if (currentTab == 4) {//AI变脸
            if (!skinLoading) {
                startSkinLoading();
            }
        } else if (currentTab == 3) {
            if (!plasticLoading3d) {
                startPlastic3dLoading();
            }
        } else {
            analysisCached = false;
            if (!ActivityUtils.isActivityDestroyed(this)) {
                // Decoding to previewWidth by previewHeight keeps the bitmap at preview size
                // rather than the full photo.
                GlideRequests.with(this).asBitmap().override(previewWidth, previewHeight).load(path).into(new BitmapTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        ivPhoto.setImageBitmap(bitmap);
                        ivPhoto.setVisibility(View.VISIBLE);
                        if (currentTab == 2 && !isDestroyed() && !isFinishing()) {
                            startGeneAnim(bitmap);//开始做面孔加载动画
                        }

                    }
                });
            }
            if (currentTab != 2) {
                startLoadingAnim();
            }
        }
        fetchTokenAndUpload(path);
    }

    /**
     * Kept in fields so cancelRequests can stop them and each onError can tell a cancel from a
     * failure through isCanceled.
     */
    public Call tokenCall;
    public Call faceAnalysisCall;
    public Call plasticAnalysisCall;
    public Call cheekClassifyCall;


    public final void fetchTokenAndUpload(final String path) {
        // Stores the path for a possible rotation retry, gets an upload token, then uploads; a
        // null token body fails the flow through showDetectFailed.
        imagePath = path;
        tokenCall = ApiClient.getInstance().getToken(1);
        tokenCall.enqueue(new ResponseCallback<TypeToken>(0) {

            @Override
            public void onSuccess(int code, TypeToken data, GMResponse<TypeToken> response) {
                if (data != null) {
                    String token = data.token;
                    uploadSkinPic(path, token);
                } else {
                    onUploadFailed(path);
                }

            }

            @Override
            public void onError(int code, int statusCode, String errorMsg) {
                if (!tokenCall.isCanceled()) {
                    onUploadFailed(path);
                }
            }

            @Override
            public void onComplete(int code, Call<GMResponse<TypeToken>> call) {
                super.onComplete(code, call);
            }
        });
    }

    public Call<GMResponse<OneImageBean>> uploadCall;

    public final void uploadOneImage(String key) {
        // Registers the uploaded key with the server; the returned face id is cached as
        // scan_face_id, which initialize and selectTab check before sending the scan status.
        uploadCall = ApiClient.getInstance().postOneImage(key);
        uploadCall.enqueue(new ResponseCallback<OneImageBean>(0) {
            @Override
            public void onSuccess(int code, OneImageBean bean, GMResponse<OneImageBean> response) {
                // Face analysis starts before the face id is stored. A null bean counts as a failure.
                if (bean == null) {
                    onGeneFailed(key);
                    return;
                }
                requestFaceAnalysis(key);
                CacheManager.getCache(Constants.appCacheOld).put("scan_face_id", bean.face_id).apply();
            }

            @Override
            public void onError(int code, int statusCode, String errorMsg) {
                if (!uploadCall.isCanceled()) {
                    onGeneFailed(key);
                }
            }
        });

    }

    public final void requestGeneReport(String key) {
        // Requests the gene report for the chosen sex, stores the raw response string under
        // face_gene_bean, then tells the loading view to finish.
        ApiClient.getInstance().getFaceGeneReport(geneSex, key).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int code, String data, GMResponse<String> response) {
                CacheManager.getCache(Constants.appCacheOld).put("face_gene_bean", data).apply();
                faceGeneLoading.finishLoading();
            }

            @Override
            public void onError(int code, int statusCode, String errorMsg) {
                showDetectFailed();
            }
        });
    }


    public final void updateGeneSex(boolean sexSelected, int sex) {
        // true hides the picker and unlocks camera switch, album and shutter; false shows the
        // picker, locks them and swaps to the skin capture icon. Sex 0 or 1 is cached as
        // face_gene_sex and tracked as female or male; -1 only resets geneSex.
        geneSex = sex;
        faceGeneRl.setVisibility(sexSelected ? View.GONE : View.VISIBLE);
        mCameraSwitchView.setClickable(sexSelected);
        mCameraSwitchView.setFocusable(sexSelected);
        mLlSelectPhoto.setClickable(sexSelected);
        mLlSelectPhoto.setFocusable(sexSelected);
        setShootEnabled(sexSelected);
        mRecordButton.setImageResource(sexSelected ? R.drawable.bg_face_capture : R.drawable.bg_face_capture_skin);
        switch (sex) {
            case 0:
                CacheManager.getCache(Constants.appCacheOld).put("face_gene_sex", 0).apply();
                trackAction("female");
                break;
            case 1:
                CacheManager.getCache(Constants.appCacheOld).put("face_gene_sex", 1).apply();
                trackAction("male");
                break;
        }
    }

    /**
     * AI变脸的图片上传成功后请求分析并跳转
     *
     * @param key
     * @param path
     */
    public final void requestPlasticCheek(String key, String path) {
        // Earlier plastic results are cleared before the new classification and result are stored.
        PlasticCache.getInstance().clear();
        cheekClassifyCall = ApiClient.getInstance().getPlasticCheekClassify();
        cheekClassifyCall.enqueue(new ResponseCallback<CheekClassifyBean>(0) {
            @Override
            public void onSuccess(int code, CheekClassifyBean data, GMResponse<CheekClassifyBean> response) {
                // Without at least one classification the flow stops with a network error toast
                // and the overlay closes.
                if (data == null || data.classifies == null || data.classifies.size() == 0) {
                    showSkinError(R.string.face_scan_net_error);
                    cancelLoading();
                    return;
                }
                PlasticCache.getInstance().saveCheekClassify(data);
                // Only the first classification is analysed, together with the face points kept at
                // capture.
                plasticAnalysisCall = ApiClient.getInstance().plasticAnalysisV3(key, JsonUtils.toJson(facePoints), data.classifies.get(0).id);
                plasticAnalysisCall.enqueue(new ResponseCallback<PlasticImageBeanNew>(1) {
                    @Override
                    public void onSuccess(int code, PlasticImageBeanNew imageBean, GMResponse<PlasticImageBeanNew> response) {
                        // Results arriving after the user cancelled, or after the page is
                        // destroyed, are dropped.
                        if (ActivityUtils.isActivityDestroyed(FaceSelectActivity.this) || !skinLoading) {
                            return;
                        }
                        imageBean.face_url = String.format(getString(R.string.skin_pic_url), key);
                        // Flag 8 is Base64.URL_SAFE; without NO_WRAP the encoder ends its text
                        // with a newline, which the substring below drops before the watermark url
                        // is formatted.
                        String waterParam = Base64.encodeToString(CacheManager.getCache(Constants.appCacheOld).get("user_uid", "").getBytes(), 8);
                        imageBean.face_url_watermark = String.format(getString(R.string.skin_pic_url_watermark), key, waterParam.substring(0, waterParam.length() - 1));
                        PlasticCache.getInstance().savePlasticNew(data.classifies.get(0).id, imageBean);
                        // The returned watermark url decides whether the face change screen opens;
                        // a missing url or an error opens nothing, and the overlay still closes a
                        // second later.
                        addDisposable(RxServiceHolder.INSTANCE.getRxApi()
                                .getWaterMark(key)
                                .subscribeOn(IoScheduler.get())
                                .observeOn(MainScheduler.get())
                                .subscribe(new ResponseObserver<Watermark>() {
                                    @Override
                                    public void onSuccess(GMResponse<Watermark> watermarkGMResponse) {
                                        if (watermarkGMResponse.data != null && !TextUtils.isEmpty(watermarkGMResponse.data.w_img_url)) {
                                            Intent intent = new Intent();
                                            intent.setClass(FaceSelectActivity.this, FaceImitatePlasticNewActivity.class);
                                            intent.putExtra("face_skin_path", path);
                                            intent.putExtra("face_skin_watermark_path", watermarkGMResponse.data.w_img_url);
                                            startActivity(intent);
                                        }
                                    }
                                }, new ErrorObserver() {
                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                }));
                        // Loading is cancelled a second later rather than at once, so the overlay
                        // stays up while the next screen starts.
                        llPlasticLoading.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoading();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(int code, int statusCode, String errorMsg) {
                        showSkinError(R.string.face_scan_net_error);
                        cancelLoading();
                    }
                });

            }

            @Override
            public void onError(int code, int statusCode, String errorMsg) {
                showSkinError(R.string.face_scan_net_error);
                cancelLoading();
            }
        });
    }

    /**
     * 3D变脸的图片上传成功后请求分析并跳转
     *
     * @param key
     * @param path
     */
    public final void requestPlasticAnalysis(String key, String path) {
        // Same chain as requestPlasticCheek for the 3D tab, but storing through
        // saveCheekClassifyLegacy, calling plasticAnalysis and setting face_url to the raw key
        // instead of a formatted url.
        PlasticCache.getInstance().clear();
        cheekClassifyCall = ApiClient.getInstance().getPlasticCheekClassify();
        cheekClassifyCall.enqueue(new ResponseCallback<CheekClassifyBean>(0) {
            @Override
            public void onSuccess(int code, CheekClassifyBean data, GMResponse<CheekClassifyBean> response) {
                if (data == null || data.classifies == null || data.classifies.size() == 0) {
                    showSkinError(R.string.face_scan_net_error);
                    cancelLoading();
                    return;
                }
                PlasticCache.getInstance().saveCheekClassifyLegacy(data);
                plasticAnalysisCall = ApiClient.getInstance().plasticAnalysis(key, JsonUtils.toJson(facePoints), data.classifies.get(0).id);
                plasticAnalysisCall.enqueue(new ResponseCallback<PlasticImageBean>(1) {
                    @Override
                    public void onSuccess(int code, PlasticImageBean imageBean, GMResponse<PlasticImageBean> response) {
                        // Checks the 3D flag, so a cancel from the 3D overlay drops this result.
                        if (ActivityUtils.isActivityDestroyed(FaceSelectActivity.this) || !plasticLoading3d) {
                            return;
                        }
                        imageBean.face_url = key;
                        PlasticCache.getInstance().savePlastic(data.classifies.get(0).id, imageBean);
                        startActivity(new Intent(FaceSelectActivity.this, FaceImitatePlasticActivity.class));
                        llPlasticLoading.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoading();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(int code, int statusCode, String errorMsg) {
                        showSkinError(R.string.face_scan_net_error);
                        cancelLoading();
                    }
                });
            }

            @Override
            public void onError(int code, int statusCode, String errorMsg) {
                showSkinError(R.string.face_scan_net_error);
                cancelLoading();
            }
        });
    }

    public final void showSkinError(int resId) {
        // Toasts and tracks only while the tab 4 overlay is active and the page alive; with the 3D
        // overlay skinLoading is false, so its errors only close the loading.
        if (!ActivityUtils.isActivityDestroyed(this) && skinLoading) {
            trackAlertPopup(getString(resId));
            ToastUtils2.showCustomMessage(getString(resId));
        }
    }

    public final void trackAlertPopup(String popContent) {
        // Alert popups are always tagged with the plastic simulation tab name.
        HashMap<String, Object> params = new HashMap();
        params.put("page_name", PAGE_NAME);
        params.put("popup_name", "alert");
        params.put("popup_content", popContent);
        params.put("tab_name", "模拟整形");
        StatisticsSDK.onEvent("popup_view", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled. Request 277 returns album paths; only the first is
        // used, routed by tab to the skin result, the plastic config, the try-on report with
        // fromTakePhoto false, or the upload flow.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 277: {  //相册选图返回
                if (intent != null) {
                    List<String> result = intent.getStringArrayListExtra("pic_path");
                    if (result == null || result.size() == 0) {
                        ToastUtils2.showResToast(R.string.choose_picture_err);
                        return;
                    }
                    if (currentTab == 1) {
                        Intent i = new Intent(this, FaceSkinResultActivity.class);
                        i.putExtra("face_skin_path", result.get(0));
                        startActivityForResult(i, 278);
                    } else if (currentTab == 5) { //模拟整形相册
                        requestPlasticConfig(result.get(0));
                    } else if (isAiBeautyMode()) {
                        openAnalogReport(result.get(0), false, currentTab);
                    } else {
                        handleSelectedPath(result.get(0));
                    }
                } else {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
            }
            break;
            case 278: {  //测肤结果页返回
                // The skin result screen returns the tab to show next, default 0, selected without
                // click tracking.
                selectTab(intent.getIntExtra("face_skin_tab_index", 0), false);
            }
            break;
            case 280: {  //AI面孔上一份报告返回
                // Back from the gene report, the sex picker is shown again and capture is locked
                // until a choice.
                updateGeneSex(false, -1);
            }
            break;
            default:
                break;
        }
    }

    public final boolean isAiBeautyMode() {
        // True for the six try-on tabs 6 to 11.
        if (currentTab == 6
                || currentTab == 7
                || currentTab == 9
                || currentTab == 8
                || currentTab == 10
                || currentTab == 11) {
            return true;
        }
        return false;
    }

    public final void openAlbum(boolean dialog) {
        // Opens the album for a single photo with its camera entry hidden, adding a tip text for
        // tabs 7 to 11; the result returns as request 277. dialog only changes the tracked button
        // name.
        Intent intent = new Intent(this, AlbumActivity.class);
        if (currentTab == 7 || currentTab == 9) {
            intent.putExtra("image_pick_toast", "请选择无刘海的正面照片，效果更佳");
        } else if (currentTab == 8) {
            intent.putExtra("image_pick_toast", "选择未佩戴眼镜的正面照片，效果更佳哦~");
        } else if (currentTab == 10 ||
                currentTab == 11) {                    //口红，发色
            intent.putExtra("image_pick_toast", "选择正面照片，试色效果更佳哦~");
        }
        intent.putExtra("max_pic_num", 1);
        intent.putExtra("crop_only", false);
        intent.putExtra("selectOnly", true);
        intent.putExtra("hide_camera", true);
        startActivityForResult(intent, 277);
        trackClickEvent(dialog ? "open_album" : "album", dialog);
    }

    public final void trackClickEvent(String name, boolean requestAlbumFromPopup) {
        Map<String, Object> params = new HashMap<>();
        params.putAll(getBaseStatisticsParams());
        params.put("tab_name", getTabName());
        // popup_name is added only for clicks from the album dialog in a try-on tab.
        if (requestAlbumFromPopup && (currentTab == 6
                || currentTab == 7
                || currentTab == 9
                || currentTab == 8
                || currentTab == 10
                || currentTab == 11)) {
            params.put("popup_name", "ask_open_album");
        }
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, name, params);
    }

    public final void trackAction(String name) {
        trackClickEvent(name, false);
    }

    public final void resetFaceGeneUi() {
        // Returns early if any of the three views is null. On tab 2 it also stops the animations
        // and shows the sex picker again.
        if (ivPhoto == null || faceGeneLoading == null || faceGeneBg == null) {
            return;
        }
        ivPhoto.setVisibility(View.GONE);
        faceGeneLoading.setVisibility(View.GONE);
        faceGeneBg.setVisibility(View.GONE);
        take_loading_img_go_back.setVisibility(View.GONE);
        if (currentTab == 2) {
            if (lottieAnimGene != null && lottieAnimGene.isAnimating()) {
                lottieAnimGene.cancelAnimation();
                lottieAnimGene.setVisibility(View.GONE);
            }
            ivPhoto.clearAnimation();
            faceGeneLoading.stopAnimation();
            updateGeneSex(false, -1);
        }
    }

    /**
     * Set only by the album button and cleared in every onResume, so it affects just the first
     * resume after that trip.
     */
    public boolean albumOpened = false;

    @Override
    public void onResume() {
        super.onResume();
        // Returning from anywhere but the album button resets the gene views, so a finished gene
        // flow starts clean.
        if (!albumOpened) {
            resetFaceGeneUi();
        }
        setShootEnabled(true);
        albumOpened = false;
        // Message 5 stops the camera hint animations three seconds after they restart here.
        lifeCyclesHandler.sendEmptyMessageDelayed(5, 3000);
        faceCameraAnimatorView.startAnimations();
        startAlbumAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves today's album dialog count for the current tab in the day and times JSON that
        // showAlbumGuide reads; a count of 0 writes nothing.
        if (getCounter() > 0) {
            JSONObject max_count = new JSONObject();
            try {
                max_count.put("day", DateUtil.today());
                max_count.put("times", getCounter());
                CacheManager.getCache(Constants.commonCache).put(getCounterKey(), max_count.toString()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stopAlbumAnimation();
    }


    @Override
    public void finish() {
        // Stored calls are cancelled before the page closes, so their error handlers see a cancel
        // and stay silent.
        cancelRequests();
        EventBusHelper.post(new EventMessage<>(39, null));
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workerHandler != null) {
            // quitSafely lets messages already due run and drops later ones.
            workerHandler.getLooper().quitSafely();
            workerHandler = null;
        }
        if (currentTab == 2) {
            if (lottieAnimGene != null && lottieAnimGene.isAnimating()) {
                lottieAnimGene.cancelAnimation();
                lottieAnimGene.setVisibility(View.GONE);
            }
            if (ivPhoto != null)
                ivPhoto.clearAnimation();
            if (faceGeneLoading != null)
                faceGeneLoading.stopAnimation();
        }
        PermissionManager.getInstance().dismissDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first undoes the innermost state: a visible photo (gene loading on tab 2, otherwise
        // the scan preview) or the plastic overlay; only when neither shows does it reach the
        // superclass. While the privacy alert flag equals 1, false is returned without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PrivacyConsentDialog.INSTANCE.getAiDetailAlert() == 1) {
                return false;
            }
            if (ivPhoto.getVisibility() == View.VISIBLE) {
                if (currentTab == 2) {
                    cancelGeneLoading();
                    return true;
                }
                hidePreview();
                cancelRequests();
                setShootEnabled(true);
                return true;
            }
            if (llPlasticLoading.getVisibility() == View.VISIBLE) {
                cancelLoading();
                cancelRequests();
                setShootEnabled(true);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void cancelRequests() {
        // Cancels each stored call that exists; the onError handlers in this class check
        // isCanceled so no failure toast follows.
        if (uploadCall != null) uploadCall.cancel();
        if (tokenCall != null) tokenCall.cancel();
        if (faceAnalysisCall != null) faceAnalysisCall.cancel();
        if (plasticAnalysisCall != null) plasticAnalysisCall.cancel();
        if (cheekClassifyCall != null) cheekClassifyCall.cancel();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A default_uri extra wins over the intent data. A uri without the tab parameter keeps the
        // current startTab; with no uri at all the int extra is read with default 0. The tab is
        // then selected without click tracking.
        String defaultUri = intent.getStringExtra("default_uri");
        Uri data = intent.getData();
        if (data != null || !TextUtils.isEmpty(defaultUri)) {
            Uri uri = !TextUtils.isEmpty(defaultUri) ? Uri.parse(defaultUri) : data;
            String tab = uri.getQueryParameter("face_skin_tab_index");
            if (!TextUtils.isEmpty(tab)) {
                startTab = Integer.parseInt(tab);
            }
        } else {
            startTab = intent.getIntExtra("face_skin_tab_index", 0);
        }
        selectTab(startTab, false);
    }

    public boolean cameraFlashHintShown = false;

    /**
     * Next hint image to show: 0 means the tab 3 and 4 hint sequence never started, 3 means it ran
     * to its end.
     */
    public int focusHintStep = 0;

    public final void showFocusHint(int step) {
        // Plays hint images 1 to 3 in turn, each fading to half opacity and back over two seconds,
        // and stops when step reaches 3; a full run takes about six seconds unless selectTab
        // cancels it.
        if (step == 0) {
            ivFaceCameraFocusHint.setImageResource(R.drawable.iv_face_camera_hint_1);
        } else if (step == 1) {
            ivFaceCameraFocusHint.setImageResource(R.drawable.iv_face_camera_hint_2);
        } else if (step == 2) {
            ivFaceCameraFocusHint.setImageResource(R.drawable.iv_face_camera_hint_3);
        } else {
            return;
        }
        focusHintStep = step + 1;
        ivFaceCameraFocusHint.animate().alpha(0.5F).setDuration(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                ivFaceCameraFocusHint.animate().alpha(1F).setDuration(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        showFocusHint(focusHintStep);
                    }
                });
            }
        });
    }

    /** The straightened photo was saved: it is uploaded and analysed again. */
    public static void onPathSaved(FaceSelectActivity activity, String path) {
        // imagePath then points at the saved copy, so a later rotation retry reloads that file.
        activity.fetchTokenAndUpload(path);
    }

    public void saveBitmapFile(Bitmap bitmap, File file, boolean broadcast) {
        // broadcast is passed to SaveBitmapTask unchanged.
        BackgroundTaskRunner.execute(new SaveBitmapTask(this, bitmap, file, broadcast));
    }

    public final void rotateAndSave(Bitmap theBitmap, float angle) {
        // Picks the rotation by heap headroom, max minus total plus free. Example: a 4000 by 3000
        // bitmap at 4 bytes per pixel takes 48,000,000 bytes, so over 192 MB headroom uses
        // rotateWithBackground, over 96 MB uses rotateBitmap, and less keeps the original and
        // clears canRotate so its re-analysis is accepted unrotated.
        Bitmap compareBmp = theBitmap;
        Runtime info = Runtime.getRuntime();
        long maxMemory = info.maxMemory() - info.totalMemory() + info.freeMemory();
        //根据剩余内存选择旋转方式
        if (maxMemory > theBitmap.getByteCount() * 4) {
            compareBmp = rotateWithBackground(theBitmap, angle);
        } else if (maxMemory > 2L * theBitmap.getByteCount()) {
            compareBmp = rotateBitmap(theBitmap, angle);
        } else {
            canRotate = false;
        }
        // The broadcast flag is true only when a rotated copy was made.
        saveBitmapFile(compareBmp, new File(ImageCachePaths.cachePath).getAbsoluteFile(), compareBmp != theBitmap);
    }

    public Bitmap rotateBitmap(Bitmap origin, float alpha) {
        // Rotates counter-clockwise by alpha degrees with filtering; the result has the size of
        // the rotated bounding box, with the uncovered corners left transparent.
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(-alpha);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    public final Bitmap rotateWithBackground(Bitmap bitmap, float degree) {
        //获取宽高
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        //创建一个rgb_565的图片，rgb_565节省内存
        Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);
        Canvas cans = new Canvas(bmp);
        cans.drawBitmap(bitmap, 0, 0, null);//直接把对应的bitmap绘制上去了即可

        //创建旋转操作矩阵
        Matrix mMartrix = new Matrix();
        mMartrix.postRotate(-degree);  //负号的话就是逆时针 正常是顺时针

        Bitmap bhappend = Bitmap.createBitmap(
                bmp, 0, 0, bmpWidth, bmpHeight, mMartrix, true);

        bmp.recycle();

        bmp = Bitmap.createBitmap(bhappend.getWidth(), bhappend.getHeight(), Bitmap.Config.RGB_565);
        cans = new Canvas(bmp);

        cans.drawColor(0xff4f4f4f);//设定旋转后空白位置的背景颜色
        cans.drawBitmap(bhappend, 0, 0, null);

        bhappend.recycle();
        return bmp;
    }


    public final void loadHairConfig() {
        // Fetches beauty configs for all try-on tabs and files them by tab number 6 to 11, then
        // applies the current tab's settings if the effect SDK is ready. An error leaves the map
        // empty, and the apply methods then do nothing.
        ApiClient.getInstance().getHairReportConfig(-1).enqueue(new ResponseCallback<AllConfig>(0) {
            @Override
            public void onSuccess(int code, AllConfig data, GMResponse<AllConfig> response) {
                // 双眼皮
                reportConfigs.put(6, data.eyelid_configs);
                // 发型
                reportConfigs.put(7, data.hairdo_configs);
                // 修眉
                reportConfigs.put(9, data.eyebrow_configs);
                //美瞳
                reportConfigs.put(8, data.colorcon_configs);
                //修唇
                reportConfigs.put(10, data.lipcolor_configs);
                //发色
                reportConfigs.put(11, data.heircolchange_configs);
                applyBeautyParams();
            }

            @Override
            public void onError(int code, int statusCode, String errorMsg) {
            }
        });
    }

    /**
     * Filled only by loadHairConfig; a missing key gives null, which the apply methods skip.
     */
    public Map<Integer, ReportConfig> reportConfigs = new HashMap<>();

    public final ReportConfig getReportConfig(int tabValue) {
        return reportConfigs.get(tabValue);
    }

    public final void applyBeautyParams() {
        ReportConfig reportConfig;
        // Try-on tabs apply their own config values; any other tab takes the id list of tab 6's
        // config and sets each to 0, switching those effects off. Called from selectTab,
        // onEffectInitialized and loadHairConfig, so it takes effect once both the SDK and the
        // configs are ready, whichever comes last.
        if (isAiBeautyMode()) {
            reportConfig = getReportConfig(currentTab);
            applyBeautyConfig(reportConfig);
        } else {
            reportConfig = getReportConfig(6);
            applyDefaultBeauty(reportConfig);
        }
    }

    public final void applyBeautyConfig(ReportConfig reportConfig) {

        // Converts each configured id and value into a LabelItem through obtainEffectByPercent and
        // applies them as one batch.
        if (effectReady && reportConfig != null
                && reportConfig.camera_byte_beauty != null) {
            BeautyParams beautyParams = new BeautyParams();
            beautyParams.params = new ArrayList<>();
            for (int i = 0; i < reportConfig.camera_byte_beauty.size(); i++) {
                BeautyParams.BeautyParam param = new BeautyParams.BeautyParam(
                        reportConfig.camera_byte_beauty.get(i).id,
                        reportConfig.camera_byte_beauty.get(i).val
                );
                beautyParams.params.add(param);
            }
            List<LabelItem> labelItemList = new ArrayList<>();
            for (int i = 0; i < beautyParams.params.size(); i++) {
                BeautyParams.BeautyParam beautyParam = beautyParams.params.get(i);
                LabelItem item = obtainEffectByPercent(beautyParam.id, beautyParam.value);
                labelItemList.add(item);
            }
            applyEffectNodes(labelItemList);
        }
    }

    public final void applyDefaultBeauty(ReportConfig reportConfig) {
        // Same conversion with every value forced to 0.
        if (effectReady && reportConfig != null
                && reportConfig.camera_byte_beauty != null) {
            BeautyParams beautyParams = new BeautyParams();
            beautyParams.params = new ArrayList<>();
            for (int i = 0; i < reportConfig.camera_byte_beauty.size(); i++) {
                BeautyParams.BeautyParam param = new BeautyParams.BeautyParam(
                        reportConfig.camera_byte_beauty.get(i).id,
                        0
                );
                beautyParams.params.add(param);
            }
            List<LabelItem> labelItemList = new ArrayList<>();
            for (int i = 0; i < beautyParams.params.size(); i++) {
                BeautyParams.BeautyParam beautyParam = beautyParams.params.get(i);
                LabelItem item = obtainEffectByPercent(beautyParam.id, beautyParam.value);
                labelItemList.add(item);
            }
            applyEffectNodes(labelItemList);
        }
    }

    public final void startAlbumAnimation() {
        // Blinks the album hint: alpha 1 to 0 over 600 ms after a 400 ms delay, reversing without
        // end; runs only in try-on tabs and never twice at once.
        if (!albumAnimRunning && albumAnimEnabled) {
            albumAnimRunning = true;
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(600);
            animation.setRepeatCount(-1);
            animation.setStartOffset(400);
            animation.setRepeatMode(Animation.REVERSE);
            animation.start();
            albumOpenAnimIv.startAnimation(animation);
        }
    }

    public final void stopAlbumAnimation() {
        // Cancels only an animation attached to the view, clearing the running flag so the next
        // start is allowed.
        if (albumAnimRunning && albumOpenAnimIv.getAnimation() != null) {
            albumAnimRunning = false;
            albumOpenAnimIv.getAnimation().cancel();
        }
    }

    public final void openAnalogReport(String stringExtra, boolean fromTakePhoto, int currentTabValue) {
        // Opens the try-on report with the photo path, the tab's config, the camera flag and the
        // tab number; an empty path opens nothing. The config is null when loadHairConfig has not
        // returned.
        if (!TextUtils.isEmpty(stringExtra)) {
            Intent analogIntent = new Intent(this, AnalogReportActivity.class);
            Bundle analogBundle = new Bundle();
            analogBundle.putString("face_report_path", stringExtra);
            analogBundle.putParcelable("other_data", getReportConfig(currentTabValue));
            analogBundle.putBoolean("from_take_photo", fromTakePhoto);
            analogBundle.putInt("face_select_type", currentTabValue);
            analogIntent.putExtras(analogBundle);
            startActivity(analogIntent);
        }
    }

    /**
     * 检测到头部倾斜后,对原始图片进行旋转并重新检测
     *
     * @param faceBean
     * @param imagePath
     */
    public final void rotateFaceImage(final FaceBean faceBean, String imagePath) {
        if (isFinishing()) {
            return;
        }
        if (ActivityUtils.isActivityDestroyed(FaceSelectActivity.this)) return;
        // Reloads the photo from its path with no size override, so the straightened image keeps
        // the file's resolution rather than the preview size.
        GlideRequests.with(FaceSelectActivity.this).asBitmap().load(imagePath).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                //需要翻转, 保存图片 重新检测
                try {
                    // The roll angle goes to Matrix.postRotate, which takes degrees, negated
                    // inside the rotate methods.
                    rotateAndSave(bitmap, (float) faceBean.faces.get(0).headpose.roll_angle);
                } catch (OutOfMemoryError error) {
                    // Rotation allocates new bitmaps; running out of memory ends this scan as a
                    // failed detection.
                    Logger2.error("FaceSelectActivity====OutOfMemoryError====" + error.getMessage());
                    showDetectFailed();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }

    public final void updateExtraParam() {
        // Stores the landing tab name and referrer as JSON in EXTRA_PARAM; it runs at the end of
        // initialize, after the start tab is selected.
        Map<String, Object> extraParamMap = new HashMap<>();
        extraParamMap.put("land_tab_name", getTabName());
        extraParamMap.put("referrer", REFERRER);
        EXTRA_PARAM = JsonUtils.toJson(extraParamMap);
    }

    @Override
    public void checkPrivacyPolicy() {
        PrivacyConsentDialog privacyDialog = PrivacyConsentDialog.INSTANCE;
        // Shows the AI privacy dialog while its alert flag equals 1; onKeyDown reads the same
        // flag.
        if (privacyDialog.getAiDetailAlert() == 1) {
            privacyDialog.show(this, getResources().getString(R.string.dialog_privacy_policy_ai_content), 2);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void cancelGeneAnim(int cx, int cy) {
        // The coordinates from the loading view become the centre of the reveal.
        revealPhotoAndOpenAnalysis(cx, cy);
    }

    @Override
    public void createGlView() {
        // Binds the preview surface from this layout; initLayout measures it and capturePhoto
        // queues the frame grab on it.
        glSurfaceView = (GLSurfaceView) findViewById(R.id.face_gl_surface);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_select;
    }

}
