/*
 * Wraps an android.hardware.Camera together with a GPU preview surface and an optional focus/touch
 * overlay, all placed in a caller-supplied RelativeLayout. startCamera runs on the main thread: it
 * releases any previous camera, then opens and configures the new one on a worker thread. A serial
 * counter lets stopCamera, or a later start, discard a camera that finishes opening too late. Only
 * the GPU image's start callback sets StateStarted, which capturePhoto and switchCamera require.
 * pictureCallback builds a TuSdkResult and either hands back the raw bytes at once or decodes,
 * resizes and filters the image on a worker thread before notifying the listener.
 */
package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Calendar;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.gpuimage.GPUImage;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.gpuimage.Rotation;
import org.lasque.tusdk.core.gpuimage.extend.FilterManager;
import org.lasque.tusdk.core.gpuimage.extend.FilterWrap;
import org.lasque.tusdk.core.gpuimage.extend.TuSdkGPUImage;
import org.lasque.tusdk.core.listener.TuSdkOrientationEventListener;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.type.OrientationType;
import org.lasque.tusdk.core.utils.ContextUtils;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ExifHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.core.view.TuSdkSurfaceView;
import org.lasque.tusdk.core.view.TuSdkViewHelper;
import org.lasque.tusdk.impl.components.camera.TuFocusTouchView;

public class TuSdkCamera
{
    /**
     * Lifecycle state pushed to the listener and the focus view through setState. A capture moves
     * Started to Capturing to Captured, and releaseCamera returns the state to StateUnknow.
     */
    public enum CameraState
    {
        /** 未知状态 */
        StateUnknow,
        /** 正在启动相机 */
        StateStarting,
        /** 相机已启动 */
        StateStarted,
        /** 正在拍摄 */
        StateCapturing,
        /** 拍摄完成 */
        StateCaptured
    }

    /**
     * Null before a start and after a release. The opening worker assigns it only while holding
     * the instance lock, and only if its serial is still current.
     */
    Camera mCamera;
    /**
     * Incremented by every startCamera and stopCamera under the instance lock. An opening worker
     * whose captured serial no longer matches releases its camera instead of storing it.
     */
    private int mStartSerial;
    Context mContext;
    /**
     * Custom shutter sound created by setShutterSoundResId; it is played after each capture and
     * released in finalize.
     */
    MediaPlayer shutterPlayer;

    /**
     * Id passed to CameraHelper.getCameraInfo; switchCamera cycles it modulo the camera count.
     */
    private int mCameraIndex;

    private boolean mEnableLongTouchCapture;
    /**
     * Crop ratio forwarded to the focus view and copied into each capture result for resizing; it
     * is 0 until set.
     */
    private float mRegionRatio = 0;
    private boolean mEnableFilterConfig;
    private RelativeLayout mContainerView;

    TuFocusTouchView mFocusTouchView;

    private TuSdkSurfaceView mSurfaceView;
    TuSdkGPUImage mGPUImage;
    private int shutterSoundResId;

    private CameraState mState;
    private TuSdkCameraListener mListener;

    /**
     * Loaded by startCamera and cleared by releaseCamera; isFrontCamera and takePicture read it.
     */
    Camera.CameraInfo mCameraInfo;

    private TuSdkSize mDisplaySize;

    /**
     * Parameters cached once the camera opens, and null while no camera is configured; the flash
     * and focus getters read this cache.
     */
    Camera.Parameters mParameters;
    String mFocusMode;
    /**
     * Last requested flash mode; getFlashMode reports it, defaulting it to off, only while no
     * parameters are cached.
     */
    private String mDefaultFlashMode;
    /**
     * Wall-clock time of the last autoFocus request; capturePhoto skips refocusing within 2000 ms
     * of it.
     */
    private long focusTimeMillis;

    /**
     * Preview rotation computed when the camera opens and used when mapping focus points.
     */
    int mDisplayOrientation;
    /**
     * Set by takePicture from the device orientation just before shooting, and read by
     * pictureCallback.
     */
    int mCaptureOrientation;
    private boolean mFlipCapturedImage;
    /**
     * When true, a capture releases the camera entirely; when false, it only hides the preview.
     */
    boolean stopPreviewOnCapture;

