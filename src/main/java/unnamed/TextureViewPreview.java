/*
 * Shows camera preview frames through a TextureView and reports its surface to the PreviewImpl
 * base class. Surface callbacks record the new size, rebuild the display transform from
 * displayOrientation and notify the base class. When the surface is destroyed the size drops to
 * zero, and isReady turns false once the surface texture is gone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.selledex.live.R;
import com.torlelia.zhensuo.module.kyc.camera.size.PreviewImpl;

/**
 * A {@link PreviewImpl} that uses a {@link TextureView} internally.
 * 主要是将相机的数据绘制到这个UI里面来
 */
public class TextureViewPreview extends PreviewImpl {

    public final TextureView textureView;

    /**
     * Rotation in degrees read by configureTransform. 90 and 270 rotate through corner mapping,
     * 180 through a plain half-turn, and any other value leaves the identity matrix.
     */
    public int displayOrientation;

    public TextureViewPreview(Context context, ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout to it and returns the parent, so the
        // texture view is looked up inside that.
        final View view = View.inflate(context, com.torlelia.zhensuo.R.layout.ai_texture_view, parent);
        textureView = (TextureView) view.findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                //SurfaceTexture创建完成后回调用TextureViewPreview的onSurfaceTextureAvailable函数。
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                setSize(0, 0);
                return true;
            }
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void configureTransform() {
        Matrix matrix = new Matrix();
        // This is true for both 90 and 270. setPolyToPoly maps the four corners onto the same
        // width-by-height box. For 90, top-left goes to (0, height) and top-right goes to (0, 0).
        if (displayOrientation % 180 == 90) {
            // Rotate the camera preview when the screen is landscape.
            final int width = getWidth();
            final int height = getHeight();
            matrix.setPolyToPoly(
                    new float[]{
                            0f, 0f,
                            width, 0f,
                            0f, height,
                            width, height,
                    }, 0,
                    displayOrientation == 90 ?
                            // Clockwise
                            new float[]{
                                    0f, height,
                                    0f, 0f,
                                    width, height,
                                    width, 0f,
                            } : // Counter-clockwise
                            new float[]{
                                    width, 0f,
                                    width, height,
                                    0f, 0f,
                                    0f, height,
                            }, 0,
                    4);
        } else if (displayOrientation == 180) {
            // A half-turn about the centre. The division is integer, so a 101 px width pivots at
            // 50.
            matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
        }
        textureView.setTransform(matrix);
    }

    @Override
    public Class getOutputClass() {
        return SurfaceTexture.class;
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public boolean isReady() {
        return textureView.getSurfaceTexture() != null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }
}
