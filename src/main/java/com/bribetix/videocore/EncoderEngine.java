/*
 * Turns externally supplied video frames into input for a VideoEncoder, run as one process-wide
 * instance. startExterVideoCapture sets the global source flags, creates the frame queue and
 * encoder, and may start a worker thread. startDecodeVideoFrame then takes each frame: it
 * validates the frame, paces it to the frame rate and recomputes the crop when the size changes.
 * Texture frames go to an FBOTextureBinder, while raw frames are copied into the queue that the
 * worker drains into the encoder. mLock guards the shared state between callers, the encoder's
 * surface callback and stopExterVideoCapture, which releases everything and resets the sizes so
 * the next session starts afresh.
 */
package com.bribetix.videocore;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;

import com.bribetix.api.EnterConfApiImpl;
import com.bribetix.bean.TTTVideoFrame;
import com.bribetix.library.GlobalConfig;
import com.bribetix.utils.PviewLog;
import com.bribetix.videocore.fbo.FBOTextureBinder;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EncoderEngine implements FBOTextureBinder.FrameAvaliableListener_ORT {

    /**
     * Queue depth limit: when a new frame arrives with this many already waiting, the oldest is
     * dropped first.
     */
    private static final int MAX_CACHE_BUF_SIZE = 10;


    private static final String TAG = "EncoderEngine";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile EncoderEngine mInstance;
    private VideoEncoder mEncoder;


    /**
     * Target encode rate used by needDropThisFrame; 0 means unset, and the first frame then takes
     * it from the video config.
     */
    private int real_fps;

    private FBOTextureBinder mRenderer;
    /**
     * Id of the window surface last handed to the renderer, so the same surface is not re-applied
     * on every frame.
     */
    private String mLastSurfaceId;
    private boolean mIsDestory;
    /**
     * surfaceId, mSurface and mIsDestory hold the encoder's surface update when it arrives before
     * the renderer exists; startDecodeVideoFrame applies them later.
     */
    private String surfaceId;
    private Surface mSurface;

    /**
     * Frame geometry of the last accepted frame; a zero width or height marks "no frame yet" for
     * checkFrameSizeChanged.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    private int mCropLeft;
    private int mCropTop;
    private int mCropRight;
    private int mCropBottom;

    private boolean mStartEncoded;

    /**
     * Encode size last sent to the encoder, kept so it is only re-sent when the video config
     * changes.
     */
    private int mEncodeWidth;
    private int mEncodeHeight;

    private Lock mLock = new ReentrantLock();
    private ConcurrentLinkedQueue<VideoFrame> mGLByteBufferCache;
    private ByteBuffer mByteBuffer;

    private Thread worker;
    private MyRunnable mMyRunnable;
    /**
     * True when the encoder takes its input from a surface, i.e. soft encoding is not forced.
     */
    private boolean mSurfaceEncoded;

    /**
     * Pacing state: the rate, window start time and kept-frame count of the current one-second
     * window.
     */
    private int last_real_fps;
    private long last_time;
    private int draw_frame;

    private EncoderEngine() {
    }

    /**
     * Only sets the runnable's stop flag; the thread leaves its loop at its next check, up to one
     * 30 ms sleep later.
     */
    private void disableEncodeWork() {
        mLock.lock();
        try {
            PviewLog.i(TAG, "disableEncodeWork invoke! worker : " + (worker == null ? "null" : worker.getName()));
            if (worker != null) {
                mMyRunnable.mDestoryed = true;
            }
            worker = null;
        } finally {
            mLock.unlock();
        }
    }

    private void enableEncodeWork() {
        mLock.lock();
        try {
            // Texture frames are drawn by the renderer straight onto the encoder's surface, so
            // there is no queue to drain.
            if (mSurfaceEncoded && GlobalConfig.mExternalVideoSourceIsTexture) {
                // 如果是硬编码模式，并且输入的是Texture，则不需要分出额外的编码线程。
                return;
            }

            if (worker == null) {
                mMyRunnable = new MyRunnable();
                worker = new Thread(mMyRunnable);
                worker.start();
                PviewLog.i(TAG, "enableEncodeWork invoke! create thread : " + worker.getName());
            }
        } finally {
            mLock.unlock();
        }
    }

    public static EncoderEngine getInstance() {
        if (mInstance == null) {
            synchronized (EncoderEngine.class) {
                if (mInstance == null) {
                    mInstance = new EncoderEngine();
                }
            }
        }

        return mInstance;
    }

    /**
     * Drops frames arriving faster than real_fps within one-second windows. Example at 15 fps: the
     * window opens with draw_frame 1; a frame at 40 ms gives 1*1000/15 = 66 > 40 and is dropped. A
     * frame at 70 ms is kept and draw_frame becomes 2, so the next kept frame needs 133 ms.
     */
    private boolean needDropThisFrame() {
        // A rate change restarts the window and always keeps the current frame.
        if (last_real_fps != real_fps) {
            last_real_fps = real_fps;
            last_time = System.currentTimeMillis();
            draw_frame = 1;
            return false;
        }

        long timeMillis = System.currentTimeMillis();
        long space_time = timeMillis - last_time;
        int p_fps = draw_frame * 1000 / real_fps;
        if (space_time < p_fps) {
            return true;
        }

        draw_frame++;
        // After one second the window restarts, so timing errors do not build up.
        if (space_time > 1000) {
            last_real_fps = real_fps;
            last_time = timeMillis;
            draw_frame = 1;
        }

        return false;
    }

    /**
     * Reads the current framebuffer back as RGBA into mByteBuffer, which startDecodeVideoFrame
     * sized to width*height*4.
     */
    private void readDataFromGL() {
        GLES20.glReadPixels(0, 0, mTargetWidth, mTargetHeight,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);

        byte[] abyte = mByteBuffer.array();
        if (null != abyte) {
            // mByteBuffer is reused on every read, so each queued frame needs its own copy.
            byte[] dst_abyte = new byte[abyte.length];
            System.arraycopy(abyte, 0, dst_abyte, 0, abyte.length);
            try {
                mLock.lock();
                // The cache is null once capture has stopped; the frame is then discarded.
                if (mGLByteBufferCache != null) {
                    if (mGLByteBufferCache.size() >= MAX_CACHE_BUF_SIZE) {
                        mGLByteBufferCache.poll();
                    }

                    VideoFrame videoFrame = new VideoFrame();
                    videoFrame.datas = dst_abyte;
                    videoFrame.width = mTargetWidth;
                    videoFrame.height = mTargetHeight;
                    mGLByteBufferCache.add(videoFrame);
                }
            } finally {
                mLock.unlock();
            }
        }
    }

    private void startEncoder() {
        PviewLog.i(TAG, "startEncoder invoked!");

        mEncoder = new VideoEncoder();
        // Soft encoding is used exactly when surface input is not.
        mEncoder.setEnableSoftEncoder(!mSurfaceEncoded);
        // Only surface encoding with texture input needs the callback, since there the renderer
        // draws into the encoder's surface.
        if (mSurfaceEncoded && GlobalConfig.mExternalVideoSourceIsTexture) {
            mEncoder.setmEnableSurfaceEncode(true);
            mEncoder.setmVideoEncoderCallBack(new VideoEncoder.VideoEncoderCallBack() {
                @Override
                public void notifySurfaceUpdated(String deviceID, Surface surface, boolean mDestory) {
                    mLock.lock();
                    try {
                        PviewLog.i(TAG, "notifySurfaceUpdated, id : " + deviceID);
                        // If the renderer exists, the surface is applied at once; otherwise it is
                        // stored for the first texture frame.
                        if (mRenderer != null) {
                            mRenderer.updateEglWindowSurface(deviceID, surface, mDestory);
                        } else {
                            surfaceId = deviceID;
                            mSurface = surface;
                            mIsDestory = mDestory;
                        }
                    } finally {
                        mLock.unlock();
                    }

                }
            });
        }
    }

    /**
     * Sets the rate used for frame pacing even before an encoder exists; the encoder itself is
     * updated only if present.
     */
    public void changeEncParam(int videoBitrate, int fps) {
        this.real_fps = fps;

        if (mEncoder != null) {
            mEncoder.changeEncParam(videoBitrate, fps);
        }
    }

    @Override
    public void onFrameAvailable_OTR() {
        if (!mSurfaceEncoded) {
            readDataFromGL();
        }
    }

    @Override
    public void onDestory() {

    }

    public void requestKeyFrame() {
        if (mEncoder != null) {
            mEncoder.requestKeyFrame();
        }
    }

    public void setBitrateMode(int defaultBitrateMode) {
        if (mEncoder != null) {
            mEncoder.setBitrateMode(defaultBitrateMode);
        }
    }

    /**
     * Validates and paces one external frame, then routes it by source type. Returns true for a
     * frame dropped by pacing, so callers see success.
     */
    public boolean startDecodeVideoFrame(TTTVideoFrame mTTTVideoFrame) {
        if (!mStartEncoded) {
            PviewLog.e(TAG, "pushExternalVideoFrame -> not start!");
            return false;
        }

        if (mTTTVideoFrame == null) {
            PviewLog.e(TAG, "pushExternalVideoFrame -> TTTVideoFrame is null!");
            return false;
        }

        if (mTTTVideoFrame.stride <= 0 || mTTTVideoFrame.height <= 0) {
            PviewLog.e(TAG, "pushExternalVideoFrame -> frame width or height is zero!");
            return false;
        }

        if (GlobalConfig.mExternalVideoSourceIsTexture) {
            // Only format codes 10 and 11 are accepted for texture input, and 12, 14, 15 or 16 for
            // raw buffers.
            if (mTTTVideoFrame.format != 10 && mTTTVideoFrame.format != 11) {
                PviewLog.e(TAG, "pushExternalVideoFrame -> Opengl texture format error!");
                return false;
            }

            int textureID = mTTTVideoFrame.textureID;
            if (textureID == 0) {
                PviewLog.e(TAG, "pushExternalVideoFrame -> texture id is zero!");
                return false;
            }
        } else {
            if (mTTTVideoFrame.format != 12 && mTTTVideoFrame.format != 14
                    && mTTTVideoFrame.format != 15 && mTTTVideoFrame.format != 16) {
                PviewLog.e("pushExternalVideoFrame -> Raw data format error!");
                return false;
            }

            if (mTTTVideoFrame.buf == null) {
                PviewLog.e(TAG, "pushExternalVideoFrame -> byte[] is null!");
                return false;
            }
        }

        MyVideoApi.VideoConfig config = MyVideoApi.getInstance().getVideoConfig();
        // The frame's stride, not a visible width, must equal the configured encode width.
        if (config.videoWidth != mTTTVideoFrame.stride
                || config.videoHeight != mTTTVideoFrame.height) {
            PviewLog.e(TAG, "pushExternalVideoFrame -> frame width or height not equals encode width or height!");
            return false;
        }

        int frame_rate = config.videoFrameRate;
        real_fps = (real_fps == 0) ? frame_rate : real_fps;
        if (needDropThisFrame()) {
            return true;
        }

        // Must be computed before the fields below are overwritten with this frame's values.
        boolean sizeChanged = checkFrameSizeChanged(mTTTVideoFrame);

        mTargetWidth = mTTTVideoFrame.stride;
        mTargetHeight = mTTTVideoFrame.height;
        mCropLeft = mTTTVideoFrame.cropLeft;
        mCropTop = mTTTVideoFrame.cropTop;
        mCropRight = mTTTVideoFrame.cropRight;
        mCropBottom = mTTTVideoFrame.cropBottom;

        mLock.lock();
        try {
            if (!GlobalConfig.mExternalVideoSource) {
                PviewLog.e(TAG, "pushExternalVideoFrame -> Not started! please call the startExterVideoCapture interface!");
                return false;
            }

            // A new size or crop resets pacing and recomputes the crop rectangle sent to the
            // encoder.
            if (sizeChanged) {
                real_fps = frame_rate;
                last_time = 0;

                int align = 16;
                if (VideoEncoder.isMtk()) {
                    // mtk 需要32字节对齐
                    align = 32;
                }

                PviewLog.i(TAG, "adjust TTTVideoFrame infos : " + mTTTVideoFrame.toString());
                // Example: stride 1280, height 720, cropLeft 3, other crops 0, align 16. Left
                // becomes 4, width 1280-4 = 1276, 1276 % 16 = 12, so 1264; height 720 is already
                // aligned. With align 32 the height becomes 720-16 = 704.
                int adjustLeft = mCropLeft;
                int adjustTop = mCropTop;

                adjustLeft = checkCropParams(adjustLeft);
                adjustTop = checkCropParams(adjustTop);
                PviewLog.i(TAG, "adjust mAdjustCropLeft : " + adjustLeft + " | mAdjustCropTop : " + adjustTop
                        + " | mCropRight : " + mCropRight + " | mCropBottom : " + mCropBottom);

                int mCropWidth = mTargetWidth - (mCropRight + adjustLeft);
                int mCropHeight = mTargetHeight - (mCropBottom + adjustTop);
                PviewLog.i(TAG, "adjust one mCropWidth : " + mCropWidth + " | mCropHeight : " + mCropHeight);

                int surplusCropWidth = mCropWidth % align;
                PviewLog.i(TAG, "adjust surplusCropWidth : " + surplusCropWidth);
                if (surplusCropWidth != 0) {
                    mCropWidth = mCropWidth - surplusCropWidth;
                }

                int surplusCropHeight = mCropHeight % align;
                PviewLog.i(TAG, "adjust surplusCropHeight : " + surplusCropHeight);
                if (surplusCropHeight != 0) {
                    mCropHeight = mCropHeight - surplusCropHeight;
                }
                PviewLog.i(TAG, "adjust two mCropWidth : " + mCropWidth + " | mCropHeight : " + mCropHeight);
                mEncoder.setResolution(mTargetWidth, mTargetHeight,
                        adjustLeft, adjustTop, mCropWidth, mCropHeight,
                        config.videoWidth, config.videoHeight);
                // Readback buffer for readDataFromGL, four bytes per pixel.
                mByteBuffer = ByteBuffer.allocate(mTargetWidth * mTargetHeight * 4);
                PviewLog.i(TAG, "sizeChanged mTargetWidth : " + mTargetWidth + " | mTargetHeight : " + mTargetHeight);
            }

            if (mEncoder != null) {
                // The format and rotation are passed on every frame, and start() is also called on
                // every frame.
                mEncoder.setmExternalVideoParams(mTTTVideoFrame.format, mTTTVideoFrame.rotation);

                if (config.videoWidth != mEncodeWidth
                        || config.videoHeight != mEncodeHeight) {
                    mEncodeWidth = config.videoWidth;
                    mEncodeHeight = config.videoHeight;

                    mEncoder.setmExternalVideoEncodeSize(mEncodeWidth, mEncodeHeight);
                    PviewLog.i(TAG, "Encode size changed! mEncodeWidth : " + mEncodeWidth + " | mEncodeHeight : " + mEncodeHeight);
                }

                // 开始推编码器。
                mEncoder.start();
            }

            if (GlobalConfig.mExternalVideoSourceIsTexture) {
                // Created lazily from the API context on the first texture frame; this engine
                // listens for its frame-available events.
                if (mRenderer == null) {
                    Context context = EnterConfApiImpl.getInstance().getmContext();
                    if (context == null) {
                        PviewLog.e(TAG, "pushExternalVideoFrame -> Context is null!");
                        return false;
                    }

                    mRenderer = new FBOTextureBinder(context);
                    mRenderer.setmFrameAvaliableListener(this);
                }

                EGLContext eglContext14 = mTTTVideoFrame.eglContext14;
                boolean suc;
                // A frame carrying an EGL14 context uses it; otherwise it needs an EGL10 context,
                // and a frame with neither is rejected.
                if (eglContext14 != null) {
                    suc = mRenderer.initEGLContext14(eglContext14, mTTTVideoFrame.stride, mTTTVideoFrame.height);
                } else {
                    javax.microedition.khronos.egl.EGLContext eglContext11 = mTTTVideoFrame.eglContext11;
                    if (eglContext11 != null) {
                        suc = mRenderer.initEGLContext11(eglContext11, mTTTVideoFrame.stride, mTTTVideoFrame.height);
                    } else {
                        PviewLog.e(TAG, "pushExternalVideoFrame -> Context is null!");
                        return false;
                    }
                }

                if (!suc) {
                    PviewLog.e(TAG, "pushExternalVideoFrame -> init egl failed!");
                    return false;
                }

                // Applies the surface saved from notifySurfaceUpdated once per new id.
                if (TextUtils.isEmpty(mLastSurfaceId) || !mLastSurfaceId.equals(surfaceId)) {
                    mRenderer.updateEglWindowSurface(surfaceId, mSurface, mIsDestory);
                    mLastSurfaceId = surfaceId;
                }

                mRenderer.startExterVideoFrameRender(mTTTVideoFrame);
            } else {
                if (mGLByteBufferCache.size() >= MAX_CACHE_BUF_SIZE) {
                    mGLByteBufferCache.poll();
                }

                try {
                    // The copy is sized for four bytes per pixel; a larger input buffer makes
                    // arraycopy throw, which is caught and reported as failure.
                    byte[] copy = new byte[mTargetWidth * mTargetHeight * 4];
                    System.arraycopy(mTTTVideoFrame.buf, 0, copy, 0, mTTTVideoFrame.buf.length);
                    VideoFrame videoFrame = new VideoFrame();
                    videoFrame.datas = copy;
                    videoFrame.width = mTargetWidth;
                    videoFrame.height = mTargetHeight;
                    mGLByteBufferCache.add(videoFrame);
                    // Returning here still runs the finally block, so the lock is released.
                    return true;
                } catch (Exception e) {
                    PviewLog.e(TAG, "pushExternalVideoFrame -> arraycopy failed! exception : " + e.getLocalizedMessage());
                    return false;
                }
            }
        } finally {
            mLock.unlock();
        }
        return true;
    }

    /**
     * Returns false if capture is already running. The worker thread is started after the lock is
     * released.
     */
    public boolean startExterVideoCapture(boolean useTexture) {
        boolean startEncoded = false;
        try {
            mLock.lock();
            if (mStartEncoded) {
                PviewLog.i(TAG, "startExterVideoCapture invoke! already started...");
                return false;
            }

            // Hardware (surface) encoding unless soft encoding is forced globally.
            mSurfaceEncoded = !GlobalConfig.mForceVideoSoftEncoder;

            PviewLog.i(TAG, "startExterVideoCapture invoke! useTexture : " + useTexture +
                    " | " + GlobalConfig.mForceVideoSoftEncoder + " | " + mSurfaceEncoded);
            GlobalConfig.mExternalVideoSource = true;
            GlobalConfig.mExternalVideoSourceIsTexture = useTexture;
            GlobalConfig.mIsEncodeVideo = false;

            // The queue must exist before the worker thread starts, or it finds nothing to drain.
            mGLByteBufferCache = new ConcurrentLinkedQueue<>();
            startEncoder();
            mStartEncoded = true;
            startEncoded = true;
        } finally {
            mLock.unlock();
        }

        if (startEncoded) {
            enableEncodeWork();
        }
        return startEncoded;
    }

    public void stopExterVideoCapture() {
        try {
            mLock.lock();
            if (!mStartEncoded) {
                PviewLog.i(TAG, "stopExterVideoCapture invoked ... already stopped...");
                return;
            }

            PviewLog.d(TAG, "stopExterVideoCapture invoked ...");
            GlobalConfig.mExternalVideoSource = false;
            GlobalConfig.mExternalVideoSourceIsTexture = false;
            GlobalConfig.mIsEncodeVideo = true;

            // Clearing both ids and setting mIsDestory leaves no surface state to carry into the
            // next session.
            surfaceId = "";
            mLastSurfaceId = "";

            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }

            mIsDestory = true;

            if (mGLByteBufferCache != null) {
                mGLByteBufferCache.clear();
                mGLByteBufferCache = null;
            }

            if (mEncoder != null) {
                mEncoder.stop();
                mEncoder = null;
            }

            if (mRenderer != null) {
                mRenderer.destoryFBO();
                mRenderer = null;
            }

            // Zero sizes make the next session's first frame count as a size change.
            mTargetWidth = 0;
            mTargetHeight = 0;

            mStartEncoded = false;
        } finally {
            mLock.unlock();
        }

        disableEncodeWork();

    }

    /**
     * Rounds a non-zero crop offset up to an even value of at least 2: 0 stays 0, 1 becomes 2, 3
     * becomes 4, 4 stays 4.
     */
    private int checkCropParams(int crop) {
        if (crop != 0) {
            crop = (crop < 2) ? 2 : (crop % 2 == 0 ? crop : (crop + 1));
        }
        return crop;
    }

    /**
     * True for the first frame (no target size yet) or when stride, height or any crop edge
     * differs from the last frame.
     */
    private boolean checkFrameSizeChanged(TTTVideoFrame mTTTVideoFrame) {
        return mTargetWidth == 0 || mTargetHeight == 0
                || mTTTVideoFrame.stride != mTargetWidth
                || mTTTVideoFrame.height != mTargetHeight
                || mTTTVideoFrame.cropLeft != mCropLeft
                || mTTTVideoFrame.cropTop != mCropTop
                || mTTTVideoFrame.cropRight != mCropRight
                || mTTTVideoFrame.cropBottom != mCropBottom;
    }

    /**
     * Queued frame; datas holds width*height*4 bytes and is passed to the encoder as an RGBA
     * frame.
     */
    public class VideoFrame {
        public byte[] datas;
        public int width;
        public int height;
    }

    /**
     * Worker loop: drains the whole queue into the encoder, then sleeps 30 ms, until mDestoryed is
     * set.
     */
    public class MyRunnable implements Runnable {

        private volatile boolean mDestoryed = false;

        @Override
        public void run() {
            PviewLog.d(TAG, "Encode thread start running! thread name : " + Thread.currentThread().getName());
            while (!mDestoryed) {
                PviewLog.wf(TAG + " -> Encode thread running! thread name : " + Thread.currentThread().getName());
                // Reads the fields into locals once per pass, so a stop that nulls them partway
                // through does not affect the current drain.
                VideoEncoder videoEncoder = mEncoder;
                ConcurrentLinkedQueue<VideoFrame> glByteBufferCache = mGLByteBufferCache;
                if (glByteBufferCache != null) {
                    while (glByteBufferCache.size() > 0) {
                        VideoFrame poll = glByteBufferCache.poll();
                        if (videoEncoder != null && poll != null) {
                            videoEncoder.onGetRgbaFrame(poll.datas, poll.width, poll.height);
                        }
                    }
                }

                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    PviewLog.e(TAG, "Encode thread interrupt!, exception : " + e.getLocalizedMessage());
                }
            }
        }
    }
}
