/*
 * Camera preview drawn on a VideoView's surface inside a SurfaceViewContainer that is inflated
 * into the given container. Layout changes report the container's size through setSize. Preview
 * parameters set the container's preview size and later fix the surface buffer to the preview
 * dimensions. Surface changes are forwarded once both preview dimensions are non-zero.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.wonderkiln.camerakit.PreviewImpl;
import com.wonderkiln.camerakit.SurfaceViewContainer;
import com.wonderkiln.camerakit.core.R;

public class SurfaceViewPreview extends PreviewImpl {

    public Context context;
    public ViewGroup container;
    public SurfaceViewContainer surfaceContainer;
    public VideoView videoView;
    /**
     * The last value passed to setDisplayOrientation.
     */
    public int orientation;

    public SurfaceViewPreview(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // With a non-null root, View.inflate attaches the layout and returns the container itself,
        // so the lookup below searches the whole container.
        final View view = View.inflate(context, R.layout.surface_view, container);
        surfaceContainer = view.findViewById(R.id.surface_view_container);
        // Every layout pass reports the current width and height again, keeping the stored size in
        // step with resizes.
        surfaceContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setSize(surfaceContainer.getWidth(), surfaceContainer.getHeight());
            }
        });
        videoView = surfaceContainer.findViewById(R.id.surface_view);
        // The callback is registered once, on the holder that getSurfaceHolder later returns.
        final SurfaceHolder surfaceHolder = videoView.getHolder();

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Skipped while isReady() is false, that is while getPreviewWidth() or
                // getPreviewHeight() is still zero.
                if (isReady()) dispatchSurfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @Override
    public Surface getSurface() {
        // Taken from the current holder, so it reflects whatever surface currently exists.
        return getSurfaceHolder().getSurface();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return videoView.getHolder();
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        orientation = displayOrientation;
        // The container receives the orientation so it can lay out the preview for that rotation.
        surfaceContainer.setDisplayOrientation(orientation);
    }

    @TargetApi(15)
    @Override
    public void setPreviewParameters(int width, int height, int format) {
        super.setPreviewParameters(width, height, format);
        // The container gets the preview size immediately, while the surface size is applied
        // later.
        surfaceContainer.setPreviewSize(new PreviewSize(width, height));
        // setFixedSize runs later on the container's UI queue, so getPreviewWidth() and
        // getPreviewHeight() are read then, not at this call.
        surfaceContainer.post(new Runnable() {
            @Override
            public void run() {
                getSurfaceHolder().setFixedSize(getPreviewWidth(), getPreviewHeight());
            }
        });
    }

    @Override
    public float getX() {
        // Position of the container's first child, so the container must hold at least one child;
        // getY below follows the same rule.
        return surfaceContainer.getChildAt(0).getX();
    }

    @Override
    public float getY() {
        return surfaceContainer.getChildAt(0).getY();
    }

    @Override
    public boolean isReady() {
        // Both dimensions come from setPreviewParameters through the base class and stay zero
        // until it is called.
        return getPreviewWidth() != 0 && getPreviewHeight() != 0;
    }

    /**
     * Exposes the VideoView whose holder supplies the preview surface.
     */
    public VideoView getVideoView() {
        return videoView;
    }

}
