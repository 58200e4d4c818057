/*
 * Live camera preview run through the effect SDK. initialize builds the page and asks for camera
 * and storage permission; once granted, resumePreview resumes the GL view and openCamera opens the
 * camera on the GL thread, whose success callback queues configureCamera to start the preview with
 * this activity as frame listener and give the SDK the preview size, orientation and field of
 * view. Each new camera frame requests a render, and onDrawFrame updates the camera texture,
 * processes it with the device rotation and draws the result. The paused, frameReceived and
 * switchingCamera flags, shared by the UI thread, GL thread and frame callback, decide when
 * opening, configuring and drawing are skipped.
 */
package com.torlelia.zhensuo.module.bytedance.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.bytedance.camera.CameraListener;
import com.torlelia.zhensuo.module.bytedance.core.effect.config.EffectMode;

import io.reactivex.disposables.Disposable;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.PermissionChecker;
import unnamed.DebugUtils;
import unnamed.CameraHelper;
import unnamed.PermissionManager;
import unnamed.OrientationUtils;
import unnamed.Logger2;
import unnamed.DeviceRotation;

public abstract class ByteDanceVideoActivity extends ByteDanceActivity implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Created in setupEffects; open, configure, draw and release calls on it are made on the GL
     * thread.
     */
    public CameraHelper camera;
    /**
     * Set on the UI thread and cleared once configureCamera finishes or the camera open fails.
     * Drawing is skipped while it is true.
     */
    public volatile boolean switchingCamera = false;

    /**
     * SDK output for the latest frame; -1 means nothing to draw.
     */
    public int processedTextureId = -1;
    /**
     * Starts at 1 and is toggled between 0 and 1 by switchCamera.
     */
    public int cameraFacing = 1;
    /**
     * Set by the first frame after an open; while true, openCamera and configureCamera return
     * early, so resumePreview, releaseCamera and switchCamera clear it before a new open.
     */
    public volatile boolean frameReceived = false;
    public Disposable permissionDisposable;
    /**
     * openCamera does nothing until this is true.
     */
    public boolean permissionGranted = false;
    /**
     * The same list is used to check and to request permissions.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void onPermissionGranted() {
    }

    /**
     * 子类需要初始化Camera目标视频流预览
     */
    @Override
    public void setupEffects() {
        // Created before initRenderer runs, so the camera exists before any surface callback.
        camera = new CameraHelper(mContext);
        // 开始监听手机朝向
        DeviceRotation.start(this);
    }

    @Override
    public void releaseEffects() {
        // Stops rotation tracking, disposes the permission request and cancels a pending delayed
        // start.
        DeviceRotation.stop();
        if (permissionDisposable != null) permissionDisposable.dispose();
        if (null != handler && null != startPreviewTask) {
            handler.removeCallbacks(startPreviewTask);
        }
    }

    @Override
    public EffectMode getEffectMode() {
        return EffectMode.PREVIEW;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permissions are checked again on return with this request code; if still missing, they
        // are requested again.
        if (requestCode == 10241) {
            if (PermissionChecker.hasPermissions(this, requiredPermissions)) {
                permissionGranted = true;
                resumePreview();
            } else {
                permissionGranted = false;
                requestPermissions();
            }
        }
    }

    public final void requestPermissions() {
        Logger2.logWithTag("ByteDanceVideoActivity requestPermissions", "requestPermissions");
        // Success marks the grant and starts the preview; failure clears the flag and calls
        // requestPermissions again.
        permissionDisposable = PermissionManager.getInstance().requestPermissions(mContext, true, false, new RequestPermissionListener() {

            @Override
            public void onRequestFail() {
                permissionGranted = false;
                requestPermissions();
            }

            @Override
            public void onRequestSuccess() {
                permissionGranted = true;
                onPermissionGranted();
                resumePreview();
            }
        }, requiredPermissions);
        // Also handed to addDisposable; releaseEffects disposes the same request.
        addDisposable(permissionDisposable);
    }

    private void resumePreviewDelayed() {
        resumePreview();
    }

    @Override
    public void pauseEffects() {
        releaseCamera();
    }

    public void releaseCamera() {
        // Set before the null check so drawing and size changes stop even without a view.
        this.paused = true;
        if (this.glSurfaceView == null) return;
        this.glSurfaceView.onPause();
        this.renderTimer.stop();
        // 在GL线程中释放相机和美颜句柄
        this.glSurfaceView.queueEvent(new Runnable() {
            public void run() {
                ByteDanceVideoActivity.this.camera.stopPreview();
                ByteDanceVideoActivity.this.camera.releaseTexture();
                ByteDanceVideoActivity.this.effectSdk.destroy();
            }
        });
        // Cleared so the next openCamera is not skipped.
        this.frameReceived = false;
    }

    public Handler handler;
    public Runnable startPreviewTask;
    public boolean renderOnFrame = true;

    @Override
    public void resumeEffects() {
        // paused starts false, so the first onResume does nothing; the first preview starts from
        // permission success instead.
        if (!paused) {
            return;
        }
        // Below API 23 the start waits 500 ms; the handler and task are reused so releaseEffects
        // can remove the pending task.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (null == handler) {
                handler = new Handler();
            }
            if (null == startPreviewTask) {
                startPreviewTask = () -> resumePreviewDelayed();
            }
            handler.postDelayed(startPreviewTask, 500);
        } else {
            resumePreview();
        }
    }

    public void resumePreview() {
        if (this.glSurfaceView == null) return;
        this.glSurfaceView.onResume();
        this.paused = false;
        this.frameReceived = false;
        // Flags are reset before opening because openCamera returns early when paused or
        // frameReceived is set.
        openCamera();
    }

    public void switchCamera() {
        // A single camera or a switch already running makes this a no-op.
        if (Camera.getNumberOfCameras() == 1 || this.switchingCamera) return;
        if (this.glSurfaceView == null) return;

        // Example: facing 1 becomes 0, and 0 becomes 1.
        this.cameraFacing = 1 - this.cameraFacing;
        this.switchingCamera = true;
        // switchingCamera stays set until configureCamera finishes or the open fails. Until then
        // onDrawFrame and onFrameAvailable skip their work.
        this.frameReceived = false;
        this.glSurfaceView.queueEvent(new Runnable() {
            public void run() {
                ByteDanceVideoActivity.this.camera.switchCamera(cameraFacing, new CameraListener() {
                    @Override
                    public void onOpenSuccess() {
                        if (null == glSurfaceView) return;
                        glSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                // The old camera texture is released before configureCamera starts
                                // the new preview.
                                camera.releaseTexture();
                                Logger2.log("switchCamera======onCameraOpen");
                                configureCamera();
                                if (null != glSurfaceView) {
                                    glSurfaceView.requestRender();
                                }
                                // The SDK is told of the change after the new camera is
                                // configured.
                                effectSdk.onCameraChanged();
                            }
                        });
                    }

                    @Override
                    public void onOpenFail() {
                        // Cleared on failure so a later switch is allowed and drawing is not
                        // skipped; cameraFacing keeps its new value.
                        switchingCamera = false;
                    }
                });
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        // Requested after the base setup, so the camera and GL view exist when success calls
        // resumePreview.
        requestPermissions();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_DITHER);
        // 设置清除时的颜色
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // Called on every surface creation, pairing with the destroy queued by releaseCamera.
        effectSdk.init();
        effectSdk.recoverStatus();
        renderTimer.start();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Size changes are ignored while paused.
        if (this.paused) return;
        effectSdk.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The whole frame is skipped, including the clear, while switching or paused.
        if (this.switchingCamera || this.paused) return;
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // With the camera closed, only the clear is done.
        if (!this.camera.isCameraOpened()) return;
        this.camera.updateTexImage();

        BytedEffectConstants.Rotation _rotation = DeviceRotation.getRotation();
        // Some devices use a fixed 0 rotation in place of the tracked device rotation.
        if (OrientationUtils.useDefaultRotation(mContext)) {
            _rotation = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
        }
        this.effectSdk.setCameraPosition(this.camera.getCameraPosition());
        // The camera texture is an OES external texture; the SDK returns a 2D texture id, or -1.
        this.processedTextureId = this.effectSdk.processTexture(this.camera.getTextureId(), BytedEffectConstants.TextureFormat.Texture_Oes,
                this.camera.getPreviewWidth(), this.camera.getPreviewHeight(), this.camera.getOrientation(), this.camera.getCameraPosition(), _rotation, this.camera.getTimestamp());
        if (this.processedTextureId != -1) {
            // Example: a camera orientation of 90 gives a draw rotation of 360 - 90 = 270.
            this.effectSdk.drawFrame(this.processedTextureId, BytedEffectConstants.TextureFormat.Texure2D, this.camera.getPreviewWidth(), this.camera.getPreviewHeight(),
                    360 - this.camera.getOrientation(), this.camera.getCameraPosition(), false);
        }

        this.renderTimer.tick();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Not set while switching, so configureCamera still runs for the new camera.
        if (!this.frameReceived && !this.switchingCamera) {
            this.frameReceived = true;
        }
        // Renders are requested only outside a switch, matching the skip in onDrawFrame.
        if (!switchingCamera) {
            if (null != this.glSurfaceView) {
                glSurfaceView.requestRender();
                if (renderOnFrame) {
                    renderOnFrame = true;
                }
            }
        }
    }

    public final void openCamera() {
        ensureGlView();
        if (glSurfaceView == null) return;
        // The debug toast shows only in debug builds; without permission nothing else happens.
        if (!permissionGranted) {
            if (DebugUtils.isDebug()) {
                ToastUtils2.showCustomMessage("请先获取相机和存储权限");
            }
            return;
        }
        // Already receiving frames or paused: skip, so a second open is not started.
        if (this.frameReceived || this.paused) return;

        this.glSurfaceView.queueEvent(new Runnable() {
            public void run() {
                // Success queues configureCamera as a separate GL event; a failed open does
                // nothing.
                ByteDanceVideoActivity.this.camera.openCamera(cameraFacing, new CameraListener() {
                    @Override
                    public void onOpenSuccess() {
                        if (null == glSurfaceView) return;
                        glSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                configureCamera();
                            }
                        });
                    }

                    @Override
                    public void onOpenFail() {

                    }
                });
            }
        });
    }


    public final void configureCamera() {
        // Runs only for an open camera, when not paused and before the first frame arrives.
        if (!this.camera.isCameraOpened() || this.paused || this.frameReceived) return;

        try {
            this.camera.startPreview(ByteDanceVideoActivity.this);

            this.effectSdk.setImageSize(this.camera.getPreviewHeight(), this.camera.getPreviewWidth());
            this.effectSdk.adjustTextureBuffer(this.camera.getOrientation(), this.camera.isMirrored(), false);
            // Only the first value from getFov is given to the SDK.
            float fov = this.camera.getFov()[0];
            this.effectSdk.setFov(fov);

            // Cleared only after the SDK has the new sizes, so drawing does not resume with the
            // old setup.
            this.switchingCamera = false;
        } catch (Exception e) {
            Logger2.log("configureCamera failed: " + e);
            // On failure the flag is still cleared so a later switch is possible.
            this.switchingCamera = false;
            return;
        }
    }
}
