/*
 * An image view that plays animated GIFs and can mask its content to rounded corners or a circle.
 * init reads the shape mode and corner radii from attributes, onLayout turns them into an
 * eight-value radius array and sizes a RoundRectShape, and onDraw paints that shape with a DST_OUT
 * paint to erase the image outside the outline. setImageUrl loads a URL through Universal Image
 * Loader, then reopens the cached file as a GifDrawable, and attach and detach start and stop its
 * animation. Radius setters only take effect at the next layout whose bounds change.
 */
package com.selledex.live.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selledex.live.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;

import unnamed.AppGlobals;

public class GifImageView extends pl.droidsonroids.gif.GifImageView {

    /**
     * 默认模式，矩形
     */
    public int shapeMode = 0;
    /**
     * 圆形模式
     */
    public float circleRadius = 0;
    /**
     * Per-corner radii, used in shape mode 1 only while radius is 0.
     */
    public float bottomLeftRadius = 0;
    public float topLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomRightRadius = 0;
    /**
     * A non-zero value applies to all four corners and overrides the per-corner radii.
     */
    public float radius = 0;
    /**
     * Holds x,y pairs in the order top-left, top-right, bottom-right, bottom-left, as
     * RoundRectShape expects.
     */
    public float[] cornerRadii = new float[8];
    /**
     * Stays null until the first layout with changed bounds, so any draw before that is left
     * unmasked.
     */
    public Shape clipShape;
    public Paint paint;
    /**
     * Null until a load completes; gifIsRunning, startGif and stopGif all check for that.
     */
    public GifDrawable gifDrawable;

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Marked final because it is called from the constructor.
     */
    public final void init(AttributeSet attrs) {
        // An offscreen hardware layer keeps the DST_OUT mask confined to this view's pixels instead
        // of punching through the window behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            // A missing shape_mode attribute gives mode 1 (rounded rectangle), but a view built
            // without attrs keeps the field default 0 and is never masked.
            shapeMode = typedArray.getInt(com.selledex.uikit.R.styleable.RoundedImageView_shape_mode, 1);
            this.bottomLeftRadius = typedArray.getDimension(com.selledex.uikit.R.styleable.RoundedImageView_bottomLeft, 0);
            this.topLeftRadius = typedArray.getDimension(com.selledex.uikit.R.styleable.RoundedImageView_topLeft, 0);
            this.topRightRadius = typedArray.getDimension(com.selledex.uikit.R.styleable.RoundedImageView_topRight, 0);
            this.bottomRightRadius = typedArray.getDimension(com.selledex.uikit.R.styleable.RoundedImageView_bottomRight, 0);
            this.radius = typedArray.getDimension(com.selledex.uikit.R.styleable.RoundedImageView_radius, 0);
            // The TypedArray has to be recycled after its values are read.
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        // DST_OUT clears the drawn image where the mask is painted: the corners outside the rounded
        // outline. Black just supplies full alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts playback when the view is attached again; before any load, gifDrawable is null
        // and nothing happens.
        if (!gifIsRunning()) {
            startGif();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gifIsRunning()) {
            stopGif();
        }
    }

    public boolean gifIsRunning() {
        if (gifDrawable == null) {
            return false;
        } else {
            return gifDrawable.isRunning();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The count is taken before save(), so restoreToCount undoes this save and any saves that
        // super.onDraw leaves behind.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        // Modes other than 1 and 2 draw the image with no mask.
        if (shapeMode == 1 || shapeMode == 2) {
            if (clipShape != null) {
                clipShape.draw(canvas, paint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Radii are rebuilt only when the bounds change.
        if (changed) {
            if (shapeMode == 1) {
                // Example: radius 8 fills all eight entries with 8; with radius 0 and topLeft 4,
                // only entries 0 and 1 become 4.
                if (0 != radius) {
                    Arrays.fill(cornerRadii, radius);
                } else {
                    cornerRadii[0] = cornerRadii[1] = topLeftRadius;
                    cornerRadii[2] = cornerRadii[3] = topRightRadius;
                    cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
                    cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
                }
            } else if (shapeMode == 2) {
                // Half the shorter side: a 100x60 view gets 30 on every corner, which gives a
                // stadium shape unless the view is square.
                circleRadius = Math.min(getWidth(), getHeight()) / 2.0f;
                Arrays.fill(cornerRadii, circleRadius);
            }
            if (clipShape == null) {
                // cornerRadii is passed as the inner radii, with zero outer radii and a zero
                // inset, so the filled shape is the rectangle minus the rounded outline: just the
                // corners that DST_OUT erases.
                clipShape = new RoundRectShape(new float[8], new RectF(), cornerRadii);
            }
            // Resizing rebuilds the shape's path for the current view size.
            clipShape.resize(getWidth(), getHeight());
        }
    }

    /**
     * The parameter order is top-left, bottom-left, top-right, bottom-right; no relayout is
     * requested.
     */
    public void setCornerRadius(float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    /**
     * Uses the app-wide display options.
     */
    public void setImageUrl(String streamUrl) {
        setImageUrl(streamUrl, AppGlobals.DISPLAY_OPTIONS);
    }

    public void setImageUrl(final String streamUrl, DisplayImageOptions options) {
        // A null or empty URL returns early and leaves the current image in place.
        if (TextUtils.isEmpty(streamUrl)) {
            return;
        }
        ImageLoader.getInstance().displayImage(streamUrl, this, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    // The loaded bitmap is replaced with a GifDrawable read from the file the
                    // loader cached; any failure here is printed, and the loader's bitmap stays.
                    gifDrawable = new GifDrawable(ImageLoader.getInstance().getDiskCache().get(imageUri).getAbsolutePath());
                    setImageDrawable(gifDrawable);
                    startGif();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * The isPlaying check means repeated calls never restart a GIF that is already playing.
     */
    public void startGif() {
        if (gifDrawable != null && !gifDrawable.isPlaying()) {
            gifDrawable.start();
        }
    }

    public void stopGif() {
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.stop();
        }
    }

    public GifDrawable getGifDrawable() {
        return gifDrawable;
    }

    /**
     * Applies only in shape mode 1, and only at the next layout whose bounds change.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
