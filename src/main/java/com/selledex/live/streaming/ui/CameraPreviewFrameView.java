package com.selledex.live.streaming.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The anchor's camera preview surface: a tap focuses (onSingleTapUp), a pinch zooms
 * (onZoomValueChanged with the scale factor).
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    private Listener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener != null && listener.onSingleTapUp(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener != null && listener.onZoomValueChanged(detector.getScaleFactor());
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureDetector.onTouchEvent(event)) {
            return scaleDetector.onTouchEvent(event);
        }
        return true;
    }
}
