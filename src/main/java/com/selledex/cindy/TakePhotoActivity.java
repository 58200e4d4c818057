/*
 * Shows a live camera preview for taking a face photo, or lets the user pick one image from an
 * album, and in both cases passes the image path to FaceScanActivity. Captured bytes arrive
 * through the CameraView callback and are written to a cache file on a lazily created background
 * thread. startFaceScan then opens the scan screen with the mirror flags and completeUserInfo. The
 * intent handlers fill completeUserInfo and goHomeDirect from either a view URI or normal extras.
 * The camera runs between onResume and onPause, and the background thread is shut down in
 * onDestroy.
 */
package com.selledex.cindy;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selledex.base.GMActivity;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import unnamed.Constants2;
import unnamed.CacheManager;
import unnamed.HashCodeFileNameGenerator2;
import unnamed.ImageCachePaths;
import unnamed.SchemeUtils;
import unnamed.ScreenUtils;

public class TakePhotoActivity extends GMActivity implements View.OnClickListener {

    //设计稿屏幕宽度
    public final float designWidth = 720f;
    //预览区域高度
    public final float designHeight = 594f;
    //屏幕顶部间隔
    public final float designTopMargin = 193f;

    public ImageView goBackView;
    public ImageView cameraSwitcherView;
    public ImageView flashSwitchView;
    public ImageView recordButton;
    public LinearLayout selectPhotoLayout;
    public LinearLayout goHomeLayout;
    public ImageView coverView;

    /**
     * Index into both flashModes and flashIcons, which are parallel arrays; it starts at 0,
     * matching the flashModes[0] set in initialize.
     */
    public int flashIndex;
    // 自动、关闭、打开
    public static final int[] flashModes = {
            3,
            0,
            1,
    };
    public static final int[] flashIcons = {
            R.drawable.cindy_ic_flash_auto,
            R.drawable.cindy_ic_flash_off,
            R.drawable.cindy_ic_flash_on,
    };

    public CameraView cameraView;
    /**
     * Created on first use by getBackgroundHandler and released in onDestroy; it is null whenever
     * no background thread is running.
     */
    public Handler backgroundHandler;

    public float scaleRatio;
    public int previewHeight;
    public int previewTopMargin;

    public String completeUserInfo;
    /**
     * Only the exact value "1" shows the go-home entry; a null value from a missing query
     * parameter or extra keeps it hidden.
     */
    public String goHomeDirect = "";

