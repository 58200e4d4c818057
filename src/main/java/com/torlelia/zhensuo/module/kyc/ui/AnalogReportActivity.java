/*
 * Shows a simulated-look report for one of six face categories, chosen by selectType, over a
 * GL-rendered face image, with a web page inside a draggable bottom sheet. The launch extras
 * supply the face path, the category and optionally the config; initialize builds the title, the
 * sheet, the web page and the buttons, and fetches the config when it was not passed in. When a
 * face is detected, the photo is compressed and uploaded, and the report for selectedId is
 * requested with the uploaded URL. Reports with an image are drawn into the GL view, cached under
 * "key_" plus the option id, and pushed to the page through evaluateJavascript. The page calls
 * back through InnerJsBride when it has loaded and when the user picks another option, which loads
 * that option's report.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torlelia.zhensuo.R;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.bytedance.task.SavePicTask;
import com.torlelia.zhensuo.module.bytedance.ui.ByteDanceImageActivity;
import com.torlelia.zhensuo.module.kyc.bean.AllConfig;
import com.torlelia.zhensuo.module.kyc.bean.BottomButtonBean;
import com.torlelia.zhensuo.module.kyc.bean.Report;
import com.torlelia.zhensuo.module.kyc.bean.ReportConfig;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.OnCompressListener;

import unnamed.ActivityHybridFragment;
import unnamed.ActivityUtils;
import unnamed.ApiClient;
import unnamed.ApiClient2;
import unnamed.BottomButtonAdapter;
import unnamed.CacheManager;
import unnamed.CameraFrame;
import unnamed.ClickGuard;
import unnamed.CompressBuilder;
import unnamed.ImageUploader;
import unnamed.IoScheduler;
import unnamed.JsonObject;
import unnamed.JsonUtils;
import unnamed.LabelItem;
import unnamed.MainScheduler;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;

public class AnalogReportActivity extends ByteDanceImageActivity {

    /**
     * Codes read from the "face_select_type" extra; each one picks the config list, title, page
     * name and web path below, and an unknown code falls back to the eyelid title, drawable and
     * page name.
     */
    public static final int ANALOG_EYE_TYPE = 6; // 双眼皮
    public static final int ANALOG_HAIR_TYPE = 7; // 发型
    public static final int ANALOG_LIPS_TYPE = 10; // 口红
    public static final int ANALOG_HAIR_COLOR_TYPE = 11; // 发色
    public static final int ANALOG_EYEBROW_TYPE = 9; // 眉毛
    public static final int ANALOG_CONTACT_LENS_TYPE = 8; // 美瞳

    /**
     * Prefix for report cache keys, so option id 3 is stored as "key_3".
     */
    private static final String KEY_REPORT = "key_";

    @BindView(R.id.iv_switch)
    public ImageView ivBeautySwitch;
    @BindView(R.id.bottomButtonLayout)
    public LinearLayout bottomButtonLayout;
    @BindView(R.id.ll_analog_float_title)
    public LinearLayout llFloatTitle;
    @BindView(R.id.ll_bottom_sheet)
    public LinearLayout bottomSheetRoot;
    @BindView(R.id.tv_header_title)
    public TextView headerTitle;
    @BindView(R.id.iv_bottom_title)
    public ImageView bottomTitle;
    @BindView(R.id.rl_download_zone)
    public RelativeLayout rlDownloadZone;
    @BindView(R.id.btn_see_source_pic)
    public ImageView compareBtn;
    @BindView(R.id.btnRecyclerView)
    public RecyclerView btnRecyclerView;


    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    private ActivityHybridFragment webFragment;
    private JsBridge jsBridge;

    private int sheetState = BottomSheetBehavior.STATE_COLLAPSED;
    /**
     * True once the sheet has reached the expanded state and false after it collapses; onSlide
     * uses it to decide whether to fade the buttons only or also reveal them.
     */
    private boolean buttonsExpanded = false;

    /**
     * Relative page paths; getReportUrl appends one of them to the ApiClient2 base URL.
     */
    private String eyelidUrl = "/phantom/simulation/eyelid";
    private String hairUrl = "/phantom/simulation/hair";
    /**
     * Filled once in initWebView and returned as JSON when the page asks for native data.
     */
    private JsonObject nativeParams = new JsonObject();

    private boolean fromTakePhoto;
    private boolean beautyOn = false;


    private String originalImageUrl;
    private String skinPicUrl;
    private String facePath;
    /**
     * Starts as the option marked is_chose == 1 and is then replaced by every loadReport call;
     * share, compare and the page's compared value all read the report cached under this id.
     */
    private int selectedId;
    private int selectType;
    private ReportConfig reportConfig;

    /**
     * Holds only reports whose plastic_image_url is non-empty, because showReport caches nothing
     * else.
     */
    private Map<String, Report> reportCache = new HashMap<>();


    @Override
    public String getImagePath() {
        // Null until intentWithNormal reads "face_report_path" from the extras.
        return facePath;
    }

    @Override
    public boolean isNetworkPreferred() {
        return true;
    }

    private void loadConfig() {
        // The callback picks the list for the current selectType, so selectType must already have
        // been read from the intent.
        ApiClient.getService().getHairReportConfig(-1).enqueue(new ResponseCallback<AllConfig>(0) {
            @Override
            public void onSuccess(int requestCode, AllConfig data, GMResponse<AllConfig> response) {
                // An unknown type leaves reportConfig null, which then yields no selected id and
                // no bottom buttons.
                switch (selectType) {
                    case ANALOG_EYE_TYPE:
                        reportConfig = data.eyelid_configs;
                        break;
                    case ANALOG_HAIR_TYPE:
                        reportConfig = data.hairdo_configs;
                        break;
                    case ANALOG_LIPS_TYPE:
                        reportConfig = data.lipcolor_configs;
                        break;
                    case ANALOG_HAIR_COLOR_TYPE:
                        reportConfig = data.heircolchange_configs;
                        break;
                    case ANALOG_EYEBROW_TYPE:
                        reportConfig = data.eyebrow_configs;
                        break;
                    case ANALOG_CONTACT_LENS_TYPE:
                        reportConfig = data.colorcon_configs;
                        break;
                    default:
                        break;
                }

                // Both steps are repeated here because initialize ran them before any config
                // existed.
                initSelectedId();
                initBottomButtons();
            }

            @Override
            public void onError(int requestCode, int errorCode, String errorMsg) {
                // On failure only a toast is shown; reportConfig stays null, so the page never
                // receives shape data.
                ToastUtils2.showCustomMessage(errorMsg);
            }
        });
    }

    @Override
    public void onEffectInitialized() {
        super.onEffectInitialized();
        // Reapplies the beauty parameters once the effect engine is ready, but only while the
        // switch is on.
        if (beautyOn) applyBeautyParams();
    }

    @Override
    public void createGlView() {
        glSurfaceView = findViewById(R.id.gl_surface_report);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_analog_report;
    }

    @Override
    public void trimBitmapQueue(boolean needRelease) {
        super.trimBitmapQueue(needRelease);
        // Hides the loading indicator shown in initialize only when the caller asks for release.
        if (needRelease) {
            dismissLD();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // getPageName depends on selectType, so the extras must have been read before this runs.
        PAGE_NAME = getPageName();
        initTitle();
        showLD();
        initBottomSheet();
        initWebView();
        initBottomButtons();
        // Holding the compare button shows the local image and releasing it restores the report
        // image.
        compareBtn.setOnTouchListener((v, event) -> onCompareTouch(v, event));
        // The beauty switch is hidden when the photo was just taken.
        ivBeautySwitch.setVisibility(fromTakePhoto ? View.GONE : View.VISIBLE);

        // The network config is requested only when none came with the intent.
        if (reportConfig == null) loadConfig();
    }

    @Override
    public void intentWithNormal(final Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            facePath = bundle.getString("face_report_path");
            fromTakePhoto = bundle.getBoolean("from_take_photo");
            reportConfig = bundle.getParcelable("other_data");
            selectType = bundle.getInt("face_select_type");
            // Derives the preselected option as soon as the config arrives with the intent.
            initSelectedId();
        }
    }

    /**
     * Copies the current category's options and keeps the id of the first one with is_chose == 1;
     * for options with is_chose 0, 1, 1 the second option's id wins. With no config, an unknown
     * type or no marked option, selectedId keeps its previous value.
     */
    private void initSelectedId() {
        List<ReportConfig.Eyelid> option = new ArrayList<>();
        if (reportConfig != null) {
            switch (selectType) {
                case ANALOG_EYE_TYPE:
                    option.addAll(reportConfig.eyelids);
                    break;
                case ANALOG_HAIR_TYPE:
                    option.addAll(reportConfig.hairdos);
                    break;
                case ANALOG_LIPS_TYPE:
                    option.addAll(reportConfig.lipcolor);
                    break;
                case ANALOG_HAIR_COLOR_TYPE:
                    option.addAll(reportConfig.heircolchange);
                    break;
                case ANALOG_EYEBROW_TYPE:
                    option.addAll(reportConfig.eyebrow);
                    break;
                case ANALOG_CONTACT_LENS_TYPE:
                    option.addAll(reportConfig.colorcon);
                    break;
            }
        }
        for (int i = 0; i < option.size(); i++) {
            if (option.get(i).is_chose == 1) {
                selectedId = option.get(i).id;
                break;
            }
        }
    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetRoot);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                //返回true表示可以滑动，返回false表示不可以滑动
                boolean canScrollUp = webFragment.getWebView().getOriginView().canScrollVertically(-1);
                // Dragging is disabled while the web content can still scroll up, so a downward
                // swipe scrolls the page instead of pulling the sheet down.
                bottomSheetBehavior.setDraggable(!canScrollUp);
                if (buttonsExpanded) {
                    bottomButtonLayout.setAlpha(slideOffset);
                } else {
                    // When not yet expanded, the buttons appear only past halfway: offset 0.7
                    // shows them at alpha 0.7, offset 0.3 leaves them as they were.
                    if (slideOffset > 0.5) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        bottomButtonLayout.setAlpha(slideOffset);
                    }
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                sheetState = newState;
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // Collapsing hides the buttons and resets the flag, so the next slide must
                        // pass 0.5 again before they reappear.
                        buttonsExpanded = false;
                        bottomButtonLayout.setVisibility(View.GONE);
                        trackReportStatus("collapse");
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        buttonsExpanded = true;
                        trackReportStatus("expended");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * click report buttons,value from backend
     */
    public void onButtonClick(String link, String title) {
        // The click is reported before acting; the title text then picks the action, so a title
        // matching neither string opens link as a URI.
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, title, getBaseStatisticsParams());
        if ("变美1V1咨询".equals(title)) {
            // The consult page gets the uploaded photo URL, which is null until the upload has
            // succeeded.
            openConsultPage(link, "免费咨询专属变美方案", skinPicUrl);
        } else if ("再测一次".equals(title)) {
            finish();
        } else {
            startActivityWithUri(Uri.parse(link));
        }
    }

    /**
     * Returns true for every event; consuming ACTION_DOWN is what makes the view receive the later
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean onCompareTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onClickButtonReport("compare");
                reloadLocalImage();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Passing nulls makes showReport rebuild the key from selectedId and redraw the
                // cached report without resending values to the page; with no cached report the
                // local image stays.
                showReport(null, null, false);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true;
    }

    private void downloadPicture() {
        if (glSurfaceView != null) {
            showLD();
            // savePicture runs on the GL surface's render thread through queueEvent; when there is
            // no surface, no loading is shown.
            glSurfaceView.queueEvent(() -> AnalogReportActivity.this.savePicture());
        }
    }

    /**
     * Every exit path dismisses the loading indicator that downloadPicture showed: the two early
     * returns here and both listener callbacks.
     */
    private void savePicture() {
        if (effectSdk == null) {
            dismissLD();
            return;
        }

        CameraFrame cameraFrame = effectSdk.capture();
        if (cameraFrame == null) {
            dismissLD();
            return;
        }
        SavePicTask savePicTask = new SavePicTask(this, true);
        savePicTask.setOnSavePictureListener(new SavePicTask.OnSavePictureListener() {
            @Override
            public void success(int isPhoto, String result) {
                dismissLD();
                ToastUtils2.showResMessage(R.string.download_success);
            }

            @Override
            public void fail() {
                dismissLD();
                ToastUtils2.showResMessage(R.string.download_failure);
            }
        });
        savePicTask.execute(cameraFrame);
    }

    @OnClick({R.id.iv_switch, R.id.iv_back, R.id.iv_download, R.id.iv_share})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                // The switch flips the effect, the analytics event and the icon together, so all
                // three stay in step with beautyOn.
                beautyOn = !beautyOn;
                setEffectEnabled(beautyOn);
                trackBeautySwitch(beautyOn);
                ivBeautySwitch.setImageResource(beautyOn ? R.drawable.iv_beauty_swich_on : R.drawable.iv_beauty_swich_off);
                break;
            case R.id.iv_back:
                onClickButtonReport("return");
                finish();
                break;
            case R.id.iv_download:
                downloadPicture();
                onClickButtonReport("save");
                break;
            case R.id.iv_share:
                // Repeated taps are dropped before any lookup.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Sharing is silently ignored until the current option has a cached report with an
                // image URL.
                if (reportCache.get(KEY_REPORT + selectedId) == null || TextUtils.isEmpty(reportCache.get(KEY_REPORT + selectedId).plastic_image_url)) {
                    return;
                }
                StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "share", getBaseStatisticsParams());
                Intent intent = new Intent(AnalogReportActivity.this, FaceEyelidsShareActivity.class);
                intent.putExtra("face_share_image", reportCache.get(KEY_REPORT + selectedId).plastic_image_url);
                intent.putExtra("face_select_type", selectType);
                intent.putExtra("url", JsonUtils.toJson(reportConfig.share));
                startActivity(intent);
                break;
        }
    }

    public String nativeDataLoaded() {
        // Serializes whatever fillParams put into nativeParams during initWebView.
        return nativeParams.toJSONString();
    }

    private void initTitle() {
        headerTitle.setText(getResources().getString(getTitleRes()));
        bottomTitle.setImageDrawable(getTitleDrawable());
    }

    private void initWebView() {
        webFragment = new ActivityHybridFragment();
        // The bridge is given the fragment before the fragment is added, and the listener ties
        // page events to this activity's state.
        InnerJsBride bridge = new InnerJsBride(this, webFragment);
        jsBridge = bridge;

        bridge.setListener(new InnerJsBride.OnCallbackListener() {
            @Override
            public void globalLoaded(String json) {
                observeWebScroll();
                sendShapeData();
                // Pushes the cached report for the current option, if any; setComparedValue
                // ignores a null report.
                setComparedValue(reportCache.get(KEY_REPORT + selectedId));
            }

            @Override
            public void eyelidsSelectedId(int id) {
                // Requests the picked option's report using the uploaded photo URL.
                loadReport(skinPicUrl, id);
            }
        });

        webFragment.setJsBridge(jsBridge);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.analog_web_container, webFragment)
                .commit();

        // For type 7 this yields the base URL plus "/phantom/simulation/hair?type=7"; for type 6
        // the eyelid path with no query.
        String url = ApiClient2.getBaseUrl() + getReportUrl();
        webFragment.setUrl(url);

        // The privacy flag is captured once here, while sendShapeData rereads it each time it
        // runs.
        fillParams(nativeParams);
    }

    public void fillParams(JsonObject params) {
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer_link", REFERER_LINK);
        // Reads the stored privacy consent flag, defaulting to false when it has never been set.
        params.put("privacy_status", Boolean.valueOf(CacheManager.getCache(Constants.APP_CACHE_NAME).get("is_privacy_granted", false)));
    }

    /**
     * Builds a new adapter on each call, which happens once from initialize and again after a
     * network config arrives.
     */
    private void renderBottomButtons(List<BottomButtonBean> bottomButtons) {
        BottomButtonAdapter adapter = new BottomButtonAdapter(this);
        adapter.setNewData(bottomButtons);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        btnRecyclerView.setLayoutManager(layoutManager);
        btnRecyclerView.setAdapter(adapter);
    }

    private String getReportUrl() {
        //双眼皮
        if (ANALOG_EYE_TYPE == selectType) {
            return eyelidUrl;
        }
        //其他类型
        return hairUrl + "?type=" + selectType;
    }

    private void loadReport(String url, final int id) {
        // selectedId changes before the request, so share and compare already refer to the new
        // option while the report is loading.
        this.selectedId = id;
        String key = KEY_REPORT + id;
        // A cached report is shown at once and no request is made.
        if (reportCache.containsKey(key)) {
            Report report = reportCache.get(key);
            if (report != null) {
                showReport(report, key, true);
                return;
            }
        }

        // The loading indicator is skipped once the activity is destroyed, but the request is
        // still sent.
        if (!ActivityUtils.isActivityDestroyed(this)) showLD();
        (selectType == ANALOG_EYE_TYPE ? ApiClient.getService().getReport(url, id)
                : ApiClient.getService().getHairReport(url, id, selectType)).enqueue(new ResponseCallback<Report>(0) {
            @Override
            public void onSuccess(int requestCode, Report data, GMResponse<Report> response) {
                showReport(data, key, true);
                dismissLD();
            }

            @Override
            public void onError(int requestCode, int errorCode, String errorMsg) {
                ToastUtils2.showCustomMessage(errorMsg);
                dismissLD();
            }
        });
    }

    /**
     * The result is written to the app's private cache directory, and only a successful result is
     * uploaded.
     */
    private void compressPhoto() {
        // Compresses facePath and passes only the successful result to uploadSkinPic.
        File targetCompressDirectory = getCacheDir();
        CompressBuilder.with(this)
                .load(facePath)
                .ignoreBy(100)
                .setTargetDir(targetCompressDirectory.getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // 空路径和 gif 图片不压缩
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadSkinPic(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast appears, so no upload happens and no report is
                        // loaded.
                        ToastUtils2.showResMessage(R.string.face_skin_upload_error);
                    }
                })
                .launch();
    }

    private void uploadSkinPic(File file) {
        // Uploads on the IO scheduler and handles the result on the main thread.
        addDisposable(ImageUploader.instance
                .uploadFile(1, file)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) {
                        AnalogReportActivity.this.skinPicUrl = url;
                        // Requests the report for the current option now that a photo URL exists.
                        loadReport(url, selectedId);
                        // Every report later sent to the page carries this formatted URL as its
                        // original image.
                        originalImageUrl = String.format(getString(R.string.skin_pic_url), url);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils2.showResMessage(R.string.face_skin_upload_error);
                        // A failed upload closes the screen, since no report can be fetched
                        // without the URL.
                        AnalogReportActivity.this.finish();
                    }
                }));
    }

    /**
     * Turns each byte_beauty entry into an effect label by its id and percent value, then applies
     * all labels in one call; with no config or no entries nothing changes.
     */
    private void applyBeautyParams() {
        if (reportConfig != null && reportConfig.byte_beauty != null) {
            List<LabelItem> labels = new ArrayList<>();
            for (int i = 0; i < reportConfig.byte_beauty.size(); i++) {
                ReportConfig.BeautyConfig config = reportConfig.byte_beauty.get(i);
                labels.add(obtainEffectByPercent(config.id, config.val));
            }
            applyEffectNodes(labels);
        }
    }

    private void openConsultPage(String schemeUrl, String query, String imageUrl) {
        Bundle bundle = new Bundle();
        // The photo is attached only when an upload URL exists.
        if (!TextUtils.isEmpty(imageUrl)) {
            bundle.putString("face_image_url", imageUrl);
        }
        bundle.putBoolean("face_consult_is_show_dialog", true);
        bundle.putString("face_consult_content", query);
        bundle.putBoolean("is_need_login", true);
        startActivityWithUri(Uri.parse(schemeUrl), bundle);
    }

    /**
     * Fills in missing arguments from the current state: a null key becomes the selectedId key and
     * a null report becomes the cached one. With selectedId 5, showReport(null, null, false)
     * redraws "key_5" from the cache.
     */
    private void showReport(Report report, String key, boolean updateComparedValue) {
        if (TextUtils.isEmpty(key)) {
            key = KEY_REPORT + selectedId;
        }
        if (report == null) {
            report = reportCache.get(key);
        }

        if (report != null) {
            String url = report.plastic_image_url;
            // The image is drawn and cached only when the report has an image URL; a report
            // without one can still be pushed to the page.
            if (!TextUtils.isEmpty(url)) {
                loadImageFromUrl(url);
                if (!reportCache.containsKey(key)) reportCache.put(key, report);
            }

            if (updateComparedValue) {
                setComparedValue(report);
            }
        }
    }

    @Override
    public void onFaceDetected(BefFaceInfo faceInfo) {
        super.onFaceDetected(faceInfo);
        // Detection resets the effect to match the switch.
        setEffectEnabled(beautyOn);
        if (!beautyOn) applyBeautyParams();
        // Compression and upload start only when a face was found, so a photo without a face never
        // gets a report.
        if (faceInfo != null) compressPhoto();
    }

    private Drawable getTitleDrawable() {
        switch (selectType) {
            case ANALOG_EYE_TYPE:
                return getDrawable(R.drawable.iv_double_eyelid_title);
            case ANALOG_HAIR_TYPE:
                return getDrawable(R.drawable.ic_hair_title);
            case ANALOG_HAIR_COLOR_TYPE:
                return getDrawable(R.drawable.ic_hair_color_title);
            case ANALOG_LIPS_TYPE:
                return getDrawable(R.drawable.ic_beauty_lip_title);
            case ANALOG_EYEBROW_TYPE:
                return getDrawable(R.drawable.ic_eyebrow_title);
            case ANALOG_CONTACT_LENS_TYPE:
                return getDrawable(R.drawable.ic_beauty_pupil_title);
        }
        // Unknown types fall back to the eyelid drawable, and the two lookups below do the same.
        return getDrawable(R.drawable.iv_double_eyelid_title);
    }

    private int getTitleRes() {
        switch (selectType) {
            case ANALOG_EYE_TYPE:
                return R.string.face_double_eyelid;
            case ANALOG_HAIR_TYPE:
                return R.string.face_hair;
            case ANALOG_HAIR_COLOR_TYPE:
                return R.string.face_hair_color;
            case ANALOG_LIPS_TYPE:
                return R.string.face_beauty_lip;
            case ANALOG_EYEBROW_TYPE:
                return R.string.face_eyebrow;
            case ANALOG_CONTACT_LENS_TYPE:
                return R.string.face_beauty_pupil;
        }
        return R.string.face_double_eyelid;
    }

    public String getPageName() {
        switch (selectType) {
            case ANALOG_EYE_TYPE:
                return "eyes_simulator";
            case ANALOG_HAIR_TYPE:
                return "coiffure_simulator";
            case ANALOG_HAIR_COLOR_TYPE:
                return "haircolor_simulator";
            case ANALOG_LIPS_TYPE:
                return "lipcolor_simulator";
            case ANALOG_EYEBROW_TYPE:
                return "eyebrows_simulator";
            case ANALOG_CONTACT_LENS_TYPE:
                return "color_cons_simulator";
        }
        return "eyes_simulator";
    }

    /**
     * 上报用户状态
     *
     * @param status:collapse、expended
     */
    private void trackReportStatus(String status) {
        // Combines the base statistics fields with the sheet status and page name under the
        // "report_status" event.
        Map<String, Object> map = new HashMap<>();
        map.putAll(getBaseStatisticsParams());
        map.put("report_status", status);
        map.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("report_status", map);
    }

    private void sendShapeData() {
        if (webFragment != null && webFragment.getWebView() != null && reportConfig != null) {
            // Refreshes the privacy flag on the config before serializing, so the page gets the
            // current consent.
            reportConfig.privacy_status = CacheManager.getCache(Constants.APP_CACHE_NAME).get("is_privacy_granted", false);
            String value = JsonUtils.toJson(reportConfig);
            // The JSON is placed directly into the script as the call's argument object.
            String command = "javascript:window.gm.pack.run('setShapeDatas'," + value + ")";
            webFragment.getWebView().evaluateJavascript(command, null);
        }
    }

    private void setComparedValue(Report report) {
        if (webFragment != null && webFragment.getWebView() != null && report != null) {
            // Sets the original image URL on the passed report itself, which may be the cached
            // instance.
            report.original_image_url = originalImageUrl;
            String value = JsonUtils.toJson(report);
            String command = "javascript:window.gm.pack.run('setComparedValue'," + value + ")";
            webFragment.getWebView().evaluateJavascript(command, null);
        }
    }

    private void initBottomButtons() {
        // Does nothing until a config with bottom_buttons exists.
        if (reportConfig != null && reportConfig.bottom_buttons != null) {
            renderBottomButtons(reportConfig.bottom_buttons);
        }
    }

    private void observeWebScroll() {
        // Applies the same drag rule as onSlide when the page scrolls without the sheet moving, so
        // the sheet cannot be dragged while the page can still scroll up.
        webFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                boolean canScrollUp = webFragment.getWebView().getOriginView().canScrollVertically(-1);
                bottomSheetBehavior.setDraggable(!canScrollUp);
            }
        });
    }

    /**
     * Sends the new switch state as "on" or "off" with the "beauty" click event.
     */
    private void trackBeautySwitch(boolean beautyOn) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("beauty_status", beautyOn ? "on" : "off");
        onClickButtonReport("beauty", arg);
    }

    /**
     * webView & native 互相持有对方的实例，native端将webView注入到构造函数
     */
    public static class InnerJsBride extends JsToNative {

        /**
         * Callbacks are dropped while no listener is set.
         */
        private OnCallbackListener listener;

        public InnerJsBride(@NonNull Context context, @NonNull ActivityHybridFragment webFragment) {
            super(context, webFragment);
        }

        public void setListener(OnCallbackListener listener) {
            this.listener = listener;
        }

        @JavascriptInterface
        @Override
        public void globalDataLoaded(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 切回主线程回调
                    if (listener != null) listener.globalLoaded(json);
                }
            });
        }

        @JavascriptInterface
        public void eyelidsSelectedId(final int selectId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 切回主线程回调
                    if (listener != null) listener.eyelidsSelectedId(selectId);
                }
            });
        }

        /** The page asks for the screen's own data (referrer, privacy) when it loads. */
        @Override
        @JavascriptInterface
        public String nativeDataLoaded() {
            // The cast requires the bridge to be built with an AnalogReportActivity as its
            // context, as initWebView does; any other context throws ClassCastException.
            return ((AnalogReportActivity) mContext).nativeDataLoaded();
        }

        /**
         * Callbacks that run on the main thread: one when the page signals its global data is
         * loaded, one when an option is picked.
         */
        public interface OnCallbackListener {
            void globalLoaded(String json);

            void eyelidsSelectedId(int selectId);
        }
    }
}
