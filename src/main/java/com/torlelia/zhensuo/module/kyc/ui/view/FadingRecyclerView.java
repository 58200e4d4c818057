/*
 * Fades chosen horizontal bands of a RecyclerView by masking its drawn content with vertical
 * gradients. Each setShaderGradient call stores a band: a DST_IN paint plus a top and a bottom.
 * draw renders the list into an offscreen layer, paints each band over it so the gradient's alpha
 * scales the list's alpha, and then composites the result. Width and height come from
 * onSizeChanged and set the size of the layer and the width of each band.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FadingRecyclerView extends RecyclerView {


    /**
     * Bands accumulate: each setShaderGradient call appends one, and nothing here removes them, so
     * every frame draws them in the order they were added.
     */
    public List<FadeSegment> segments = new ArrayList<>();
    /**
     * Zero until the first size change, so before layout the layer and the bands are empty.
     */
    public int height;
    public int width;

    public FadingRecyclerView(Context context) {
        super(context);
    }


    @Override
    public void draw(Canvas canvas) {

        // The offscreen layer is required; without it, DST_IN would also erase whatever the parent
        // drew beneath this view.
        canvas.saveLayer(0, 0, width, height, null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.draw(canvas);

        for (int i = 0; i < segments.size(); i++) {
            // Each band spans the full width and masks only the pixels between its top and bottom;
            // the rest of the list is left untouched.
            canvas.drawRect(0, segments.get(i).top, width, segments.get(i).bottom, segments.get(i).paint);
        }

        // Restoring composites the masked layer back onto the parent canvas.
        canvas.restore();
    }

    public FadingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;

    }

    /**
     * One masked band in view coordinates, together with the paint that applies its gradient.
     */
    public class FadeSegment {

        public float top;
        public float bottom;
        public Paint paint;
    }

    /**
     * 添加一段纵向渐变
     */
    public void setShaderGradient(@ColorInt int topColor, @ColorInt int bottomColor, float top, float bottom) {

        // Example: a transparent top color, an opaque bottom color, top 0 and bottom 100 leave row
        // 0 invisible, row 50 at about half alpha and row 100 fully visible.
        LinearGradient linearGradient = new LinearGradient(0, top, 0, bottom,
                topColor,
                bottomColor,
                Shader.TileMode.CLAMP);
        FadeSegment segment = new FadeSegment();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // DST_IN keeps the list's pixels, scaled by the gradient's alpha, and ignores the
        // gradient's color channels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setShader(linearGradient);
        segment.paint = paint;
        segment.top = top;
        segment.bottom = bottom;
        segments.add(segment);
    }

    /**
     * 添加一段纵向渐变
     */
    public void setShaderGradient(int[] colors, float top, float bottom) {

        // A null positions array spreads the colors evenly between top and bottom.
        LinearGradient linearGradient = new LinearGradient(0, top, 0, bottom,
                colors,
                null,
                Shader.TileMode.CLAMP);
        FadeSegment segment = new FadeSegment();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setShader(linearGradient);
        segment.paint = paint;
        segment.top = top;
        segment.bottom = bottom;
        segments.add(segment);
    }

    /**
     * 添加一段纵向渐变
     */
    public void setShaderGradient(Shader shader, float top, float bottom) {
        // The shader is used as given, so its coordinates must already line up with top and
        // bottom.
        FadeSegment segment = new FadeSegment();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setShader(shader);
        segment.paint = paint;
        segment.top = top;
        segment.bottom = bottom;
        segments.add(segment);
    }

}
