/*
 * Camera screen that takes a photo from the effects pipeline, checks that a face was found, saves
 * the picture and then opens a caller-chosen activity with the saved path. The starting intent
 * carries beauty settings, a target activity class, a face-select type and extra data. The beauty
 * settings are applied once the effects engine reports it is ready. The other values are passed on
 * to the target. Capture and face detection run on the GL thread, while saving and navigation
 * happen back on the UI thread. The capture button is disabled for each attempt and re-enabled on
 * any failure and on every onResume.
 */
package com.torlelia.zhensuo.module.bytedance.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.bytedance.bean.BeautyParams;
import com.torlelia.zhensuo.module.bytedance.task.SavePicTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraFrame;
import unnamed.ClickGuard;
import unnamed.LabelItem;

public class TakePhotoActivity extends ByteDanceVideoActivity {
    @BindView(R.id.take_photo_button)
    public ImageView mTakePhotoButton;
    @BindView(R.id.iv_switch_camera)
    public ImageView mSwitchCamera;

    /**
     * Passed through unchanged to the target activity under the same "other_data" key, and only
     * when it is non-null.
     */
    public Parcelable otherData;
    /**
     * Applied in onEffectInitialized. If this is null, or its params list is null, no beauty
     * effect is applied from here.
     */
    public BeautyParams beautyParams;
    public int faceSelectType;
    /**
     * When it is null, startTargetActivity does nothing, so a successful save leaves the screen
     * where it is.
     */
    public Class targetActivity;

    @OnClick({R.id.take_photo_button, R.id.iv_switch_camera, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo_button:
                // A rapid repeat tap returns before the button is disabled, so no second capture
                // gets queued.
                if (ClickGuard.isFastDoubleClick()) {
                    return;
                }
                // Disabled before capture starts. Every failure path below turns it back on, but a
                // successful save does not.
                setTakePhotoEnabled(false);
                onClickButtonReport("take_pic");
                takePhoto();
                break;
            case R.id.iv_switch_camera:
                if (ClickGuard.isFastDoubleClick()) {
                    return;
                }
                onClickButtonReport("switch");
                switchCamera();
                break;
            // Back is not guarded against double taps, and it finishes the activity without
            // checking for a capture in flight.
            case R.id.iv_back:
                onClickButtonReport("return");
                finish();
                break;
        }
    }

    /**
     * Only click and focus are toggled; the button's look is left as it is.
     */
    public final void setTakePhotoEnabled(boolean b) {
        mTakePhotoButton.setClickable(b);
        mTakePhotoButton.setFocusable(b);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_take_phote;
    }

    @Override
    public void createGlView() {
        glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_take_photo);
    }

    @Override
    public void initialize() {
        setImmersiveStatusBar();
        super.initialize();
        PAGE_NAME = "beauty_camera";
        // With a single camera there is nothing to switch to, so the control is removed from the
        // layout.
        if (Camera.getNumberOfCameras() == 1) {
            mSwitchCamera.setVisibility(View.GONE);
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            otherData = bundle.getParcelable("other_data");
            beautyParams = bundle.getParcelable("beauty_params");
            // getInt returns 0 when the key is missing.
            faceSelectType = bundle.getInt("face_select_type");
            targetActivity = (Class) bundle.getSerializable("target_activity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the button after returning from the target activity, because a successful save
        // never re-enables it.
        setTakePhotoEnabled(true);
    }

    public final void takePhoto() {
        if (glSurfaceView != null) {
            // Queued on the GL thread so that capture and the face result are read where the
            // effects engine renders. If glSurfaceView is null, the tap does nothing and the
            // button stays disabled.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (effectSdk == null) {
                        setTakePhotoEnabled(true);
                        return;
                    }
                    final CameraFrame frame = effectSdk.capture();
                    // A missing frame, a zero width or height, or a null buffer counts as a failed
                    // capture.
                    if (frame == null || frame.getWidth() == 0 || frame.getHeight() == 0 || frame.getBuffer() == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTakePhotoEnabled(true);
                                ToastUtils2.showCustomMessage("拍照失败,请重试");
                            }
                        });
                        return;
                    }
                    BefFaceInfo faceInfo = effectSdk.getFaceDetectResult();
                    // At least one face entry must be present, otherwise the user is asked to
                    // retry and no picture is saved.
                    if (faceInfo == null || faceInfo.getFace106s() == null || faceInfo.getFace106s().length < 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTakePhotoEnabled(true);
                                ToastUtils2.showCustomMessage(getString(R.string.face_detect_failed_toast));
                            }
                        });
                    } else {
                        faceInfo.getFace106s();

                        // The save task is created and started on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                savePicture(frame);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * A failed save re-enables the button; after a successful save it stays disabled until
     * onResume.
     */
    public final void savePicture(CameraFrame frame) {

        SavePicTask task = new SavePicTask(this);
        task.setOnSavePictureListener(new SavePicTask.OnSavePictureListener() {
            @Override
            public void fail() {
                setTakePhotoEnabled(true);
                ToastUtils2.showResMessage(R.string.choose_picture_err);
            }

            @Override
            public void success(int type, String path) {
                startTargetActivity(path);
            }
        });
        // The task receives the captured frame and reports back through the listener set above.
        task.execute(frame);
    }

    @Override
    public void onEffectInitialized() {
        super.onEffectInitialized();
        if(beautyParams!=null && beautyParams.params!=null) {
            List<LabelItem> items = new ArrayList<>();
            for(int i = 0; i<beautyParams.params.size(); i++) {
                BeautyParams.BeautyParam beautyParam = beautyParams.params.get(i);
                // Each param's id and value are turned into a label item, keeping the order of the
                // list.
                LabelItem labelItem = obtainEffectByPercent(beautyParam.id, beautyParam.value);
                items.add(labelItem);
            }
            // All items are applied in one call after the loop.
            applyEffectNodes(items);
        }
    }

    /**
     * Sends the saved path together with the face-select type, a "from_take_photo" flag set to
     * true and, when present, the extra data.
     */
    public final void startTargetActivity(String reportPath){
        if(targetActivity!=null) {
            Intent intent = new Intent(TakePhotoActivity.this, targetActivity);
            Bundle b = new Bundle();
            b.putInt("face_select_type",faceSelectType);
            b.putString("face_report_path", reportPath);//设置图片路径
            b.putBoolean("from_take_photo",true);
            if(otherData != null){
                b.putParcelable("other_data", otherData);
            }
            intent.putExtras(b);
            startActivity(intent);
        }
    }
}
