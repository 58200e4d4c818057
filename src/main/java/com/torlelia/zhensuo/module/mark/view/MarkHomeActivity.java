/*
 * Runs a daily check-in photo screen. It reads the origin, check id and check type from a
 * deep-link URI or from intent extras, shows a live camera preview, and sends the user to an album
 * picker or on to MarkUploadImageActivity. A captured frame is saved to the image cache on the IO
 * scheduler, and then a post-topic dialog is queued through BackgroundTaskRunner. The dialog's
 * right button opens the upload screen with the saved image, and its left button closes this
 * screen and the album. The albumPicked flag is written by both the capture callback and
 * onActivityResult, and it decides whether backing out of the upload screen reopens the album.
 */
package com.torlelia.zhensuo.module.mark.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.album.core.AlbumActivity;
import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.camera.CameraView;
import com.torlelia.zhensuo.module.mark.dialog.DialogForPostTopic;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.BackgroundTaskRunner;
import unnamed.CacheManager;
import unnamed.EmptyChecker;
import unnamed.FileNameGenerator;
import unnamed.ImageCachePaths;
import unnamed.ImageUtils;
import unnamed.IntParser;
import unnamed.IoScheduler;
import unnamed.PermissionManager;
import unnamed.RouteNavigator;
import unnamed.ScreenUtils;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;

@Route(path = "/selledex/daily_check")
public class MarkHomeActivity extends BaseActivity {
    /**
     * Request code for the album picker started by openAlbum; its result is handled in the first
     * branch of onActivityResult.
     */
    private static final int PICTURE_REQUEST_CODE = 277;
    /**
     * Request code for MarkUploadImageActivity; that screen's result decides whether this screen
     * closes or the album reopens.
     */
    private static final int PICTURE_UPLOAD_COMPLETE_REQUEST_CODE = 2;

    /**
     * The value "album" hides the album shortcut in setupViews and skips the route navigation at
     * the end of initialize.
     */
    public String fromSource;
    public String dailyCheckId;
    public String dailyCheckType;
    /**
     * True after any album result and false after a camera capture; it is only read when the
     * upload screen returns result code 2.
     */
    public boolean albumPicked;
    /**
     * Kept so onDestroy can dispose the pending permission request.
     */
    public Disposable permissionDisposable;
    /**
     * Kept so onDestroy can cancel an image save that is still running.
     */
    public Disposable uploadDisposable;
    public DialogForPostTopic postTopicDialog;
    @BindView(R.id.mark_home_camera)
    public CameraView mCameraView;

    @BindView(R.id.mark_home_rl_title)
    public RelativeLayout rlTitle;

    public CameraView.CameraListener2 cameraCallback = new CameraView.CameraListener2() {

        @Override
        public void onCameraOpened2(CameraView cameraView) {

        }

        @Override
        public void onPictureTaken2(CameraView cameraView, byte[] data, Camera camera) {

            // The name comes from a random number below 1000 plus a fixed suffix, passed through
            // FileNameGenerator; for example, 42 gives the input "42_daka_iamge".
            String imagePath = ImageCachePaths.cacheDir + File.separator
                    + new FileNameGenerator().generate(new Random().nextInt(1000) + "_daka_iamge");
            // The last argument is true when the facing is 1, one of the two values the switcher
            // toggles between. The emitted string later becomes the upload file path, and save
            // errors are swallowed, so a failed save shows no dialog.
            uploadDisposable = ImageUtils.saveImageBytes(data, imagePath, false, cameraView.getFacing() == 1).subscribeOn(IoScheduler.io())
                    .subscribe(s -> {
                        // Cleared so that backing out of the upload preview does not reopen the
                        // album for a camera shot.
                        albumPicked = false;
                        showPostTopicDialog(s);
                    }, throwable -> {
                    });

        }

        @Override
        public void onCameraClosed2(CameraView cameraView) {

        }
    };


