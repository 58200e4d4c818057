/*
 * Runs a face-scan screen where a photo taken with the live camera or picked from the album is
 * shown under a sweeping scan line while it is uploaded and checked by the server, and a detected
 * face opens the analysis screen. A captured shot is decoded on a background HandlerThread,
 * rotated by its EXIF orientation, flipped as reported and saved as JPEG; an album pick arrives
 * with only its path, and both go to showPhoto on the UI thread. showPhoto starts a chain of
 * asynchronous steps: a token request, a Qiniu upload with that token, a face-id request with the
 * uploaded key, then face detection. A face tilted more than five degrees is rotated back once,
 * saved and sent through the chain again. Scan failures reset the preview and restart the camera;
 * the back key and loading back button do the same and also call cancelRequests, which cancels the
 * stored calls and raises the cancelled flag read by the upload callback.
 */
package com.torlelia.zhensuo.module.face;

import com.bumptech.glide.Glide;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.foreground.RoundRectImageView;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.bean.OneImageBean;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.kyc.ui.FaceAnalysisActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;

import rx.schedulers.Schedulers;

import unnamed.FileNameGenerator;
import unnamed.PreferenceHelper;
import unnamed.PrefsFiles;
import unnamed.SchemeUtils;
import unnamed.ResponseCallback;
import unnamed.ImageDisplayOptions;
import unnamed.ScreenUtils;
import unnamed.DisplayUtils;
import unnamed.StatusBarUtils;
import unnamed.StoragePaths;
import unnamed.ToastUtils;
import unnamed.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import unnamed.QiniuUploader;
import unnamed.ApiService;
import unnamed.PrefsKeys;
import unnamed.BarUtils;
import unnamed.ClickUtils;
import unnamed.UploadConfig;
import unnamed.AsyncObservable;
import unnamed.AsyncSubscriber;
import unnamed.MainThreadScheduler;
import unnamed.AsyncAction;

