/*
 * Shows one still image through the effect SDK. loadImage picks a local file or a URL, and
 * loadBitmap checks the bitmap against the GL texture limit, then on the GL thread replaces the
 * single texture and records its size. onDrawFrame runs the SDK on that texture, draws the result
 * centred, requests the next frame and starts face detection, which is retried a bounded number of
 * times before onFaceDetected(null), whose default shows a message and finishes the page.
 * onSurfaceCreated reads the maximum texture size and reloads the image, so the texture is rebuilt
 * each time the GL context is recreated.
 */
package com.torlelia.zhensuo.module.bytedance.ui;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.bytedance.core.effect.config.EffectMode;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.BitmapDecoder;
import com.bumptech.glide.load.DataSource;
import unnamed.BitmapTarget;
import unnamed.BitmapUtils2;
import unnamed.Logger2;
import unnamed.GlideRequests;
import unnamed.FileUtils3;
import unnamed.GlideOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;

/**
 * 静态图片页面
 */
public abstract class ByteDanceImageActivity extends ByteDanceActivity {

    public int imageWidth;
    public int imageHeight;
    /**
     * -1 means no texture; onDrawFrame draws nothing while glIsTexture rejects the id.
     */
    public int textureId = -1;

    /**
     * Set in onSurfaceCreated before that method triggers its load; it is 0 until then.
     */
    public int maxTextureSize;
    /**
     * Volatile because it is set on the GL thread and read in detectFace from the draw loop.
     */
    public volatile boolean faceFound;
    public int maxLocalImageSize = 1500;

    /**
     * True while one detection event is queued, so at most one check is pending.
     */
    public boolean detectingFace;
    /**
     * Each empty result takes one off; with 5, five frames without a face exhaust it and the next
     * call reports failure.
     */
    public int faceDetectRetries = 5;
    /**
     * Holds bitmaps from network loads only; trimBitmapQueue recycles the oldest beyond 10.
     */
    public Queue<Bitmap> bitmapQueue = new LinkedList<>();
    /**
     * Copy of the last network bitmap, reused by onSurfaceCreated instead of fetching again.
     */
    public Bitmap pendingBitmap = null;
    public String imageUrl;


