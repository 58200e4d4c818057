/*
 * Shows a face-skin analysis result screen: a waiting overlay first, then a web page filled with
 * the analysis data. For a new photo, requestToken gets an upload token. uploadSkinImage
 * compresses and uploads the photo, onUploadResult asks requestSkinData for the analysis, and
 * renderPage pushes it to the page and binds up to two native bottom buttons. In last-report mode,
 * cached data is used instead of uploading. The page talks back through InnerJsBride (ready,
 * share, back, hide buttons, ask for referrer data). finish cancels both network calls and sets
 * isFinished, which onUploadResult checks so late results are dropped.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.roundview.RoundTextView;
import com.selledex.common.base.BaseActivity;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.bean.BottomButtonBean;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.kyc.ui.view.FadingRecyclerView;
import com.torlelia.zhensuo.module.kyc.view.FaceScanShareDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient;
import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ImageLoadUtils;
import unnamed.ImageUploader;
import unnamed.ImageUtils;
import unnamed.IoScheduler;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.LoadingProcessAdapter;
import unnamed.MainScheduler;
import unnamed.QiniuUploader;
import unnamed.ResponseCallback;
import unnamed.ResponseInfo;
import unnamed.ScreenUtils;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;
import unnamed.StorageConfig;
import unnamed.UploadConfig;

/**
 * Route target for the result screen; initialize relies on isLastReport and skinImagePath being
 * set by the intent handlers first, because it builds the page URL and picks the upload or cache
 * path from them.
 */
@Route(path = "/selledex/scan_faceimage_result")
public class FaceSkinResultActivity extends BaseActivity {
    //肌肤分析
    @BindView(R.id.rv_skin_loading_process)
    public FadingRecyclerView rvLoadingProcess;
    /**
     * Padding of this container is cleared when the data carries no bottom buttons, so the page
     * can use the space the buttons would take.
     */
    @BindView(R.id.webviewContainer)
    public FrameLayout webViewContainer;
    /**
     * Shown by bindBottomButtons and hidden or shown again when the page calls hideBottomButton.
     */
    @BindView(R.id.bottomButtonLayout)
    public LinearLayout bottomButtonLayout;
    @BindView(R.id.iv_skin_taken_picture)
    public ImageView ivPicture;
    @BindView(R.id.iv_skin_loading)
    public ImageView ivLoading;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * Waiting overlay holding the photo, the loading GIF and the step list; notifyPageRender hides
     * it once data is pushed to the page.
     */
    @BindView(R.id.faceAnalysisLayout)
    public RelativeLayout faceAnalysisLayout;
    /**
     * Each of the two button slots pairs a text view with a Lottie dot; slot two's container
     * rlButton2 is hidden when only one button is supplied.
     */
    @BindView(R.id.lottieView)
    public LottieAnimationView bottomButtonLottieView;
    @BindView(R.id.tvName)
    public RoundTextView bottomButtonTv;
    @BindView(R.id.lottieView2)
    public LottieAnimationView bottomButtonLottieView2;
    @BindView(R.id.tvName2)
    public RoundTextView bottomButtonTv2;
    @BindView(R.id.rlBtn1)
    public RelativeLayout rlButton1;
    @BindView(R.id.rlBtn2)
    public RelativeLayout rlButton2;

    /**
     * Read by loadingHandler so queued ticks stop once the screen is destroyed; onDestroy clears
     * and nulls it.
     */
    public WeakReference<Activity> activityRef;

    public ActivityHybridFragment hybridFragment;

    /**
     * Gets a query suffix in initialize, e.g. "/phantom/skin_measuring_report_9?last_report=1" for
     * a last report, and is then joined to the API base URL.
     */
    public String pagePath = "/phantom/skin_measuring_report_9";
    /**
     * Local photo path from the "face_skin_path" extra; when it is empty, uploadSkinImage stops
     * with the error toast and closes the screen.
     */
    public String skinImagePath;
    /**
     * Filled from the token response and passed to uploadSkinImage, where it is used as the upload
     * key.
     */
    public String token;
    /**
     * Raw analysis JSON text; notifyPageRender pastes it unquoted into a JavaScript call, so it
     * has to be a JSON value, and globalLoaded pushes it only when it is non-empty.
     */
    public String skinData;

    public boolean isLastReport;// 是否展示上次的报告
    public String lastImageUrl;// 上传后的图片地址
    /**
     * Set by finish so an upload that completes after closing does not start a data request;
     * onUploadResult resets it when it hits the guard.
     */
    public boolean isFinished;
    /**
     * Kept so finish can cancel it and onError can tell a cancel from a real failure.
     */
    public Call tokenCall;
    public Call skinDataCall;
    public String skinDataUrl;