    @Override
    public int loadLayoutId() {
        return R.layout.activity_mark_home;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Tags every statistics event reported from this screen.
        PAGE_NAME = "diary_check_photo";
        setupViews();
        setDark(false);
        // The login prompt does not return early, so the hint and navigation below still run.
        if (!BaseActivity.isLogin()) {
            startLogin();
        }

        // Defaults to "" when the key is absent, and a toast is shown only for a non-empty hint.
        String markCameraHint = CacheManager.getCache(com.torlelia.zhensuo.constant.Constants.processCache).get("mark_camera_hint", "");
        if (!TextUtils.isEmpty(markCameraHint)) {
            ToastUtils2.showCustomMessage(markCameraHint);
        }

        // 若参数是从相册过来的 即无需继续跳转了
        if ("album".equals(fromSource)) {
            return;
        }

        // Every launch not marked "album" passes the check id and type on to RouteNavigator.
        RouteNavigator.getInstance().navigate((BaseActivity) mContext, dailyCheckId, dailyCheckType);
    }

    /**
     * Deep-link entry: absent query parameters leave the fields null.
     */
    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        if (data != null) {
            fromSource = data.getQueryParameter("from");
            dailyCheckId = data.getQueryParameter("daily_check_id");
            dailyCheckType = data.getQueryParameter("daily_check_type");
        }
    }

    /**
     * Plain-intent entry: it reads the same three keys from extras, and missing extras become
     * null.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        if (intent != null) {
            fromSource = intent.getStringExtra("from");
            dailyCheckId = intent.getStringExtra("daily_check_id");
            dailyCheckType = intent.getStringExtra("daily_check_type");
        }
    }

    /**
     * Registers the capture callback, hides the album icon and label when the screen came from the
     * album, and pushes the title bar below the status bar. The cast requires rlTitle's parent to
     * be a ConstraintLayout.
     */
    public final void setupViews() {
        mCameraView.addCameraListener(cameraCallback);
        View cameraMark = findViewById(R.id.iv_mark_home_album);
        cameraMark.setVisibility("album".equals(fromSource) ? View.GONE : View.VISIBLE);
        View albumMark = findViewById(R.id.tv_mark_home_album);
        albumMark.setVisibility("album".equals(fromSource) ? View.GONE : View.VISIBLE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlTitle.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
        rlTitle.setLayoutParams(layoutParams);
        StatusBarUtil.apply(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICTURE_REQUEST_CODE:
                // Set before the result code is checked, so even a cancelled picker marks the flow
                // as album-based.
                albumPicked = true;
                if (Activity.RESULT_OK == resultCode) {
                    // When no path comes back, an empty string is still sent to the upload screen.
                    String pickedImagePath = "";
                    if (data != null) {
                        List<String> pictureList = data.getStringArrayListExtra("pic_path");
                        if (pictureList != null && pictureList.size() > 0) {
                            // Only the first path is used; openAlbum limits the picker to one
                            // picture.
                            pickedImagePath = pictureList.get(0);
                        }
                    }
                    openUploadActivity(pickedImagePath);
                }
                break;

            case PICTURE_UPLOAD_COMPLETE_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Passes success up to the caller and closes this screen.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    // Custom result code from the upload screen: the user went back from its
                    // preview.
                    case 2:
                        if (albumPicked) { // 在预览界面点击back键直接跳转至相册
                            openAlbum();
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Opens the picker in select-only mode, with no camera entry, a single picture and a custom
     * cancel label.
     */
    public final void openAlbum() {
        Intent intent = new Intent(mContext, AlbumActivity.class);
        intent.putExtra("selectOnly", true);
        intent.putExtra("hide_camera", true);
        intent.putExtra("max_pic_num", 1);
        intent.putExtra("cancel_button_text", getString(R.string.mark_album_back));
        startActivityForResult(intent, PICTURE_REQUEST_CODE);
    }

    /**
     * Reports a share-popup button click; enter is "yes" or "no" from PostTopicDialogListener.
     */
    public final void trackSharePopup(String enter) {
        Map<String, String> map = new HashMap<>();
        // "1" only when the cached start_app_count is exactly 1; a missing value defaults to 0 and
        // gives "0".
        String cache = CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0) == 1 ? "1" : "0";
        map.put("is_first_start", cache);
        map.put("referrer_link", REFERER_LINK);
        map.put("popup_name", "share");
        StatisticsEventsKt.reportButtonClick(PAGE_NAME, enter, map);
    }

    /**
     * Reports that the share popup was shown; PostTopicDialogTask calls it right after show().
     */
    public final void trackShareEvent() {
        Map<String, String> map = new HashMap<>();
        String cache = CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0) == 1 ? "1" : "0";
        map.put("is_first_start", cache);
        map.put("referrer_link", REFERER_LINK);
        StatisticsEventsKt.reportPopupDefault("share", PAGE_NAME, map);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the camera through the view's controller. Any exception, including one from a
        // null camera, is printed and ignored, so the disposals below still run.
        try {
            mCameraView.controller.mCamera.stopPreview();
            mCameraView.controller.mCamera.setPreviewCallback(null);
            mCameraView.controller.mCamera.release();
            mCameraView.controller.mCamera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (permissionDisposable != null) {
            permissionDisposable.dispose();
        }
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
    }

    @OnClick({R.id.iv_mark_home_capture, R.id.iv_mark_home_album, R.id.iv_mark_home_back, R.id.iv_mark_home_camera_switcher})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mark_home_capture: //拍照
                StatisticsUtils.report(PAGE_NAME, "take_picture");
                try {
                    // This branch only reports the event and calls stop(); the saved image is
                    // handled in cameraCallback.onPictureTaken2.
                    mCameraView.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_mark_home_album://相册
                StatisticsUtils.report(PAGE_NAME, "photo_album");
                openAlbum();
                break;

            case R.id.iv_mark_home_camera_switcher://切换摄像头

                // Toggles the facing between 0 and 1; any other current value becomes 1.
                mCameraView.setFacing(mCameraView.getFacing() == 1 ?
                        0 : 1);
                break;

            case R.id.iv_mark_home_back:
                finish();
                break;

            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the foreground recreates the camera controller
        // once the permissions are granted.
        requestPermissions();
    }

    public final void requestPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        permissionDisposable = PermissionManager.getInstance().requestPermissions(mContext, true, true,
                new RequestPermissionListener() {
                    @Override
                    public void onRequestSuccess() {
                        mCameraView.recreateController();
                    }

                    @Override
                    public void onRequestFail() {
                        // A denial asks again at once and replaces permissionDisposable, so the
                        // prompt repeats for as long as the user keeps denying.
                        requestPermissions();

                    }
                }, permissions);
    }

    /**
     * Despite its name, type carries the saved image path from onPictureTaken2.
     */
    public final void showPostTopicDialog(String type) {
        BackgroundTaskRunner.execute(new PostTopicDialogTask(this, type));
    }


    public final void openUploadActivity(String imgPath) {
        Intent intent = new Intent(mContext, MarkUploadImageActivity.class);
        intent.putExtra("file_path", imgPath);
        intent.putExtra("daily_check_id", dailyCheckId);
        // A missing or empty type is sent as 0; otherwise the type is parsed to an int.
        intent.putExtra("daily_check_type", EmptyChecker.isEmpty(dailyCheckType) ? 0 : IntParser.parse(dailyCheckType));
        startActivityForResult(intent, PICTURE_UPLOAD_COMPLETE_REQUEST_CODE);
    }

    /**
     * Reaches the activity and the image path through the task that created it.
     */
    private static class PostTopicDialogListener implements DialogForPostTopic.OnClickButtonListener {
        private final PostTopicDialogTask task;

        private PostTopicDialogListener(PostTopicDialogTask task) {
            this.task = task;
        }

        @Override
        public void onClickButtonLeft() {
            // "No" closes this screen and any open AlbumActivity.
            task.activity.trackSharePopup("no");
            task.activity.finish();
            GMActivity.finishActivity(AlbumActivity.class);
        }

        @Override
        public void onClickButtonRight() {
            task.activity.trackSharePopup("yes");
            // "Yes" opens the upload screen with the saved image path.
            task.activity.openUploadActivity(task.type);
        }
    }

    /**
     * Builds and shows the dialog, stores it on the activity and then reports the popup as shown.
     */
    private static class PostTopicDialogTask implements Runnable {
        private final MarkHomeActivity activity;
        private final String type;

        private PostTopicDialogTask(MarkHomeActivity activity, String type) {
            this.activity = activity;
            this.type = type;
        }

        @Override
        public void run() {
            activity.postTopicDialog = new DialogForPostTopic(activity.mContext);
            activity.postTopicDialog.setListener(new PostTopicDialogListener(this));
            activity.postTopicDialog.show();
            activity.trackShareEvent();
        }
    }
}