    boolean mEnableAdvancedParams = false;
    private float mFocusRatio = 0.7f;
    boolean mEnableShutterSound = true;
    private boolean mEnableFocusBeep = true;

    /**
     * When true, capture results are delivered without decoding; see pictureCallback.
     */
    boolean mCaptureSynchronous;

    String mFilterCode;
    /**
     * True while setFilterCode's worker is loading a filter; cleared on the main looper when
     * loading ends, or by releaseCamera.
     */
    boolean mFilterChanging;
    FilterWrap mFilterWrap;
    /**
     * Center of the last reported OrientationType bucket, so it is 0, 90, 180 or 270.
     */
    int mDeviceOrientation;

    private boolean mEnableFocusBeepOnTouch = true;

    private int mRegionViewColor = Color.BLACK;

    /**
     * 初始化相机
     *
     * @param context
     * @param cameraFacing
     * @param containerView 相机容器视图
     */
    public TuSdkCamera(Context context, int cameraFacing, RelativeLayout containerView)
    {
        // The orientation listener is always created. The surface view and GPU image exist only
        // when a container is given, and without them startCamera returns early.
        mState = CameraState.StateUnknow;
        mContext = context;
        mCameraIndex = cameraFacing;
        mContainerView = containerView;
        mOrientationListener = new TuSdkOrientationEventListener(mContext);
        mOrientationListener.setDelegate(mOrientationDelegate, null);

        if (mContainerView == null)
        {
            TLog.d("Can not find cameraView");
        }
        else
        {
            if (mSurfaceView == null)
            {
                mSurfaceView = new TuSdkSurfaceView(mContext);
                mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // Inserting at index 0 keeps the preview below views added later, such as the
                // focus overlay.
                mContainerView.addView(mSurfaceView, 0);
            }

            if (mGPUImage == null)
            {
                mGPUImage = new TuSdkGPUImage(mContext);
                mGPUImage.setSurfaceView(mSurfaceView);
                mGPUImage.setStartListener(gpuStartListener);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this delegate already exists when the
     * constructor registers it. It records the bucket center and re-rotates the current filter.
     */
    private TuSdkOrientationEventListener.TuSdkOrientationDelegate mOrientationDelegate = new TuSdkOrientationEventListener.TuSdkOrientationDelegate()
    {

        @Override
        public void onOrientationChanged(OrientationType type)
        {
            mDeviceOrientation = type.getCenter();
            applyFilterRotation();
        }
    };

    TuSdkOrientationEventListener mOrientationListener;

    /**
     * The only place that sets StateStarted; it also re-enables orientation tracking, which
     * releaseCamera turns off.
     */
    private GPUImage.OnGPUImageStartListener gpuStartListener = new GPUImage.OnGPUImageStartListener()
    {
        @Override
        public void onGPUImageStart()
        {
            mOrientationListener.enable();
            setState(CameraState.StateStarted);
            syncFocusView();
        }
    };

    /**
     * Receives the preview frame that startCamera requests before releasing the old camera, and
     * passes it to the focus view when both are present.
     */
    private GPUImage.OnGPUImageScreenshotListener screenshotListener = new GPUImage.OnGPUImageScreenshotListener()
    {
        @Override
        public void onScreenshot(Bitmap bitmap)
        {
            if (mFocusTouchView == null || bitmap == null) return;
            mFocusTouchView.showScreenshot(bitmap);
        }
    };

    final void applyFilterRotation()
    {
        if (mFilterWrap == null || mGPUImage == null) return;

        // Counter-rotates by the device angle: a device angle of 90 gives 270, and 0 gives 360,
        // which is left to Rotation.fromInt to interpret.
        Rotation rotation = Rotation.fromInt(360 - mDeviceOrientation);

        mFilterWrap.setRotation(rotation, mGPUImage.isFlipHorizontal(),
                mGPUImage.isFlipVertical());
    }

    final void takePicture()
    {
        // The orientation is fixed on the calling thread before the worker starts, so a later
        // orientation change does not affect this shot.
        mCaptureOrientation = CameraHelper.getCaptureOrientation(mContext, getCameraInfo(), mDeviceOrientation);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // mEnableShutterSound is cleared by setShutterSoundResId, so a custom sound
                    // replaces the system one.
                    mCamera.takePicture((mEnableShutterSound) ? shutterCallback : null, null, pictureCallback);
                }
                catch (RuntimeException e)
                {
                    // On failure the camera is started again from scratch; startCamera reposts
                    // itself, since this code runs on a worker thread.
                    TLog.e(e, "processCaptureImage");
                    startCamera();
                }
            }
        }).start();
    }

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
    {
        @Override
        public void onShutter()
        {
            // 传入快门回调时系统会播放快门声音
        }
    };

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            // Computed before the release below, because releaseCamera clears mCameraInfo and
            // isFrontCamera would then return false.
            boolean flip = isFrontCamera() && getFlipCapturedImage();

            if (stopPreviewOnCapture)
            {
                releaseCamera(false);
            }
            else
            {
                hidePreview(false);
            }
            setState(CameraState.StateCaptured);

            if (shutterPlayer != null)
            {
                shutterPlayer.start();
            }

            final TuSdkResult result = new TuSdkResult();

            // The capture orientation from takePicture, combined with the front-camera flip, sets
            // the orientation later passed to imageResize.
            result.imageOrientation = ImageOrientation.getValue(mCaptureOrientation, flip);
            result.imageData = data;
            result.outputSize = getDisplaySize();
            result.ratio = getRegionRatio();
            result.filterCode = mFilterCode;
            // mGPUImage is present here because startCamera never opens a camera without it.
            result.filterParams = mGPUImage.getFilterParameter();

            // Synchronous mode hands back only the raw JPEG bytes and metadata on the thread that
            // delivered the picture; exif, decoding and filtering are left to the caller.
            if (mCaptureSynchronous)
            {
                notifyResult(result);
            }
            else
            {
                // Exif is read from the bytes before decoding. The bitmap is then resized using
                // outputSize, ratio and imageOrientation, and filtered only when a filter code was
                // set. imageData is dropped, and the listener is called on this worker thread
                // rather than the main thread.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        result.exif = ExifHelper.getExifInterface(result.imageData);

                        result.image = BitmapHelper.imageDecode(result.imageData, false);

                        result.image = BitmapHelper.imageResize(result.image, result.outputSize, result.ratio, result.imageOrientation, false);

                        if (result.filterCode != null)
                        {
                            result.image = FilterManager.getInstance().applyFilter(result.image, result.filterCode, result.filterParams, 0.2f);
                        }
                        result.logInfo();
                        result.imageData = null;

                        notifyResult(result);
                    }
                }).start();
            }
        }
    };

    private void notifyResult(TuSdkResult result)
    {
        if (mListener != null)
        {
            mListener.onCaptureResult(this, result);
        }
    }

    private void setFocusViewState(boolean focused)
    {
        TuFocusTouchView touchView = getFocusTouchView();
        if (touchView != null) touchView.setRangeViewFoucsState(focused);
    }

    /**
     * Returns at once when no camera is open. mCamera is nulled in finally, so even a failing
     * hardware release leaves the object ready for another startCamera.
     */
    final void releaseCamera(boolean clearFilter)
    {
        if (mCamera == null) return;
        if (getFocusTouchView() != null) getFocusTouchView().setFilter((GPUImageFilter) null);

        // Must run while mCamera is still set, because hidePreview does nothing once it is null.
        hidePreview(clearFilter);
        this.setState(CameraState.StateUnknow);
        mFilterChanging = false;

        mCameraInfo = null;
        mFocusMode = null;
        mParameters = null;
        mOrientationListener.disable();

        // The preview callback is cleared and autofocus cancelled before stopping and releasing;
        // any exception is logged and swallowed.
        try
        {
            mCamera.setPreviewCallback(null);
            mCamera.cancelAutoFocus();
            mCamera.stopPreview();
            mCamera.release();
        }
        catch (Exception e)
        {
            TLog.e(e, "TuSdkCamera");
        }
        finally
        {
            mCamera = null;
        }
    }

    final void syncFocusView()
    {
        // Gives the focus view the same filter as the preview; this is called after the GPU image
        // starts and after each filter change.
        if (mGPUImage == null || getFocusTouchView() == null) return;
        getFocusTouchView().setFilter(mGPUImage.getFilter());
    }

    /**
     * 销毁时，释放资源
     */
    @Override
    public void finalize() throws Throwable
    {
        // stopCamera also increments the serial, so a camera that is still opening gets released
        // rather than kept.
        if (shutterPlayer != null)
        {
            shutterPlayer.release();
            shutterPlayer = null;
        }

        stopCamera();
        super.finalize();
    }

    /**
     * 获取聚焦点
     *
     * @param pointf
     * @return
     */
    protected PointF getFocusPoint(PointF pointf)
    {
        // A null point means the frame center, (0.5, 0.5).
        if (pointf == null)
        {
            pointf = new PointF(0.5f, 0.5f);
        }

        return pointf;
    }

    /**
     * 获取相机信息
     *
     * @return
     */
    public Camera.CameraInfo getCameraInfo()
    {
        return mCameraInfo;
    }

    /**
     * 设置对焦框大小比例 (0 ~ 1)
     *
     * @param focusRatio
     */
    public void setFocusRatio(float focusRatio)
    {
        mFocusRatio = focusRatio;
    }


    /**
     * 通过视图ID设置聚焦触摸视图
     *
     * @param viewID
     */
    public void setFocusTouchViewById(int viewID)
    {
        // An id of 0 is ignored, and a loaded view that is not a TuFocusTouchView is only logged.
        if (viewID != 0)
        {
            View view = TuSdkViewHelper.loadView(mContext, viewID, mContainerView);

            if (view != null && view instanceof TuFocusTouchView)
            {
                this.setFocusTouchView((TuFocusTouchView) view);
            }
            else
            {
                TLog.w("The setFocusTouchView must extend TuFocusTouchView: %s", view);
            }
        }
    }

    /**
     * 自动对焦
     *
     * @param cb
     */
    public void autoFocus(Camera.AutoFocusCallback cb)
    {
        // Every early exit still calls the callback with false, so capturePhoto proceeds to
        // takePicture when focusing cannot start.
        if (mCamera == null || !isFocusSupported() || mSurfaceView == null || !mSurfaceView.isCreated())
        {
            if (cb != null) cb.onAutoFocus(false, mCamera);
            return;
        }
        // Recorded before the request so that capturePhoto can skip a fresh focus within two
        // seconds.
        focusTimeMillis = Calendar.getInstance().getTimeInMillis();
        try
        {
            mCamera.autoFocus(cb);
        }
        catch (Exception e)
        {
            TLog.d("autoFocus", e);
            if (cb != null) cb.onAutoFocus(false, mCamera);
        }
    }

    /**
     * 设置闪光灯模式
     *
     * @param flashMode
     */
    public void setFlashMode(String flashMode)
    {
        // A null mode is ignored. The mode is stored before the support check, but it only reaches
        // the hardware when parameters are cached and a camera is open.
        if (flashMode == null) return;

        this.mDefaultFlashMode = flashMode;

        if (CameraHelper.canSupportFlash(mContext))
        {
            Camera.Parameters parameters = getParameters();

            if (parameters == null) return;

            CameraHelper.setFlashMode(parameters, flashMode);

            if (mCamera != null)
            {
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * 设置对焦模式
     * <p>
     * 注意：这个方法只是设置对焦模式，需要手动调用autoFocus方法进行自动对焦
     *
     * @param mode
     * @param focusPoint
     */
    public void setFocusMode(String mode, PointF focusPoint)
    {
        if (mode == null) return;

        // Stored even when no camera is open, though startCamera later overwrites it with the mode
        // it selects.
        mFocusMode = mode;

        Camera.Parameters parameters = getParameters();
        if (parameters == null) return;

        CameraHelper.setFocusMode(parameters, mFocusMode, getFocusPoint(focusPoint), mDisplayOrientation);

        if (mCamera != null) mCamera.setParameters(parameters);
    }

    /**
     * 自动设置聚焦区域
     *
     * @param mode
     * @param focusPoint
     * @param cb
     */
    public void focusAt(String mode, PointF focusPoint, Camera.AutoFocusCallback cb)
    {
        // The mode and point are applied first, so the autofocus request uses them.
        setFocusMode(mode, focusPoint);
        autoFocus(cb);
    }

    /**
     * 设置相机的显示尺寸
     *
     * @param displaySize 相机显示的视图尺寸
     */
    public void setDisplaySize(TuSdkSize displaySize)
    {
        // A null size or a zero width is rejected. When a camera is already configured, the
        // preview size is chosen again immediately.
        if (displaySize == null || displaySize.copy().width == 0) return;

        mDisplaySize = displaySize;

        if (mCamera != null && mParameters != null)
        {
            CameraHelper.setPreviewSize(mContext, mParameters, mDisplaySize);
            mCamera.setParameters(mParameters);
        }
    }

    /**
     * 设置相机状态
     *
     * @param state
     */
    protected void setState(CameraState state)
    {
        // Each change is reported to the listener and then to the focus view, on whichever thread
        // calls this.
        mState = state;
        if (mListener != null)  mListener.onStateChanged(this, mState);
        TuFocusTouchView touchView = getFocusTouchView();
        if (touchView != null) touchView.cameraStateChanged(this, mState);
    }

    /**
     * 设置相机返回事件
     */
    public void setCameraListener(TuSdkCameraListener cameraListener)
    {
        mListener = cameraListener;
    }

    /**
     * 设置相机聚焦框
     *
     * @param focusTouchView
     */
    public void setFocusTouchView(TuFocusTouchView focusTouchView)
    {
        // Ignored when there is no container. A previous view is removed and told it will be
        // destroyed before the new one receives this camera and its current settings.
        if (focusTouchView == null || mContainerView == null) return;

        if (mFocusTouchView != null)
        {
            mContainerView.removeView(mFocusTouchView);
            mFocusTouchView.viewWillDestroy();
        }
        mFocusTouchView = focusTouchView;
        mFocusTouchView.setCamera(this);
        mFocusTouchView.setEnableLongTouchCapture(getEnableLongTouchCapture());
        mFocusTouchView.setEnableFocusBeep(getEnableFocusBeep());
        mFocusTouchView.setEnableFocusBeep(getEnableFocusBeepOnTouch());
        mFocusTouchView.setRegionViewColor(getRegionViewColor());
        mFocusTouchView.setRegionRatio(getRegionRatio());
        mFocusTouchView.setEnableFilterConfig(getEnableFilterConfig());

        // Added after the surface view, so the overlay draws above the preview.
        mContainerView.addView(mFocusTouchView,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置拍摄同步模式 (拍摄结果直接返回，不在后台线程处理图片)
     *
     * @param captureSynchronous 默认 false
     */
    public void setCaptureSynchronous(boolean captureSynchronous)
    {
        mCaptureSynchronous = captureSynchronous;
    }

    /**
     * 获取相机状态
     *
     * @return
     */
    public CameraState getState()
    {
        return mState;
    }

    /**
     * 设置相机 边框比例
     *
     * @param ratio
     */
    public void setRegionRatio(float ratio)
    {
        this.mRegionRatio = ratio;
        if (getFocusTouchView() != null)
        {
            getFocusTouchView().setRegionRatio(this.mRegionRatio);
        }
    }

    /**
     * 设置拍照快门声音资源ID (设置后将禁用系统快门声音)
     *
     * @param resId 快门声音资源ID
     */
    public void setShutterSoundResId(int resId)
    {
        this.shutterSoundResId = resId;

        // A non-zero id disables the system sound and replaces any existing player. An id of 0
        // releases the player but leaves mEnableShutterSound unchanged.
        if (shutterSoundResId != 0)
        {
            setEnableShutterSound(false);

            if (shutterPlayer != null)
            {
                shutterPlayer.release();
            }

            shutterPlayer = MediaPlayer.create(mContext, shutterSoundResId);
        }
        else
        {
            if (this.shutterPlayer != null)
            {
                this.shutterPlayer.release();
                this.shutterPlayer = null;
            }
        }
    }

    /**
     * 设置相机拍摄图像的滤镜
     *
     * @param filterCode
     */
    public void setFilterCode(String filterCode)
    {
        // A null code, or a case-insensitive repeat of the current code, is ignored.
        if (filterCode == null) return;
        // 如果是同一滤镜，不需要重新处理
        if (this.mFilterCode != null && mFilterCode.equalsIgnoreCase(filterCode)) return;

        // The code is stored before loading finishes, so captures taken in the meantime already
        // carry the new code.
        this.mFilterCode = filterCode;
        this.mFilterChanging = true;
        // 处理滤镜
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The filter is fetched and installed on a worker thread; the focus-view sync and
                // rotation then run on the main looper.
                mFilterWrap = FilterManager.getInstance().getFilterWrap(mFilterCode);
                if (mGPUImage != null) mGPUImage.setFilter(mFilterWrap.getFilter());

                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mFilterChanging = false;
                        syncFocusView();
                        applyFilterRotation();
                    }
                });
            }
        }).start();
    }

    /**
     * 设置是否启用快门声音(默认: true)
     *
     * @param enableShutterSound
     */
    public void setEnableShutterSound(boolean enableShutterSound)
    {
        this.mEnableShutterSound = enableShutterSound;
    }

    /**
     * 更新相机边框比例
     *
     * @param ratio
     */
    public void updateRegionRatio(float ratio)
    {
        // Behaves like setRegionRatio, except the focus view is told through updateRegionRatio.
        mRegionRatio = ratio;
        if (getFocusTouchView() != null)
        {
                  getFocusTouchView().updateRegionRatio(mRegionRatio);
        }
    }

    /**
     * 设置遮图区背景颜色 (默认为黑色背景)
     *
     * @param color 颜色值
     */
    public void setRegionViewColor(int color)
    {
        mRegionViewColor = color;
        if (getFocusTouchView() != null)
        {
            getFocusTouchView().setRegionViewColor(mRegionViewColor);
        }
    }

    /**
     * 是否启用相机高级自定义模式
     *
     * @param enable 默认: false
     */
    public void setEnableAdvancedParams(boolean enable)
    {

        mEnableAdvancedParams = enable;
    }

    /**
     * 是否正在使用前置摄像头
     *
     * @return
     */
    public boolean isFrontCamera()
    {
        Camera.CameraInfo info = getCameraInfo();
        // Returns false while no camera info is loaded, that is, before startCamera or after a
        // release.
        if (info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            return true;
        }
        return false;
    }

    /**
     * 获取相机显示尺寸
     *
     * @return
     */
    public TuSdkSize getDisplaySize()
    {
        // Falls back to the screen size on first use and caches it.
        if (mDisplaySize == null)
        {
            mDisplaySize = ContextUtils.getScreenSize(mContext);
        }
        return mDisplaySize;
    }

    /**
     * 设置拍摄时停止预览 (默认: false)
     *
     * @param captureNoPreviews
     */
    public void setStopPreviewOnCapture(boolean captureNoPreviews)
    {
        this.stopPreviewOnCapture = captureNoPreviews;
    }

    /**
     * 获取聚焦框视图
     *
     * @return
     */
    public TuFocusTouchView getFocusTouchView()
    {
        return mFocusTouchView;
    }

    /**
     * 是否启用拍摄模式长按连续拍摄
     *
     * @param enableLongTouchCapture
     */
    public void setEnableLongTouchCapture(boolean enableLongTouchCapture)
    {
        mEnableLongTouchCapture = enableLongTouchCapture;
        if (getFocusTouchView() != null)
        {
            getFocusTouchView().setEnableLongTouchCapture(mEnableLongTouchCapture);
        }
    }

    /**
     * 获取闪光灯模式
     */
    public String getFlashMode()
    {
        Camera.Parameters parameters = getParameters();

        String result;
        // Cached parameters take priority; otherwise the remembered mode is returned, defaulting
        // to FLASH_MODE_OFF.
        if (parameters != null)
        {
            result = parameters.getFlashMode();
        }
        else
        {
            if (mDefaultFlashMode == null)
            {
                mDefaultFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
            result = mDefaultFlashMode;
        }
        return result;
    }

    /**
     * 是否开启聚焦时 发声
     *
     * @param enableFocusBeep
     */
    public void setEnableFocusBeep(boolean enableFocusBeep)
    {
        mEnableFocusBeep = enableFocusBeep;
        if (getFocusTouchView() != null)
        {
            getFocusTouchView().setEnableFocusBeep(mEnableFocusBeep);
        }
    }

    /**
     * 是否开启触摸视图自动聚焦发声
     *
     * @param enableFocusBeepOnTouch
     */
    public void setEnableFocusBeepOnTouch(boolean enableFocusBeepOnTouch)
    {
        mEnableFocusBeepOnTouch = enableFocusBeepOnTouch;
        if (getFocusTouchView() != null)
        {
            getFocusTouchView().setEnableFocusBeep(mEnableFocusBeepOnTouch);
        }
    }

    /**
     * 是否支持对焦功能
     *
     * @return
     */
    public boolean isFocusSupported()
    {
        // Passes the cached parameters, which are null while no camera is configured.
        return CameraHelper.canSupportAutofocus(mContext, getParameters());
    }

    /**
     * 是否支持闪光灯功能
     *
     * @return
     */
    public boolean isFlashSupported()
    {
        // Returns false without an open camera or device flash support.
        if (mCamera != null && CameraHelper.canSupportFlash(mContext))
        {
            Camera.Parameters parameters = getParameters();

            return CameraHelper.supportFlash(parameters);
        }
        return false;
    }

    /**
     * 获取相机参数
     *
     * @return
     */
    public Camera.Parameters getParameters()
    {
        return mParameters;
    }

    /**
     * 是否启用滤镜选择配置
     *
     * @param enableFilterConfig
     */
    public void setEnableFilterConfig(boolean enableFilterConfig)
    {
        mEnableFilterConfig = enableFilterConfig;
        if (getFocusTouchView() != null)
        {
            getFocusTouchView().setEnableFilterConfig(mEnableFilterConfig);
        }
    }

    public float getFocusRatio()
    {
        // Clamps and stores the value: 0 or less resets to 0.7, and anything above 1 becomes 1
        // (for example, 1.5 becomes 1).
        if (mFocusRatio <= 0)
        {
            mFocusRatio = 0.7f;
        }
        else if (mFocusRatio > 1)
        {
            mFocusRatio = 1f;
        }
        return mFocusRatio;
    }

    /**
     * 是否反转前置摄像头捕获的图像
     *
     * @param flipCapturedImage 默认: false
     */
    public void setFlipCapturedImage(boolean flipCapturedImage)
    {
        mFlipCapturedImage = flipCapturedImage;
    }

    protected void hidePreview(boolean cleanGLSurface)
    {
        // Does nothing without a camera. A true argument hides the surface, while false keeps it
        // visible. Either way rendering switches to when-dirty mode until startCamera restores
        // continuous mode.
        if (mCamera == null || mSurfaceView == null) return;

        // 隐藏预览
        TuSdkViewHelper.showView(mSurfaceView, !cleanGLSurface);
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * 是否启用长按连续拍摄
     *
     * @return
     */
    public boolean getEnableLongTouchCapture()
    {
        return mEnableLongTouchCapture;
    }

    /**
     * 是否开启聚焦时 发声
     *
     * @return
     */
    public boolean getEnableFocusBeep()
    {
        return mEnableFocusBeep;
    }

    /**
     * 是否开启触摸视图自动聚焦发声
     *
     * @return
     */
    public boolean getEnableFocusBeepOnTouch()
    {
        return mEnableFocusBeepOnTouch;
    }

    /**
     * 获取遮图区背景颜色
     *
     * @return
     */
    public int getRegionViewColor()
    {
        return mRegionViewColor;
    }

    /**
     * 获取相机边框比例
     *
     * @return
     */
    public float getRegionRatio()
    {
        return mRegionRatio;
    }

    /**
     * 是否启用滤镜选择配置
     *
     * @return
     */
    public boolean getEnableFilterConfig()
    {
        return mEnableFilterConfig;
    }

    /**
     * 获取是否反转前置摄像头捕获的图像
     *
     * @return 默认: false true: 若是前置摄像头，捕获的图像会进行反转
     */
    public boolean getFlipCapturedImage()
    {
        return mFlipCapturedImage;
    }

    /**
     *  停止相机
     */
    public void stopCamera()
    {
        synchronized (this)
        {
            // Incrementing the serial first makes a camera still opening in startCamera's worker
            // get released instead of stored.
            mStartSerial++;
        }
        releaseCamera(true);
    }

    /**
     * 启动相机
     */
    public void startCamera()
    {
        // Calls from other threads are reposted through ThreadHelper.post and return immediately.
        if (!ThreadHelper.isMainThread())
        {
            ThreadHelper.post(new Runnable()
            {
                @Override
                public void run()
                {
                    startCamera();
                }
            });
            return;
        }

        // Without a container there is no GPU image to render the preview into, so no camera
        // is opened.
        if (mGPUImage == null) return;

        // A screenshot of the old preview is requested only after the surface has been laid out,
        // and before releaseCamera stops it.
        if (this.mSurfaceView != null && this.mSurfaceView.getWidth() > 0 && this.mSurfaceView.getHeight() > 0)
        {
            mGPUImage.captureScreenshot(screenshotListener);
        }

        releaseCamera(true);

        mCameraInfo = CameraHelper.getCameraInfo(mCameraIndex);
        // With no info for this index, the method returns in StateUnknow with no camera open.
        if (mCameraInfo == null)
        {
            TLog.w("The device can not find any camera info: %s", mCameraInfo);
            return;
        }
        setState(CameraState.StateStarting);

        if (mSurfaceView != null)
        {
            TuSdkViewHelper.showView(mSurfaceView, true);
            mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }

        final int serial;
        synchronized (this)
        {
            // Each start takes a new serial. For example, start A takes 1 and start B takes 2
            // before A's open completes; A's worker then sees 2 ≠ 1 and releases its camera.
            serial = ++mStartSerial;
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Camera camera = CameraHelper.openCamera(mCameraInfo);
                synchronized (TuSdkCamera.this)
                {
                    if (serial != mStartSerial)
                    {
                        if (camera != null) camera.release();
                        return;
                    }
                    mCamera = camera;
                }

                // A failed open returns here, leaving the state at StateStarting.
                if (mCamera == null) return;

                mDisplayOrientation = CameraHelper.getDisplayOrientation(mContext, mCameraInfo);

                mParameters = mCamera.getParameters();
                if (mParameters != null)
                {
                    if (mEnableAdvancedParams) CameraHelper.applyAdvancedParameters(mParameters);

                    // getFlashMode here reads the parameters just fetched from the camera, so the
                    // camera's current flash mode is what gets written back.
                    CameraHelper.setPictureSize(mContext, mParameters, 1440, getFocusRatio());
                    CameraHelper.setPreviewSize(mContext, mParameters, getDisplaySize());
                    CameraHelper.selectFocusMode(mParameters, CameraHelper.focusModes);
                    mFocusMode = mParameters.getFocusMode();
                    CameraHelper.setFlashMode(mParameters, getFlashMode());

                    // Focus points are set only on API 14 and above, using the frame center.
                    if (Build.VERSION.SDK_INT >= 14)
                    {
                        CameraHelper.setFocusPoint(mParameters, getFocusPoint(null), mDisplayOrientation);
                    }
                }

                mCamera.setParameters(mParameters);

                // The GPU image is bound last; its start callback then enables orientation
                // tracking and sets StateStarted.
                mGPUImage.reset();
                mGPUImage.setUpCamera(mCamera, mDisplayOrientation, isFrontCamera(), false);
            }
        }).start();
    }

    /**
     * 切换前置/后置摄像头
     */
    public void switchCamera()
    {
        int numberOfCameras = CameraHelper.cameraCounts();
        // Works only while started and with at least two cameras; for example, index 1 of 2 wraps
        // to 0, and startCamera releases the current camera first.
        if (mState == CameraState.StateStarted && numberOfCameras >= 2)
        {
            mCameraIndex = (mCameraIndex + 1) % numberOfCameras;
            this.startCamera();
        }
    }

    /**
     * 拍照
     */
    public void capturePhoto()
    {
        // Requires an open, started camera. StateCapturing is set at once, so repeat calls are
        // ignored until the GPU image reports a start again.
        if (mCamera == null || mState != CameraState.StateStarted) return;
        setState(CameraState.StateCapturing);
        // Refocuses only when more than 2000 ms have passed since the last autoFocus request; for
        // example, a focus 1.5 s earlier goes straight to takePicture.
        boolean shouldFocus = Calendar.getInstance().getTimeInMillis() - focusTimeMillis > 2000;
        if (shouldFocus && isFocusSupported())
        {
            TuFocusTouchView touchView = getFocusTouchView();
            if (touchView != null) touchView.onCaptureFocus();
            autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    setFocusViewState(success);
                    takePicture();
                }
            });
        }
        else
        {
            takePicture();
        }
    }

    /**
     * In asynchronous mode, onCaptureResult is called from a worker thread.
     */
    public static interface TuSdkCameraListener
    {
        public void onStateChanged(TuSdkCamera tuSdkCamera, CameraState state);

        public void onCaptureResult(TuSdkCamera tuSdkCamera, TuSdkResult result);
    }

}
