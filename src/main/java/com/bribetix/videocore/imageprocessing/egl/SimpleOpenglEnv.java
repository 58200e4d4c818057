/*
 * Renders a bitmap-backed texture into an offscreen pbuffer through a NoFilter, using either the
 * EGL10 EGLHelper or EGLHelper14. Each init method creates its helper, makes a surface of the
 * given size current, uploads the bitmap and allocates an RGBA readback buffer of width*height*4
 * bytes. The draw calls reuse this state and must run on the same thread. initEgl11 pairs with
 * drawFrame and drawFrameAndReadPixel, and initEgl14 pairs with drawFrame14.
 */
package com.bribetix.videocore.imageprocessing.egl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;

import com.bribetix.videocore.fbo.AFilter;
import com.bribetix.videocore.fbo.NoFilter;
import com.bribetix.videocore.imageprocessing.utils.MyGLUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public class SimpleOpenglEnv {

    private static final String TAG = "SimpleOpenglEnv";

    private EGLHelper mEGLHelper;
    private EGLSurface mOffScreenSurface;

    private EGLHelper14 mEGLHelper14;
    private android.opengl.EGLSurface mOffScreenSurface14;

    private AFilter mFilter;
    private Resources mRes;
    private int mTextureId;
    private ByteBuffer openglTestBuf;

    public SimpleOpenglEnv(Context context) {
        mRes = context.getResources();
    }

    /**
     * The texture is deleted first, while a context may still be current, before either helper
     * tears its context down.
     */
    public void destory(){
        if (mTextureId != 0)
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        if (mEGLHelper != null)  mEGLHelper.destroy();

        if (mEGLHelper14 != null){
            mEGLHelper14.destorySurface(mOffScreenSurface14);
            mEGLHelper14.destory();
        }
    }

    /**
     * Needs initEgl11 first, because mEGLHelper is null until then.
     */
    public void drawFrame(int width, int height) {
        mEGLHelper.makeCurrent(mOffScreenSurface);
        drawFrame(mTextureId, null, width, height);
        mEGLHelper.swapBuffers(mOffScreenSurface);
    }

    /**
     * Needs initEgl14 first, because mEGLHelper14 is null until then.
     */
    public void drawFrame14(int width, int height) {
        mEGLHelper14.makeCurrent(mOffScreenSurface14);
        drawFrame(mTextureId, null, width, height);
        mEGLHelper14.swapBuffers(mOffScreenSurface14);
    }

    /**
     * Uses only the EGL10 path. Width and height should match those given to initEgl11; for
     * example 640x480 fills the 1,228,800-byte buffer exactly.
     */
    public byte[] drawFrameAndReadPixel(int width, int height) {
        mEGLHelper.makeCurrent(mOffScreenSurface);
        drawFrame(mTextureId, null, width, height);
        mEGLHelper.swapBuffers(mOffScreenSurface);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, openglTestBuf);
        byte[] bytes = openglTestBuf.array();
        // Copies the pixels so that the next call can reuse openglTestBuf without changing an
        // array already returned.
        byte[] tempBytes = new byte[bytes.length];
        System.arraycopy(bytes, 0, tempBytes, 0, bytes.length);
        return  tempBytes;
    }

    public boolean initEgl11(Bitmap bitmap , int width, int height) {
        mEGLHelper = new EGLHelper();
        mEGLHelper.eglInit(EGL10.EGL_NO_CONTEXT);
        mOffScreenSurface = mEGLHelper.createOffscreenSurface(width, height);
        mEGLHelper.makeCurrent(mOffScreenSurface);
        int textureId = MyGLUtils.createTextureByBitmap(bitmap);
        mTextureId = textureId;
        mFilter = new NoFilter(mRes);
        mFilter.create();

        // Holds 4 bytes per pixel for the GL_RGBA and GL_UNSIGNED_BYTE readback.
        openglTestBuf = ByteBuffer.allocate(width * height * 4);
        return true;
    }

    public boolean initEgl14(Bitmap bitmap , int width, int height) {
        mEGLHelper14 = new EGLHelper14();
        // Only FLAG_RECORDABLE is set, so a GLES3 attempt is not made.
        mEGLHelper14.eglInit(EGLHelper14.FLAG_RECORDABLE,EGL14.EGL_NO_CONTEXT);
        mOffScreenSurface14 = mEGLHelper14.createOffscreenSurface(width, height);
        mEGLHelper14.makeCurrent(mOffScreenSurface14);
        int textureId = MyGLUtils.createTextureByBitmap(bitmap);
        mTextureId = textureId;
        mFilter = new NoFilter(mRes);
        mFilter.create();

        openglTestBuf = ByteBuffer.allocate(width * height * 4);
        return true;
    }


    /**
     * The matrix is optional; null keeps the filter's current matrix.
     */
    private void drawFrame(int textureId, float[] matrix, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        mFilter.setSize(width, height);
        if (matrix != null)
            mFilter.setMatrix(matrix);
        mFilter.setTextureId(textureId);
        mFilter.draw();
    }

    public EGLContext getEglContext() {
        return mEGLHelper.getmEglContext();
    }

    public android.opengl.EGLContext getEglContext14() {
        return mEGLHelper14.getmEglContext();
    }

    public int getmTextureId() {
        return mTextureId;
    }

}