    /**
     * Holds an InnerJsBride; initialize casts it back to attach the callback listener.
     */
    public JsBridge jsBridge;
    /**
     * Filled by putReferrerInfo in initialize and returned as JSON text when the page calls
     * nativeDataLoaded.
     */
    public JsonObjectWrapper pageData = new JsonObjectWrapper();


    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_skin_result;
    }

    /**
     * Skips the photo in last-report mode because no local image path exists then; the photo is
     * requested at full screen size and the GIF plays while waiting.
     */
    public final void loadHeaderImages() {
        if (!isLastReport) {
            ImageLoadUtils.loadImage(this, skinImagePath, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), ivPicture);
        }
        ImageLoadUtils.loadGif(this, R.drawable.face_skin_loading, ivLoading);
        initLoadingList();
    }

    public final void initLoadingList() {
        // The screen goes full screen in initialize, so the back icon is pushed down by the status
        // bar height to stay clear of it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        params.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        ivBack.setLayoutParams(params);

        // Three step labels; the list scrolls through them while the analysis runs.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.face_skin_result_loading_process_1));
        list.add(getString(R.string.face_skin_result_loading_process_2));
        list.add(getString(R.string.face_skin_result_loading_process_3));
        rvLoadingProcess.setNestedScrollingEnabled(false);
        // The snap helper makes the list settle with one item aligned after each scroll; both
        // overrides only call the base class.
        new LinearSnapHelper() {
            @Nullable
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                return super.findSnapView(layoutManager);
            }

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
        }.attachToRecyclerView(rvLoadingProcess);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLoadingProcess.setLayoutManager(linearLayoutManager);

        //布局完成后才能获取宽高
        rvLoadingProcess.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the adapter is built once, with the list's
                // measured width and height, not on every layout pass.
                rvLoadingProcess.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadingAdapter = new LoadingProcessAdapter(list, rvLoadingProcess.getWidth(), rvLoadingProcess.getHeight());
                rvLoadingProcess.setAdapter(loadingAdapter);
            }
        });
        // Starts the one-second loop right away; the first tick only scrolls to the top and sets
        // the edge fades, so it does not need the adapter yet.
        scheduleLoadingAnimation();
    }

    @Override
    public void initialize() {
        // Page name used by the statistics calls and the share dialog.
        PAGE_NAME = "face_detect_result";
        pagePath = pagePath + "?last_report=" + (isLastReport ? "1" : "0");
        activityRef = new WeakReference<>(this);
        // Full screen lasts only while waiting; notifyPageRender calls exitFullScreen.
        StatusBarUtil.setFullScreen(this);
        setDark(true);

        loadHeaderImages();

        hybridFragment = new ActivityHybridFragment();
        // Installs the filter that decides how custom-scheme URLs from the page are handled.
        hybridFragment.setProtocolFilter(new ScanFaceImageFilter());

        jsBridge = new InnerJsBride(this, hybridFragment);
        ((InnerJsBride) jsBridge).setCallbackListener(new InnerJsBride.OnCallbackListener() {
            @Override
            public void globalLoaded(String data) {
                if (!TextUtils.isEmpty(skinData)) {
                    notifyPageRender();
                }
            }

            @Override
            public void share(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseObject(data);
                    String shareImage = jsonObjectWrapper.getString("shareImage");
                    downloadAndShare(shareImage);
                }
            }

            @Override
            public void clickBack() {
                showLoginPromptOrFinish();
            }

            @Override
            public void hideBottomButton(boolean status) {
                runOnUiThread(() -> {
                    updateBottomButtonVisibility(status);
                });
            }

            private void updateBottomButtonVisibility(boolean status) {
                bottomButtonLayout.setVisibility(status ? View.GONE : View.VISIBLE);
            }
        });
        hybridFragment.setJsBridge(jsBridge);
        // The fragment is added before its URL is set, and renderPage sets the same URL again when
        // the data is ready.
        getSupportFragmentManager().beginTransaction().add(R.id.face_skin_result_web_container, hybridFragment).commit();
        hybridFragment.setUrl(ApiClient.getBaseUrl() + pagePath);

        putReferrerInfo(pageData);

        // Last-report mode reads the cached analysis and image URL. When the cached text does not
        // parse into an object, the data is requested with an empty URL; otherwise it renders
        // directly with fromLast false.
        if (isLastReport) {
            StorageConfig config = Constants.appCache;
            skinData = CacheManager.getCache(config).get("face_skin_data", "");
            lastImageUrl = CacheManager.getCache(config).get("face_skin_last_image_url", "");
            JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseObject(skinData);
            if (jsonObjectWrapper == null) {
                requestSkinData("");
            } else {
                renderPage(jsonObjectWrapper, false);
            }
        } else {
            //获取上传token
            requestToken(true);
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        isLastReport = true;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        this.skinImagePath = intent.getStringExtra("face_skin_path");
        isLastReport = intent.getBooleanExtra("last_report", false);
        if (TextUtils.isEmpty(skinImagePath) && !isLastReport) {
            finish();
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    public class ScanFaceImageFilter extends ProtocolFilter {
        /**
         * For a URL whose host is "scan_faceimage" on API 23 or higher, returns true instead of
         * passing it to the base filter; every other URL, including an empty one, goes to the base
         * filter.
         */
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.equals(host, "scan_faceimage") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return true;
            }
            return super.openCustomScheme(url);
        }
    }

    /**
     * Bridge whose JavascriptInterface methods run on the WebView's background thread; each
     * forwards to callbackListener, posting to the UI thread except hideBottomButton, whose
     * listener posts itself.
     */
    public static class InnerJsBride extends JsToNative {

        /**
         * Stays null until setCallbackListener; every forward checks it, so calls before that are
         * dropped.
         */
        public OnCallbackListener callbackListener;

        public InnerJsBride(@NonNull Context context, @NonNull ActivityHybridFragment hybridFragment) {
            super(context, hybridFragment);
        }

        @JavascriptInterface
        public void clickBack() {
            runOnUiThread(() -> {
                onBackClicked();
            });

        }

        @JavascriptInterface
        public void hideBottomButton(boolean status){
            if(callbackListener != null){
                callbackListener.hideBottomButton(status);
            }
        }

        @Override
        @JavascriptInterface
        public void globalDataLoaded(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        callbackListener.globalLoaded(data);
                    }
                }
            });
        }

        private void onBackClicked() {
            if (callbackListener != null) {
                callbackListener.clickBack();
            }
        }

        @JavascriptInterface
        public void shareSkinInfoImageMethod(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        callbackListener.share(data);
                    }
                }
            });
        }

        public void setCallbackListener(OnCallbackListener listener) {
            this.callbackListener = listener;
        }

        /** The page asks for the screen's own data (referrer, privacy) when it loads. */
        @Override
        @JavascriptInterface
        public String nativeDataLoaded() {
            // Casts the bridge context, so the bridge must be built with this activity, as
            // initialize does.
            return ((FaceSkinResultActivity) mContext).nativeDataLoaded();
        }

        /**
         * The four page events the activity handles; initialize supplies the one implementation.
         */
        public interface OnCallbackListener {
            void globalLoaded(String data);

            void share(String data);

            void clickBack();

            void hideBottomButton(boolean status);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null
                    || activityRef.get() == null
                    || activityRef.get().isDestroyed()) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 1004) {
                scheduleLoadingAnimation();
            }
        }
    };

    /**
     * Logged-in users leave right away; others get a two-button dialog. The left button closes the
     * screen, and the right one opens the scan screen on tab index 1 with login required. Showing
     * the dialog is reported as a "boot_login" popup of type "2".
     */
    public final void showLoginPromptOrFinish() {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (isLogin()) {
            finish();
        } else {
            Dialog dialog = new CommonDialog(this)
                    .setTitleVisible(false)
                    .setContent("登录后可以记录皮肤情况，更好的保养你的肌肤")
                    .setButtonText(R.string.cancel, R.string.button_confirm)
                    .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                        @Override
                        public void onClickButtonLeft() {
                            StatisticsEventsKt.reportButtonClickReferrer(PAGE_NAME, "confirm", BUSINESS_ID, REFERRER, REFERRER_ID);
                            finish();
                        }

                        @Override
                        public void onClickButtonRight() {
                            StatisticsEventsKt.reportButtonClickReferrer(PAGE_NAME, "cancel", BUSINESS_ID, REFERRER, REFERRER_ID);
                            Bundle bundle = new Bundle();
                            bundle.putInt("face_skin_tab_index", 1);
                            bundle.putBoolean("is_need_login", true);
                            startActivityWithPath("/selledex/scan_faceimage", bundle);
                        }
                    });
            // Touching outside does not dismiss it, so the user has to pick one of the two
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Map<String, Object> params = new HashMap<>();
            params.put("referrer", REFERRER);
            params.put("referrer_id", REFERRER_ID);
            params.put("business_id", BUSINESS_ID);
            params.put("popup_type", "2");
            StatisticsEventsKt.reportPopupDefault("boot_login", PAGE_NAME, params);
        }
    }

    /**
     * Passes the page's shareImage value to ImageUploader.uploadBase64Image with a time-based name
     * like "/<millis>.jpg" and the DCIM folder on external storage. The work runs on the IO
     * scheduler and results arrive on the main thread, and addDisposable registers the
     * subscription.
     */
    public void downloadAndShare(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        addDisposable(ImageUploader.instance.uploadBase64Image(
                filePath,
                ("/" + System.currentTimeMillis() + ".jpg"),
                Environment.getExternalStorageDirectory().getPath() + "/DCIM/")
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(s -> showSharedImage(s),
                        e -> onDownloadError(e)));
    }

    /**
     * Receives the path from the uploader, shows a saved toast and a share dialog for that single
     * image, then asks the media scanner to index the file.
     */
    private void showSharedImage(String newFilePath) throws Exception {
        List<String> imagePaths = new ArrayList<>();
        imagePaths.add(newFilePath);
        ToastUtils2.showResMessage(R.string.pic_saved);
        FaceScanShareDialog faceScanShareDialog = new FaceScanShareDialog(this, imagePaths, PAGE_NAME, imagePaths, 0);
        faceScanShareDialog.setMaskVisible(true);
        faceScanShareDialog.show();
        MediaScannerConnection.scanFile(this, new String[]{newFilePath},
                new String[]{"jpg"},//要扫描的文件的类型
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

    /**
     * Shows the exception's message as a toast.
     */
    public static void onDownloadError(Throwable e) throws Exception {
        ToastUtils2.showToast(e.getMessage());
    }

    /**
     * On success the response is cast to TypeToken and its token starts the upload; a null body,
     * or an error that is not a cancel, shows the upload error and closes. Cancels come from
     * finish, so closing does not raise a second toast.
     */
    public final void requestToken(boolean isNeedUpload) {
        //获取上传token
        tokenCall = ApiClient2.getApi().getToken(1);
        tokenCall.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                if (data != null) {
                    TypeToken typeToken = (TypeToken) data;
                    token = typeToken.token;
                    uploadSkinImage(token, isNeedUpload);
                } else {
                    showUploadErrorAndFinish();
                }
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                if (!tokenCall.isCanceled()) {
                    showUploadErrorAndFinish();
                }
            }
        });
    }

    /**
     * The first argument becomes the upload key. The photo is turned into a media object and
     * compressed on the IO scheduler, and the compressed result is uploaded from the main thread.
     * imageUrl is generated up front so onUploadResult can cache it as the last image.
     */
    public final void uploadSkinImage(String suffixPath, boolean isLastReport) {
        QiniuUploader uploader = new QiniuUploader();
        String imageUrl = UploadConfig.generateImageUrl();
        String imagePath = skinImagePath;
        String key = suffixPath;
        if (TextUtils.isEmpty(imagePath)) {
            showUploadErrorAndFinish();
            return;
        }
        addDisposable(ImageUtils.createMediaObservable(imagePath).flatMap(media -> {
            return ImageUtils.compressImageObservable(media, imagePath);
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(jpg -> {
            uploader.upload(jpg, imageUrl, key, (funcKey, rinfo, jobj) -> {
                onUploadResult(imageUrl, funcKey, rinfo, jobj);
            }, null);
        }, e -> {
            onUploadError(e);
        }));
    }

    /**
     * The URL is kept in skinDataUrl. Successful data is cached only for logged-in users, parsed
     * and rendered with fromLast true; a null body or a non-cancel error closes the screen with
     * the error toast.
     */
    public final void requestSkinData(String url) {
        skinDataUrl = url;
        skinDataCall = ApiClient2.getApi().getNewSkinData(skinDataUrl);
        skinDataCall.enqueue(new ResponseCallback(0) {

            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                if (data != null) {
                    skinData = (String) data;
                    if (isLogin()) {
                        CacheManager.getCache(Constants.appCache).put("face_skin_data", skinData);
                    }
                    JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseObject(skinData);
                    renderPage(jsonObjectWrapper, true);
                } else {
                    showUploadErrorAndFinish();
                }
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                if (!skinDataCall.isCanceled()) {
                    showUploadErrorAndFinish();
                }
            }
        });
    }

    public void showUploadErrorAndFinish() {
        ToastUtils2.showCustomMessage(getString(R.string.face_skin_upload_error));
        finish();
    }

    /**
     * Drops the result if the screen is closing or finish was called. Otherwise it caches the
     * image URL, puts the returned key into the skin_pic_url format resource and requests the
     * analysis; an empty key closes the screen with the error toast.
     */
    private void onUploadResult(String imageUrl, String key, ResponseInfo rinfo, JSONObject jobj) {
        if (isFinishing() || isDestroyed() || isFinished) {
            isFinished = false;
            return;
        }
        lastImageUrl = imageUrl;
        CacheManager.getCache(Constants.appCache).put("face_skin_last_image_url", lastImageUrl);
        if (!TextUtils.isEmpty(key)) {
            requestSkinData(String.format(getString(R.string.skin_pic_url), key));
        } else {
            showUploadErrorAndFinish();
        }
    }

    /**
     * Any failure in reading, compressing or uploading the photo ends the screen with the same
     * error toast.
     */
    private void onUploadError(Throwable e) throws Exception {
        e.printStackTrace();
        showUploadErrorAndFinish();
    }


    /**
     * Adds referrer, referrer_id and the cached privacy flag, which is false when never stored.
     */
    public void putReferrerInfo(JsonObjectWrapper jsonObjectWrapper) {
        jsonObjectWrapper.put("referrer", REFERRER);
        jsonObjectWrapper.put("referrer_id", REFERRER_ID);
        jsonObjectWrapper.put("privacy_status",
                CacheManager.getCache(Constants.appCache).get("is_privacy_granted", false));
    }

    @Override
    public void finish() {
        isFinished = true;
        if (tokenCall != null) {
            tokenCall.cancel();
        }
        if (skinDataCall != null) {
            skinDataCall.cancel();
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the page its 'disappear' event if the web view still exists.
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.loadUrl("javascript:window.gm.pack.run('disappear')");
        }
        // Clearing the reference makes any tick already being handled return early; removing the
        // queued messages stops the loop.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (loadingHandler != null) {
            loadingHandler.removeCallbacksAndMessages(null);
            loadingHandler = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view exists, the hardware back key is sent to the page as 'signBack' and
        // consumed, and the page can answer through clickBack; otherwise the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.loadUrl("javascript:window.gm.pack.run('signBack')");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Reloads the page after login so it can show data for the logged-in user.
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.reload();
        }
    }

    /**
     * Returns the referrer and privacy JSON built in initialize.
     */
    public String nativeDataLoaded() {
        return pageData.toJSONString();
    }


    /**
     * Chooses the action by the button's displayed text. The consult title opens the consult page
     * with the uploaded image URL, the re-check title closes this screen, and any other text opens
     * the button's URL as a URI.
     */
    public void onBottomButtonClick(String url, String btnText) {
        //用于埋点
        trackButtonClick(btnText, BOTTOM);
        if (BOTTOM_BTN_TITLE_CONSULT.equals(btnText)) {
            startConsultActivity(url,
                    "免费咨询专属变美方案",
                    lastImageUrl);
        } else if (BOTTOM_BTN_TITLE_RE_CHECK.equals(btnText)) {
            finish();
        } else {
            startActivityWithUri(Uri.parse(url));
        }
    }

    /**
     * The image URL is added only when present; the consult screen is asked to show its dialog
     * with the given text and to require login.
     */
    public final void startConsultActivity(String consultProtocl,
                                      String content,
                                      String imageUrl) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(imageUrl)) {
            bundle.putString("face_image_url", imageUrl);
        }
        bundle.putBoolean("face_consult_is_show_dialog", true);
        bundle.putString("face_consult_content", content);
        bundle.putBoolean("is_need_login", true);
        startActivityWithUri(Uri.parse(consultProtocl), bundle);

    }

    /**
     * Only the consult button gets the looping Lottie dot; other dots are INVISIBLE, which keeps
     * their space, and a click passes the button's gm_url and name.
     */
    public final void bindButton(BottomButtonBean data, RoundTextView textView, LottieAnimationView dot) {
        textView.setText(data.name);
        if (TextUtils.equals(BOTTOM_BTN_TITLE_CONSULT, data.name)) {
            dot.setAnimation("diagnose_rcmd.json");
            dot.setRepeatMode(ValueAnimator.RESTART);
            dot.setRepeatCount(ValueAnimator.INFINITE);
            dot.playAnimation();
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.INVISIBLE);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomButtonClick(data.gm_url, data.name);
            }
        });
    }

    /**
     * Uses at most the first two entries. With one entry the second slot is hidden, and with none
     * the whole bar is hidden.
     */
    public final void bindBottomButtons(List<BottomButtonBean> buttons) {
        bottomButtonLayout.setVisibility(View.VISIBLE);
        if (buttons.size() > 0) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            bindButton(buttons.get(0), bottomButtonTv, bottomButtonLottieView);
            if (buttons.size() >= 2) {
                bindButton(buttons.get(1), bottomButtonTv2, bottomButtonLottieView2);
            } else {
                rlButton2.setVisibility(View.GONE);
            }
        } else {
            //当前节点下无底部按钮模块
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons are matched by their displayed text, so these must equal the names sent in
     * bottom_buttons.
     */
    private static final String BOTTOM_BTN_TITLE_CONSULT = "变美1V1咨询";
    private static final String BOTTOM_BTN_TITLE_RE_CHECK = "再测一次";
    private static final String BOTTOM = "bottom";

    /**
     * Adds "position" only when a module name is given, then sends an "on_click_button" event with
     * page and referrer fields.
     */
    public final void trackButtonClick(String buttonName, String moduleName) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("button_name", buttonName);
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("position", moduleName);
        }
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("business_id", BUSINESS_ID);
        StatisticsSDK.onEvent("on_click_button", params);
    }

    /**
     * @param data     页面数据
     * @param fromLast 是否从服务器返回
     */
    public void renderPage(JsonObjectWrapper data, boolean fromLast) {
        // Sets the page URL again, pushes the data, then reads "bottom_buttons" by turning the
        // array back into text and parsing it into BottomButtonBean items. Empty text removes the
        // container padding instead of binding buttons.
        hybridFragment.setUrl(ApiClient.getBaseUrl() + pagePath);
        notifyPageRender();
        String json = JsonUtils.toJSONString(data.getJSONArray("bottom_buttons"));
        if (!TextUtils.isEmpty(json)) {
            List<BottomButtonBean> bottomButtonBeans = JsonUtils.parseArray(json, BottomButtonBean.class);
            bindBottomButtons(bottomButtonBeans);
        } else {
            webViewContainer.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * Leaves full screen and hides the overlay even when no web view exists yet; the data is then
     * pushed later from globalLoaded. The call it builds looks like
     * javascript:window.gm.pack.run('setPageRenderData',{...},{"isLastReport":false}).
     */
    public void notifyPageRender() {
        StatusBarUtil.exitFullScreen(this);
        faceAnalysisLayout.setVisibility(View.GONE);
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("isLastReport", isLastReport);
            hybridFragment.loadUrl("javascript:window.gm.pack.run('" + "setPageRenderData" + "'," + skinData + "," + JsonUtils.toJSONString(params) + ")");
        }
    }

    /**
     * Zero marks the first tick of the loading loop; it only counts up afterwards.
     */
    public int loadingStep = 0;
    public LoadingProcessAdapter loadingAdapter = null;

    // 进度列表每秒刷新一次 循环
    public final void scheduleLoadingAnimation() {
        // First tick: after layout the list gets two gradient bands running from transparent white
        // to opaque white, one from the top edge down 23dp and one from the bottom edge up 23dp.
        // At a density of 3 that is 69 px each.
        if (loadingStep == 0) {//初始化
            rvLoadingProcess.post(new Runnable() {
                @Override
                public void run() {
                    int[] pointArray = {0x00FFFFFF, 0x00FFFFFF, 0xFFFFFFFF};
                    rvLoadingProcess.setShaderGradient(pointArray,
                            0,
                            DensityUtils.dp2px(23f));
                    rvLoadingProcess.setShaderGradient(pointArray,
                            rvLoadingProcess.getHeight(),
                            rvLoadingProcess.getHeight() - DensityUtils.dp2px(23f));

                }
            });
            rvLoadingProcess.scrollToPosition(0);
        } else {
            // Every later tick scrolls the list down by 23dp.
            rvLoadingProcess.smoothScrollBy(0, DensityUtils4.dp2px(this, 23f));
        }
        loadingStep++;
        // Queues the next tick in 1000 ms; the loop runs until loadingHandler's guards or
        // onDestroy stop it.
        loadingHandler.sendEmptyMessageDelayed(1004, 1000);
    }
}