    /**
     * 检测对象，人脸或动物脸
     */
    public final void detectFace() {
        // Called every frame; this guard stops new checks once a face is found or while one is
        // queued.
        if (faceFound || detectingFace) {
            return;
        }
        if (this.faceDetectRetries > 0) {
            this.detectingFace = true;

            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so the next frame may queue another check whatever this result
                    // is.
                    ByteDanceImageActivity.this.detectingFace = false;
                    BefFaceInfo befFaceInfo = effectSdk.getFaceDetectResult();
                    // A face counts only when getFace106s returns a non-empty array.
                    if ((befFaceInfo == null) || (befFaceInfo.getFace106s() == null)
                            || befFaceInfo.getFace106s().length < 1) {
                        faceDetectRetries--;
                    } else {
                        ByteDanceImageActivity.this.faceFound = true;
                        onFaceDetected(befFaceInfo);
                    }
                }
            });
        } else {
            // Retries are used up, so no face is reported on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    onFaceDetected(null);
                }
            });
        }
    }

    public boolean shouldDeleteSavedFile() {
        return false;
    }

    public abstract String getImagePath();

    public void reloadLocalImage() {
        // Forces the local path even when the network is preferred.
        loadImage(true);
    }

    public void onGlideLoadFailed() {
    }

    public boolean isNetworkPreferred() {
        return false;
    }

    public void onFaceDetected(BefFaceInfo befFaceInfo) {
        if (befFaceInfo == null) {
            ToastUtils2.showCustomMessage(getString(R.string.plastic_detect_again));
            finish();
        }
    }

    public final void loadImage(boolean forceUseLocal) {
        final String localPath = getImagePath();
        // When forced or when the network is not preferred, the local path goes first with the URL
        // as fallback; otherwise the URL goes first with the local path as fallback.
        if (forceUseLocal || !isNetworkPreferred()) {
            Logger2.log("强制使用本地===" + forceUseLocal + "===不优先使用网络===" + !isNetworkPreferred());
            if (!TextUtils.isEmpty(localPath)) {
                Logger2.log("加载本地图片");
                // Decoded to at most maxLocalImageSize (1500) per side and passed with allowMutate
                // false, so it is never queued for recycling.
                Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(localPath, maxLocalImageSize, maxLocalImageSize);
                // A failed decode ends here with no message, since loadBitmap's null branch is not
                // reached.
                if (bitmap != null) {
                    loadBitmap(bitmap, false);
                }
            } else if (!TextUtils.isEmpty(imageUrl)) {
                Logger2.log("加载网络图片");
                loadImageFromUrl(imageUrl);
            }
        } else {
            Log.e("ByteDanceImageActivity", imageUrl + "====" + localPath);
            if (!TextUtils.isEmpty(imageUrl)) {
                Logger2.log("22222加载网络图片");
                loadImageFromUrl(imageUrl);
            } else if (!TextUtils.isEmpty(localPath)) {
                Logger2.log("22222加载本地图片");
                Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(localPath, maxLocalImageSize, maxLocalImageSize);
                if (bitmap != null) {
                    loadBitmap(bitmap, false);
                }
            }
        }
    }

    /**
     * 通过Glide加载网络图片
     *
     * @param url 图片地址
     */
    public void loadImageFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Kept so a later loadImage from onSurfaceCreated can use this URL.
        imageUrl = url;
        Logger2.log("ByteDanceImageActivity=====mUrl====" + imageUrl);
        // Decoded at original size in ARGB_8888; whether it fits a texture is checked later in
        // loadBitmap.
        GlideRequests.with(this).asBitmap().load(imageUrl)
                .apply(new GlideOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                onGlideLoadFailed();
                Logger2.log("ByteDanceImageActivity====Glide加载失败====" + imageUrl);
                Logger2.log("ByteDanceImageActivity====Glide加载失败====" + (e != null ? e.getMessage() : null));
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // A mutable copy owned by this page, kept for surface recreation and queued
                    // for recycling through allowMutate true.
                    pendingBitmap = resource.copy(resource.getConfig(), true);
                    loadBitmap(pendingBitmap, true);
                } catch (OutOfMemoryError e) {
                    onGlideLoadFailed();
                    Logger2.log("ByteDanceImageActivity====OutOfMemoryError====" + e.getMessage());
                }
                // Returning false lets Glide go on to the target, whose callback does nothing.
                return false;
            }
        }).into(new BitmapTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

            }
        });
    }

    /**
     * Null or oversized bitmaps finish the page on the UI thread; otherwise texture work is queued
     * to the GL thread, which holds the context.
     */
    public final void loadBitmap(final Bitmap bitmap, final boolean allowMutate) {
        if (bitmap == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils2.showCustomMessage("图片解析失败");
                    finish();
                }
            });
            return;
        }

        // Example: with a limit of 4096, a 5000 x 3000 bitmap is rejected because its width is
        // over the limit.
        if (bitmap.getWidth() > maxTextureSize || bitmap.getHeight() > maxTextureSize) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils2.showCustomMessage("图片超过OPENGL纹理支持的最大尺寸");
                    finish();
                }
            });
            return;
        }
        if (this.glSurfaceView == null) return;

        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // The old texture is deleted first so only one image texture stays alive.
                if (textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                }
                textureId = BitmapUtils2.createTexture(bitmap);
                ByteDanceImageActivity.this.imageWidth = bitmap.getWidth();
                ByteDanceImageActivity.this.imageHeight = bitmap.getHeight();

                // 使得OnDrawFrame能够被调用
                glSurfaceView.requestRender();

                if (allowMutate) {
                    bitmapQueue.add(bitmap);
                }
                // Runs even when nothing was added, keeping the queue within its limit.
                trimBitmapQueue(allowMutate);
            }
        });
    }

    /**
     * Oldest bitmaps go first; with 12 queued, two are polled and recycled, leaving 10.
     */
    public void trimBitmapQueue(boolean allowMutate) {

        // 当图片队列超过10张时开始回收
        while (bitmapQueue.size() > 10) {
            Bitmap bitmap = bitmapQueue.poll();

            // 循环回收队列，这里的加入和移除操作都是在同一个线程中，所以不必做同步
            bitmap.recycle();

        }
    }

    @Override
    public void releaseEffects() {
        if (glSurfaceView == null) return;
        this.glSurfaceView.queueEvent(new Runnable() {
            public void run() {
                int[] textureid = new int[1];
                textureid[0] = textureId;
                // Deleting needs the GL context, hence the queued event; the id goes back to -1 so
                // drawing stops.
                GLES20.glDeleteTextures(1, textureid, 0);
                textureId = -1;
            }
        });

        // The path from getImagePath is used as given. The file is deleted
        // only when the hook returns true.
        if (shouldDeleteSavedFile() && !TextUtils.isEmpty(getImagePath())) {
            File savedFile = new File(getImagePath());
            FileUtils3.deleteFile(savedFile);
        }
    }

    @Override
    public void pauseEffects() {
        if (this.glSurfaceView == null) return;
        // The handle is destroyed on the GL thread; onSurfaceCreated calls init and recoverStatus
        // again when a new surface is made.
        this.glSurfaceView.onPause();
        this.paused = true;
        this.renderTimer.stop();
        this.glSurfaceView.queueEvent(new Runnable() {
            public void run() {
                ByteDanceImageActivity.this.effectSdk.destroy();
            }
        });
    }

    @Override
    public void resumeEffects() {
        if (this.glSurfaceView == null) return;
        this.glSurfaceView.onResume();
        this.paused = false;
        // Asks for a frame so the image shows again after resuming.
        this.glSurfaceView.requestRender();
    }

    @Override
    public EffectMode getEffectMode() {
        // 标记为静态图片模式
        return EffectMode.IMAGE;
    }

    @Override
    public void setupEffects() {

    }


    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // Cleared before the texture check, so a missing texture leaves a blank frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (!GLES20.glIsTexture(textureId)) {
            return;
        }
        if (this.glSurfaceView == null) {
            return;
        }
        // The SDK output is drawn at the source image size, centred.
        int result = effectSdk.processImageTexture(textureId, imageWidth, imageHeight);
        BytedEffectConstants.TextureFormat outputTextureType = BytedEffectConstants.TextureFormat.Texure2D;
        effectSdk.drawFrameCenter(result, outputTextureType, imageWidth, imageHeight);
        // Requesting the next render here keeps frames coming, which also keeps detectFace
        // running.
        glSurfaceView.requestRender();

        // 通知渲染计时器完成一帧
        renderTimer.tick();
        detectFace();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_DITHER);
        // 设置清除时的颜色
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        effectSdk.init();
        effectSdk.recoverStatus();
        // 获取当前设备OpenGL可用的最大纹理尺寸，不能超过
        int[] maxTextureSizes = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizes, 0);
        this.maxTextureSize = maxTextureSizes[0];
        // Textures of the previous context are gone with it.
        textureId = -1;
        // A network copy is reloaded with allowMutate false so it is not queued a second time;
        // otherwise loadImage chooses the source again.
        if (pendingBitmap != null) {
            loadBitmap(pendingBitmap, false);
        } else {
            loadImage(false);
        }
        renderTimer.start();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Passes the new surface size to the SDK for drawing.
        effectSdk.onSurfaceChanged(width, height);
    }
}