public class FaceSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Camera flash choices; initialize applies only the first entry, auto.
     */
    private static final int[] flashModes = new int[]{CameraView.FLASH_AUTO, CameraView.FLASH_OFF, CameraView.FLASH_ON};
    private ImageView backButton;
    private ImageView cameraSwitcher;
    private ImageView recordButton;
    private LinearLayout selectPhotoLayout;
    private RoundRectImageView albumImage;
    private CameraView cameraView;
    /**
     * Handler on a "background" HandlerThread, created on first use, where captured photos are
     * decoded and written; onDestroy quits its looper.
     */
    private Handler backgroundHandler;
    private FaceCameraAnimatorView coverView;
    private AnimatorSet loadingAnimator;
    /**
     * Set after one roll correction so the re-detected, rotated photo goes on to analysis even if
     * its roll is still above the limit; showPhoto clears it for each new photo.
     */
    private boolean ignoreRoll;
    /**
     * Taken from the "complete_user_info" query parameter on view-action launches, or from the
     * extra of that name otherwise.
     */
    private String completeUserInfo;
    /**
     * The pending calls of the upload chain, kept so cancelRequests can cancel them and each
     * onError can tell a cancel apart from a real failure.
     */
    private Call<GMResponse<OneImageBean>> imageCall;
    private Call tokenCall;
    private Call faceDetectCall;
    @Bind(R.id.face_scan_iv_loading)
    ImageView ivLoading;
    @Bind(R.id.face_iv_photo)
    ImageView ivPhoto;
    @Bind(R.id.take_photo_camera_layout)
    RelativeLayout cameraLayout;
    @Bind(R.id.face_select_rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.face_loading_rl_title)
    RelativeLayout rlLoadingTitle;
    @Bind(R.id.take_loading_img_go_back)
    ImageView take_loading_img_go_back;

    /**
     * Raised by cancelRequests and cleared by the next storage-upload completion or token-request
     * error, each of which then drops its result.
     */
    private boolean cancelled;

    /**
     * Single worker thread that writes the roll-corrected bitmap in saveBitmapToFile; onDestroy
     * shuts it down with shutdownNow.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Receives camera events once initialize registers it with addCallback.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView camera) {
            // A 16:9 ratio is requested as soon as the camera opens; a device that rejects it is
            // only reported with a toast.
            try {
                camera.setAspectRatio(AspectRatio.parse("16:9"));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(R.string.toast_camera_failure);
            }
        }

        @Override
        public void onPictureTaken(final CameraView camera, final byte[] data, boolean flipHorizontal, boolean flipVertical) {
            // The JPEG bytes are processed off the UI thread, and stopping the camera is posted to
            // the view's message queue rather than done inside the callback.
            saveCapturedPhoto(data, flipHorizontal, flipVertical);
            camera.post(new Runnable() {
                @Override
                public void run() {
                    stopCamera();
                }
            });
        }

        @Override
        public void onCameraClosed(CameraView camera) {

        }
    };

    @Override
    protected void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        completeUserInfo = data.getQueryParameter("complete_user_info");
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        completeUserInfo = intent.getStringExtra("complete_user_info");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_face_select;
    }


    @Override
    protected void initialize() {
        this.setDark(false);
        StatusBarUtils.setTranslucent(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both title bars are pushed down by the status-bar height because the status bar is made
        // translucent just above, so the layout starts under it.
        RelativeLayout.LayoutParams layoutParamsTitle = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsLoadingTitle = (RelativeLayout.LayoutParams) rlLoadingTitle.getLayoutParams();
        layoutParamsTitle.topMargin = ScreenUtils.getStatusBarHeight();
        layoutParamsLoadingTitle.topMargin = ScreenUtils.getStatusBarHeight();

        // PAGE_NAME goes out with the failure statistics event; BUSINESS_ID is the stored
        // "user_uid", or empty when none is stored.
        PAGE_NAME = "face_scan";
        BUSINESS_ID = PreferenceHelper.with(PrefsFiles.DEFAULT).getString("user_uid", "");
        backButton = (ImageView) findViewById(R.id.take_photo_img_go_back);
        cameraSwitcher = (ImageView) findViewById(R.id.take_photo_camera_switcher);
        recordButton = (ImageView) findViewById(R.id.take_photo_record_button);
        selectPhotoLayout = (LinearLayout) findViewById(R.id.take_photo_ll_select_photo);
        coverView = (FaceCameraAnimatorView) findViewById(R.id.take_photo_cover);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        // Gives the cover a height of 1150/720 times the screen width. A 1080-pixel-wide screen
        // gives 1080 / 720 * 1150 = 1725 pixels; the float division keeps the fraction until the
        // final cast truncates it.
        layoutParams.height = (int) ((float) ScreenUtils.getScreenWidth() / 720 * 1150);
        cameraView = (CameraView) findViewById(R.id.take_photo_camera_view);
        albumImage = (RoundRectImageView) findViewById(R.id.take_photo_album_img);
        albumImage.setRadius(DisplayUtils.dpToPx(4.0F));
        cameraView.addCallback(cameraCallback);
        cameraView.setFlash(flashModes[0]);
        cameraView.setAutoFocus(true);
        backButton.setOnClickListener(this);
        cameraSwitcher.setOnClickListener(this);
        selectPhotoLayout.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        take_loading_img_go_back.setOnClickListener(this);
        // Fills the album shortcut's thumbnail without blocking setup, since the media query runs
        // on the io scheduler.
        loadLatestAlbumImage();
    }

    private void loadLatestAlbumImage() {
        // Runs the media-store query on the io scheduler. Only when a file is found is it emitted
        // and loaded into the album thumbnail on the main thread; otherwise nothing is emitted and
        // the thumbnail stays as laid out.
        AsyncObservable.create(new AsyncObservable.OnSubscribe<File>() {
            @Override
            public void call(AsyncSubscriber<? super File> subscriber) {
                File file = findLatestImageFile(FaceSelectActivity.this);
                if (file != null) {
                    subscriber.onNext(file);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(new AsyncAction<File>() {
            @Override
            public void call(File file) {
                Glide.with(FaceSelectActivity.this).asBitmap().load(file).into(albumImage);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The camera screen's back button closes the activity, and finish also cancels any pending
        // chain calls.
        if (v.getId() == R.id.take_photo_img_go_back) { //返回按钮
            finish();
        } else if (v.getId() == R.id.take_loading_img_go_back) { //返回按钮
            // The loading back button leaves a shown photo and returns to the live camera,
            // cancelling the chain; with no photo shown it closes the activity.
            if (ivPhoto.getVisibility() == View.VISIBLE) {
                resetPhotoPreview();
                take_loading_img_go_back.setVisibility(View.GONE);
                cancelRequests();
                try {
                    cameraView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startRotateAnimation();
            } else {
                finish();
            }

        } else if (v.getId() == R.id.take_photo_record_button) { //拍照按钮

            // Fast repeated taps are ignored so that only one capture is requested; the result
            // arrives in onPictureTaken.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (cameraView == null) {
                return;
            }
            try {
                cameraView.takePicture();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(R.string.toast_take_photo_failure);
            }
            // The button rotation and cover animations stop right after the capture request,
            // whether or not takePicture threw.
            stopRotateAnimation();
        } else if (v.getId() == R.id.take_photo_camera_switcher) { //前后摄像头切换
            try {
                if (cameraView != null) {
                    // Toggles the camera facing: any facing other than front switches to front.
                    // Autofocus is set again after each switch.
                    int selection = cameraView.getFacing();
                    if (selection == CameraView.FACING_FRONT) {
                        selection = CameraView.FACING_BACK;
                    } else {
                        selection = CameraView.FACING_FRONT;
                    }
                    cameraView.setFacing(selection);
                    cameraView.setAutoFocus(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(R.string.toast_camera_failure);
            }
        } else if (v.getId() == R.id.take_photo_ll_select_photo) { //查看相册
            // Opens the album picker through a scheme URI with max_pic_num 1, crop_only false and
            // selectOnly true; the result comes back in onActivityResult under request code 277.
            HashMap<String, String> params = new HashMap<>();
            params.put("max_pic_num", "1");
            params.put("crop_only", "false");
            params.put("selectOnly", "true");
            try {
                // A failure to start the picker, such as no activity handling the URI, is only
                // logged.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", params)), 277);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The preview and animations restart each time the activity resumes, and onStop stops both, so
     * the camera is released while the screen is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startRotateAnimation();
        try {
            cameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCamera();
        stopRotateAnimation();
    }

    /**
     * Wraps cameraView.stop so camera errors are only logged; it is used from onStop and after
     * each capture.
     */
    private void stopCamera() {
        try {
            cameraView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are dropped before the request code is checked, and super is
        // skipped for them as well.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 277) {
            if (data == null) {
                ToastUtils.showLong(R.string.choose_picture_err);
                return;
            }
            // The picker returns its paths under "pic_path", and only the first is used; a missing
            // intent or an empty list shows an error toast instead.
            List<String> list = data.getStringArrayListExtra("pic_path");
            if (list == null || list.size() == 0) {
                ToastUtils.showLong(R.string.choose_picture_err);
                return;
            }
            // No bitmap is passed, so showPhoto loads the picked file from its path.
            showPhoto(list.get(0), null, false, false);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts its work to the UI thread whatever thread calls it: it shows the photo, starts the
     * scan sweep and begins the upload chain for the file at path.
     */
    private void showPhoto(final String path, final Bitmap bitmap, final boolean flipHorizontal, final boolean flipVertical) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPhoto.setVisibility(View.VISIBLE);
                // A captured photo arrives as the already-rotated bitmap and is shown directly; an
                // album photo is loaded from its path by Glide.
                if (bitmap != null) {
                    ivPhoto.setImageBitmap(bitmap);
                } else {
                    Glide.with(FaceSelectActivity.this).load(path).into(ivPhoto);
                }
                startScanAnimation();
                // Each new photo is allowed one roll correction again.
                ignoreRoll = false;
                uploadPhoto(path);
            }
        });
    }

    /**
     * Creates and starts the "background" HandlerThread on first use and returns the same handler
     * afterwards, until onDestroy clears it.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    private void saveCapturedPhoto(final byte[] data, final boolean flipHorizontal, final boolean flipVertical) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // The name comes from FileNameGenerator applied to a random number below 1000, a
                // fixed label and the current time; the file goes in the image cache directory.
                File file = new File(StoragePaths.IMAGE_CACHE_DIR,
                        new FileNameGenerator().generate(new Random().nextInt(1000) +
                                "face_scan_image_file" + System.currentTimeMillis()));
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // The EXIF orientation is read from a second stream over the same bytes, since
                    // the decoded bitmap carries no EXIF data.
                    int rotation = getExifRotation(new ByteArrayInputStream(data));

                    Matrix matrix = new Matrix();
                    // The rotation is set first and the flips are appended after it, so each
                    // mirror acts on the already rotated frame. For example, rotation 90 with
                    // flipHorizontal turns the image 90 degrees and then mirrors it across the
                    // vertical axis.
                    matrix.setRotate(rotation);

                    if (flipHorizontal) {
                        matrix.postScale(-1, 1);
                    }

                    if (flipVertical) {
                        matrix.postScale(1, -1);
                    }

                    // The filter flag smooths the transformed pixels; when the matrix changes
                    // nothing, the platform can return the source bitmap itself.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (bitmap == null) {
                        return;
                    }
                    // Written as JPEG at quality 100, and the stream is closed before showPhoto,
                    // so the file is complete when it is uploaded.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    showPhoto(file.getAbsolutePath(), bitmap, flipHorizontal, flipVertical);
                } catch (IOException e) {
                    // Only IOException is handled here, with a toast.
                    ToastUtils.show(R.string.choose_picture_err);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts the EXIF orientation into clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives
     * 180 and ROTATE_270 gives 270. Normal, mirrored or transposed values and unreadable data all
     * give 0.
     */
    public static int getExifRotation(InputStream inputStream) {
        try {

            ExifInterface exif = new ExifInterface(inputStream);


            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Shown when the camera cannot restart after a scan failure; its single button closes the
     * activity.
     */
    private void showCameraErrorDialog() {
        new WMDialog(this, R.string.alert_hint, R.string.alert_take_photo_exception).setItemStrings(new int[]{R.string.alert_take_photo_cancel}).setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    finish();
                }
            }
        }).show();
    }

    /**
     * Loads the rotation afresh on each call and starts it on the record button along with the
     * cover view's own animations; stopRotateAnimation undoes both.
     */
    private void startRotateAnimation() {
        Animation rotate = AnimationUtils.loadAnimation(this,
                R.anim.anim_face_circle_rotate3);
        rotate.setInterpolator(new LinearInterpolator());
        recordButton.startAnimation(rotate);
        coverView.startAnimations();
    }

    private void stopRotateAnimation() {
        recordButton.clearAnimation();
        coverView.stopAnimations();
    }

    /**
     * Queries every external image with no projection, filter or sort order and takes the last row
     * as returned. It returns null when the query gives no cursor or no rows, or when the path no
     * longer exists on disk, and the cursor is closed on every path.
     */
    private File findLatestImageFile(Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        File file = null;
        if (cursor.moveToLast()) {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String filePath = cursor.getString(dataIndex);
            File lastFile = new File(filePath);
            if (lastFile.exists()) {
                file = lastFile;
            }
        }
        cursor.close();
        return file;
    }

    @Override
    protected void onDestroy() {
        // quitSafely, available from API 18, lets messages already due finish, while quit drops
        // every pending one. The handler is nulled so a later call would start a new thread.
        // shutdownNow then stops the roll-correction writer and tries to interrupt it.
        super.onDestroy();
        if (backgroundHandler != null) {
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
        executor.shutdownNow();
    }

    /**
     * Shows the scan line and the loading back button, then loops the line down the screen every
     * 2500 ms through four evenly spaced keyframes. With a 2000-pixel real screen height, a
     * 100-pixel line and a 100-pixel navigation bar, it moves from -100 to 900 to 1800 and holds
     * at 1800, while alpha stays at 1 and falls to 0 over the last third.
     */
    private void startScanAnimation() {
        ivLoading.setVisibility(View.VISIBLE);
        take_loading_img_go_back.setVisibility(View.VISIBLE);

        // getHeight is 0 until the view has been laid out, and the sweep then starts at 0.
        int loadingHeight = ivLoading.getHeight();
        int floatHeight = BarUtils.getNavigationBarHeight((Context) this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        ObjectAnimator translateY = ObjectAnimator.ofFloat(ivLoading, View.TRANSLATION_Y,
                -loadingHeight, (screenHeight - loadingHeight - floatHeight) * 0.5f,
                screenHeight - loadingHeight - floatHeight, screenHeight - loadingHeight - floatHeight);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivLoading, "alpha",
                1, 1, 1, 0);
        translateY.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        translateY.setDuration(2500);
        alpha.setDuration(2500);

        // A new set is created on each call and kept in loadingAnimator so resetPhotoPreview can
        // end it.
        loadingAnimator = new AnimatorSet();
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.playTogether(translateY, alpha);
        if (!loadingAnimator.isRunning()) {
            loadingAnimator.start();
        }
    }

    /**
     * First step of the chain: requests an upload token. With a token it uploads the file, and
     * with an empty result it shows the scan failure. A token error after cancelRequests clears
     * cancelled and stops quietly.
     */
    private void uploadPhoto(final String path) {
        tokenCall = ApiService.getService().getToken(1);
        tokenCall.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object object, GMResponse raw) {
                if (object != null) {
                    final String token = ((TypeToken) object).token;
                    uploadImageToStorage(path, token);
                } else {
                    handleUploadFailure(path);
                }

            }

            @Override
            public void onError(int status, int w_code, String message) {
                // A cancelled call also reports here; checking it keeps a user cancel from showing
                // the failure toast.
                if (tokenCall.isCanceled()) {
                    cancelled = false;
                    return;
                }
                handleUploadFailure(path);
            }

            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
            }
        });
    }

    /**
     * Uploads the file to Qiniu under a key from UploadConfig.createKey. The completion is ignored
     * when the activity is finishing, destroyed or cancelled, and the flag is cleared so the next
     * run is not dropped. A successful upload passes the returned key on as the image URL.
     */
    private void uploadImageToStorage(final String path, final String token) {
        QiniuUploader one_image_upload = new QiniuUploader();
        one_image_upload.upload(path, UploadConfig.createKey(), token, new UpCompletionHandler() {
            @Override
            public void complete(final String rkey, ResponseInfo uploadResult, JSONObject origin) {
                if (isFinishing() || isDestroyed() || cancelled) {
                    cancelled = false;
                    return;
                }
                if (uploadResult.isOK()) {
                    requestFaceId(rkey);
                } else {
                    handleUploadFailure(path);
                }
            }
        }, null);
    }

    /**
     * Asks the server for a face id for the uploaded key. On success, detection starts and the id
     * is stored under "scan_face_id" in the face preferences.
     */
    private void requestFaceId(final String imageUrl) {
        imageCall = ApiService.getService().getFaceId(imageUrl);
        imageCall.enqueue(new ResponseCallback<OneImageBean>(0) {
            @Override
            public void onSuccess(int status, OneImageBean data, GMResponse<OneImageBean> raw) {
                handleFaceIdSuccess(status, data, raw);
            }

            private void handleFaceIdSuccess(int status, OneImageBean data, GMResponse<OneImageBean> raw) {
                // Detection is started before the preference write, and that write uses apply, so
                // it is saved asynchronously.
                requestFaceDetection(imageUrl);
                PreferenceHelper.with(PrefsKeys.FACE_PREFS).put("scan_face_id", data.face_id).apply();
            }

            @Override
            public void onError(int status, int w_code, String message) {
                if (imageCall.isCanceled()) {
                    return;
                }
                handleDetectFailure(imageUrl);
            }
        });
    }

    /**
     * Final step: with no face it shows the failure; a face whose roll exceeds 5 degrees is
     * corrected once; otherwise the detection result goes to FaceAnalysisActivity. Example: a roll
     * of -7.3 gives 7.3 > 5, so the image is rotated by +7.3 and uploaded again, and a second
     * result with roll 6 then goes to analysis because ignoreRoll is set.
     */
    private void requestFaceDetection(final String imageUrl) {
        faceDetectCall = ApiService.getService().detectFace(imageUrl);
        faceDetectCall.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object object, GMResponse raw) {
                FaceBean data = (FaceBean) object;
                // Only the first face in the list is checked.
                if (data == null || data.faces == null || data.faces.size() < 1) {
                    showScanFailure();
                } else {
                    if (Math.abs(data.faces.get(0).roll) > 5.0 && !ignoreRoll) {
                        ignoreRoll = true;
                        loadFaceImageForRotation(data);
                    } else {
                        // The preview is hidden before the analysis screen opens, so coming back
                        // here shows the live camera once onResume restarts it.
                        resetPhotoPreview();
                        Intent intent = new Intent(FaceSelectActivity.this, FaceAnalysisActivity.class);
                        intent.putExtra("face_point_bean", data);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(int status, int w_code, String message) {
                if (faceDetectCall.isCanceled()) {
                    return;
                }
                showScanFailure();
            }
        });
    }

    /**
     * Hides the photo and ends the scan animator; end() jumps both animations to their final
     * values, which leaves the scan line at the bottom with alpha 0.
     */
    private void resetPhotoPreview() {
        ivPhoto.setVisibility(View.GONE);
        ivLoading.clearAnimation();
        loadingAnimator.end();
    }

    /**
     * Every close first cancels the pending chain calls.
     */
    @Override
    public void finish() {
        cancelRequests();
        super.finish();
    }

    /**
     * Cancels each call that has been started and raises cancelled for the storage-upload
     * callback, which has no call object to cancel.
     */
    private void cancelRequests() {
        cancelled = true;
        if (imageCall != null) {
            imageCall.cancel();
        }
        if (tokenCall != null) {
            tokenCall.cancel();
        }
        if (faceDetectCall != null) {
            faceDetectCall.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with a photo shown returns to the live camera and consumes the key; otherwise
        // default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ivPhoto.getVisibility() == View.VISIBLE) {
                resetPhotoPreview();
                cancelRequests();
                try {
                    cameraView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startRotateAnimation();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Downloads the detected image by its URL with Universal Image Loader and, once loaded,
     * straightens it by the first face's roll; start, failure and cancel events are ignored.
     */
    private void loadFaceImageForRotation(final FaceBean faceBean) {
        ImageLoader.getInstance().loadImage(faceBean.url, ImageDisplayOptions.DEFAULT, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                rotateAndSave(loadedImage, (float) faceBean.faces.get(0).roll);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Rotates by the negative roll so a face tilted by roll degrees is turned back; the source is
     * recycled only when createBitmap made a new bitmap. The result is saved to the root of
     * external storage.
     */
    private void rotateAndSave(Bitmap loadedImage, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-rotation);
        Bitmap rotateImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(),
                loadedImage.getHeight(), matrix, true);
        if (rotateImage != loadedImage && loadedImage != null && !loadedImage.isRecycled()) {
            loadedImage.recycle();
        }
        saveBitmapToFile(rotateImage, Environment.getExternalStorageDirectory().getAbsoluteFile());
    }


    /**
     * Writes bitmap as faceAnalysis.png under parent on the single executor, replacing any earlier
     * file of that name. When compress reports success, it restarts the upload chain with the file
     * on the UI thread; null arguments skip the write.
     */
    public void saveBitmapToFile(final Bitmap bitmap, final File parent) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null && parent != null) {
                    File file = new File(parent, "faceAnalysis.png");
                    OutputStream os = null;
                    try {
                        //生成图片文件
                        os = new FileOutputStream(file);
                        boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.flush();
                        if (saved) {
                            final String absolutePath = file.getAbsolutePath();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadPhoto(absolutePath);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception while writing is only logged, and the chain is not
                        // restarted.
                        e.printStackTrace();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Logs a "popup_view" statistics event, shows the failure toast, ends the scan and restarts
     * the camera and animations; if the camera cannot start, the error dialog offers to close the
     * screen.
     */
    private void showScanFailure() {
        trackFailurePopup();
        ToastUtils.show(getString(R.string.face_scan_fail));
        resetPhotoPreview();
        ivPhoto.setVisibility(View.GONE);
        try {
            cameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
            showCameraErrorDialog();
        }
        startRotateAnimation();
    }

    /**
     * Sends the page name and the popup name "entering_fail" as the event parameters.
     */
    private void trackFailurePopup() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("popup_name", "entering_fail");
        StatisticsSDK.onEvent("popup_view", params);
    }

    /**
     * The upload and detection failure paths both end in the same scan failure.
     */
    private void handleUploadFailure(String path) {
        showScanFailure();
    }

    private void handleDetectFailure(String imageUrl) {
        showScanFailure();
    }
}
