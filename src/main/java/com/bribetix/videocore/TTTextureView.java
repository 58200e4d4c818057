/*
 * A TextureView that listens to its own surface and passes each surface event to an optional
 * SufaceTextureListener. Each new surface gets a random UUID, and later size-change and destroy
 * callbacks carry that same id. A separate render listener is told once, on the first frame after
 * each new surface. Set the listener before the surface becomes available, or no id is made and
 * later callbacks pass null.
 */
package com.bribetix.videocore;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.bribetix.utils.PviewLog;

import java.util.UUID;

public class TTTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = TTTextureView.class.getSimpleName();
    private SufaceTextureListener mSufaceTextureListener;
    private String mSurfaceTextureId;
    private SufaceTextureRenderListener mSufaceTextureRenderListener;
    private boolean mReportRender;

    public TTTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        // Non-opaque, so views behind this one show through until frames are drawn.
        setOpaque(false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        PviewLog.rv_d(TAG, "onSurfaceTextureAvailable...");
        if (mSufaceTextureListener != null) {
            // A fresh id each time lets the consumer tell a recreated surface from the previous
            // one.
            mSurfaceTextureId = UUID.randomUUID().toString();
            mSufaceTextureListener.surfaceTextureCreated(mSurfaceTextureId, surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        PviewLog.rv_d(TAG, "onSurfaceTextureDestroyed...");
        if (mSufaceTextureListener != null) {
            mSufaceTextureListener.surfaceTextureDestory(mSurfaceTextureId, surface);
        }
        // Re-arms the one-shot render notice, so the next surface reports its first frame again.
        mReportRender = false;
        // Returning true lets the framework release the SurfaceTexture, so listeners must stop
        // using it after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        PviewLog.rv_d(TAG, "onSurfaceTextureSizeChanged...");
        if (mSufaceTextureListener != null) {
            surface.setDefaultBufferSize(width, height);
            mSufaceTextureListener.surfaceTextureSizeChanged(mSurfaceTextureId, surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // The flag limits the notice to one per surface, though this runs on every frame update.
        if (mSufaceTextureRenderListener != null&&!mReportRender) {
            mSufaceTextureRenderListener.surfaceTextureRender();
            mReportRender = true;
        }
    }

    public void setmSufaceTextureListener(SufaceTextureListener mSufaceTextureListener) {
        this.mSufaceTextureListener = mSufaceTextureListener;
    }
    public void setmSufaceTextureRenderListener(SufaceTextureRenderListener mSufaceTextureRenderListener) {
        this.mSufaceTextureRenderListener = mSufaceTextureRenderListener;
    }

    public interface SufaceTextureListener {
        void surfaceTextureCreated(String id, SurfaceTexture surface, int width, int height);

        void surfaceTextureSizeChanged(String id, SurfaceTexture surface, int width, int height);

        void surfaceTextureDestory(String id, SurfaceTexture surface);
    }
    public interface SufaceTextureRenderListener{
         void surfaceTextureRender();
    }
}