    /**
     * Reuses one HandlerThread for every saved capture, so writes run one after another off the UI
     * thread; after onDestroy nulls the field, a later call would start a new thread.
     */
    public final Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public CameraView.Callback cameraListener = new CameraView.Callback() {

        @Override
        public void onCameraClosed(CameraView cameraView) {

        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            try {
                // Asks for a 16:9 preview every time the camera opens, which includes reopening
                // after a facing switch; a failure only shows a toast and the camera stays open.
                cameraView.setAspectRatio(AspectRatio.parse("16:9"));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils2.showResToast(R.string.toast_camera_failure);
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data, boolean mirrorX, boolean mirrorY) {
            saveCapturedImage(data, mirrorX, mirrorY);
        }

    };

    public final void saveCapturedImage(final byte[] data, final boolean mirrorX, final boolean mirrorY) {
        getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Mixes a random number from 0 to 999 with the current time before naming, so two
                // captures in the same millisecond still get different inputs for the file name.
                File file = new File(ImageCachePaths.CACHE_DIR, new HashCodeFileNameGenerator2().generate(new Random().nextInt(1000) + "face_scan_image_file" + System.currentTimeMillis()));
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    os.write(data);
                    os.close();
                    // Runs only after the bytes are fully written, so the scan screen never
                    // receives a partial file; an IOException skips it and shows the picture error
                    // toast.
                    startFaceScan(file.getAbsolutePath(), mirrorX, mirrorY);
                } catch (IOException e) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            // Ignore
                        }
                    }
                }
            }
        });
    }

    public final void startFaceScan(String imagePath, boolean mirrorX, boolean mirrorY) {
        Intent intent = new Intent(this, FaceScanActivity.class);
        intent.putExtra("file_path", imagePath);
        intent.putExtra("mirror_X", mirrorX);
        intent.putExtra("mirror_Y", mirrorY);
        // Forwards whatever completeUserInfo the intent handlers stored, which may be null when
        // the caller did not supply it.
        intent.putExtra("complete_user_info", completeUserInfo);
        startActivity(intent);
    }

    public final void showExceptionDialog() {
        WMDialog dialog = new WMDialog(this, R.string.alert_hint, R.string.alert_take_photo_exception);
        dialog.setItemStrings(new int[]{R.string.alert_take_photo_cancel});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog has one item, the cancel string, so position 0 is the only choice,
                // and it closes this screen because the camera could not start.
                if (position == 0) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void initialize() {
        PAGE_NAME = "face_get_picture";
        BUSINESS_ID = CacheManager.getCache(Constants2.PREF_KEY).get("user_uid", "");
        // Scales design pixels to the real screen; for example, a 1080-pixel-wide screen gives
        // 1080 / 720 = 1.5, so previewHeight is 594 × 1.5 = 891 and previewTopMargin is (int)
        // 289.5 = 289.
        scaleRatio = ScreenUtils.getScreenWidth() / designWidth;
        previewHeight = (int)(designHeight * scaleRatio);
        previewTopMargin = (int)(designTopMargin * scaleRatio);
        goBackView = findViewById(R.id.take_photo_img_go_back);
        cameraSwitcherView = findViewById(R.id.take_photo_camera_switcher);
        flashSwitchView = findViewById(R.id.take_photo_flash_switch_view);
        recordButton = findViewById(R.id.take_photo_record_button);
        selectPhotoLayout = findViewById(R.id.take_photo_ll_select_photo);
        goHomeLayout = findViewById(R.id.take_photo_ll_go_home);
        // goHomeDirect must already hold the value from the intent handlers when this line runs,
        // because visibility is set only once here.
        goHomeLayout.setVisibility("1".equals(goHomeDirect) ? View.VISIBLE : View.GONE);
        coverView = findViewById(R.id.take_photo_cover);
        RelativeLayout.LayoutParams coverParam = (RelativeLayout.LayoutParams)coverView.getLayoutParams();
        // Uses the same width scaling on a design height of 1150, so a 1080-pixel-wide screen
        // gives a cover 1725 pixels tall.
        coverParam.height = (int)(ScreenUtils.getScreenWidth() / designWidth * 1150f);

        cameraView = findViewById(R.id.take_photo_camera_view);
        cameraView.addCallback(cameraListener);
        // Starts with flashModes[0] to stay in step with flashIndex 0 and the first icon in
        // flashIcons.
        cameraView.setFlash(flashModes[0]);
        cameraView.setAutoFocus(true);

        goBackView.setOnClickListener(this);
        cameraSwitcherView.setOnClickListener(this);
        flashSwitchView.setOnClickListener(this);
        selectPhotoLayout.setOnClickListener(this);
        goHomeLayout.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_take_photo;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        completeUserInfo = uri.getQueryParameter("complete_user_info");
        goHomeDirect = uri.getQueryParameter("go_home_direct");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        completeUserInfo = intent.getStringExtra("complete_user_info");
        goHomeDirect = intent.getStringExtra("go_home_direct");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_photo_img_go_back) {
            finish();
        } else if (v.getId() == R.id.take_photo_record_button) {
            if (cameraView == null)
                return;
            try {
                cameraView.takePicture();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils2.showResToast(R.string.toast_take_photo_failure);
            }
        } else if (v.getId() == R.id.take_photo_camera_switcher) {
            try {
                if (cameraView != null) {
                    int facing = cameraView.getFacing();
                    // 前置与后置摄像头互相切换
                    cameraView.setFacing(facing == 1 ? 0 : 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils2.showResToast(R.string.toast_camera_failure);
            }
        } else if (v.getId() == R.id.take_photo_flash_switch_view) {
            try {
                if (cameraView != null) {
                    // Cycles 0 → 1 → 2 → 0 through the three modes; the modulo keeps the index
                    // inside both parallel arrays.
                    flashIndex = (flashIndex + 1) % flashModes.length;
                    cameraView.setFlash(flashModes[flashIndex]);
                }
                flashSwitchView.setImageResource(flashIcons[flashIndex]);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils2.showResToast(R.string.toast_camera_failure);
            }
        } else if (v.getId() == R.id.take_photo_ll_select_photo) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("max_pic_num", "1");
            maps.put("crop_only", "false");
            maps.put("selectOnly", "true");
            try {
                Intent resultIntent = new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", maps));
                // The same request code is checked in onActivityResult to pick up the chosen
                // picture.
                startActivityForResult(resultIntent, 277);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.take_photo_ll_go_home) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://home"));
                startActivity(intent);
                // Closes this screen after the home URI has been launched, so going back from home
                // does not return to the camera.
                finishDelayed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the camera after super.onResume and stops it before super.onPause, so the camera
        // is held only while this screen is in front.
        try {
            cameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
            showExceptionDialog();
        }
    }

    @Override
    public void onPause() {
        try {
            cameraView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early and never reach super.onActivityResult.
        if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == 277) {
            if (data == null) {
                ToastUtils2.showResToast(R.string.choose_picture_err);
                return;
            }
            List<String> pathList = data.getStringArrayListExtra("pic_path");
            if (pathList == null || pathList.size() == 0) {
                ToastUtils2.showResToast(R.string.choose_picture_err);
                return;
            }
            // Only the first selected path is used; the album was opened with max_pic_num 1, and
            // album images are passed on unmirrored.
            startFaceScan(pathList.get(0), false, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            // quitSafely lets any queued file write finish before the thread stops; nulling the
            // field lets getBackgroundHandler detect that the thread is gone.
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }
    }
}
