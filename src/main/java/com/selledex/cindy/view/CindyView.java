package com.selledex.cindy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selledex.cindy.bean.LandmarkBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The eyelid simulator: the face photo scaled to the view, with each added layer's bitmap drawn
 * over its eye, fitted to the eye's landmark outline.
 */
public class CindyView extends View {

    /** One overlay: which eye of the landmarks it covers. */
    public abstract static class Layer {
        public final String name;

        protected Layer(String name) {
            this.name = name;
        }

        /** The eye outline of this layer, in photo pixels. */
        public abstract float[][] eyePoints(LandmarkBean landmark);
    }

    private final Map<Layer, Bitmap> layers = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap destImage;
    private LandmarkBean landmark;

    public CindyView(Context context) {
        super(context);
    }

    public CindyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDestImage(Bitmap image, LandmarkBean landmark) {
        this.destImage = image;
        this.landmark = landmark;
        invalidate();
    }

    public void addLayer(Layer layer, Bitmap bitmap) {
        if (layer == null || bitmap == null) {
            return;
        }
        layers.put(layer, bitmap);
        invalidate();
    }

    public void removeLayer(Layer layer) {
        if (layer != null && layers.remove(layer) != null) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destImage == null) {
            return;
        }
        float scaleX = (float) getWidth() / destImage.getWidth();
        float scaleY = (float) getHeight() / destImage.getHeight();
        canvas.drawBitmap(destImage, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        if (landmark == null) {
            return;
        }
        for (Map.Entry<Layer, Bitmap> entry : layers.entrySet()) {
            RectF eye = bounds(entry.getKey().eyePoints(landmark));
            if (eye == null) {
                continue;
            }
            RectF dst = new RectF(eye.left * scaleX, eye.top * scaleY, eye.right * scaleX, eye.bottom * scaleY);
            canvas.drawBitmap(entry.getValue(), null, dst, paint);
        }
    }

    private static RectF bounds(float[][] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        RectF rect = new RectF(points[0][0], points[0][1], points[0][0], points[0][1]);
        for (float[] p : points) {
            rect.union(p[0], p[1]);
        }
        return rect;
    }

    /** Writes the bitmap as JPEG into the cache directory under fileName; its path, or null. */
    public String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
