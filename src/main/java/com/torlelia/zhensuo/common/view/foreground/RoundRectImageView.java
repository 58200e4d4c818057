/*
 * Draws an image view's bitmap clipped to a rounded rectangle, with the corner radius taken from
 * attributes or from setRadius. When the drawable holds a bitmap, onDraw hands it to
 * drawRoundRectBitmap. That method maps the bitmap into the view bounds through a shader matrix
 * and paints the rounded rectangle. Other drawables use the normal ImageView drawing.
 */
package com.torlelia.zhensuo.common.view.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torlelia.zhensuo.R;

public class RoundRectImageView extends AppCompatImageView {
    public static final int DEFAULT_BORDER_WIDTH = 0;
    public float radius = DEFAULT_BORDER_WIDTH;


        public RoundRectImageView(Context context) {
            super(context);
        }

        public void drawRoundRectBitmap(Canvas canvas, Bitmap bitmap) {
            Shader shader = new BitmapShader(bitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            RectF bmpRect = new RectF(0, 0, bw, bh);
            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio and centers the bitmap. For example, a 200×100 bitmap
            // in a 100×100 view scales by 0.5 to 100×50 and moves 25 down. CLAMP repeats the edge
            // pixels across the uncovered bands, so the rounded shape still fills the whole view.
            matrix.setRectToRect(bmpRect, rect, Matrix.ScaleToFit.CENTER);
            shader.setLocalMatrix(matrix);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            // The view's scaleType, padding and image matrix play no part in this path, because
            // the bitmap is fitted to the full view size.
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        @Override
        public void onDraw(Canvas canvas) {
            Drawable drawable = getDrawable();
            // Only a BitmapDrawable with a bitmap is drawn rounded; anything else is drawn normally.
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
               drawRoundRectBitmap(canvas, ((BitmapDrawable)drawable).getBitmap());
            }else {
                super.onDraw(canvas);
            }


        }

        public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLayout, 0, 0);
        radius = a.getDimensionPixelSize(3, DEFAULT_BORDER_WIDTH);
        a.recycle();
    }

        public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLayout, defStyleAttr, 0);
            // Index 3 of ForegroundLayout, read as whole pixels. The attribute constructors read the
            // radius. The one-argument constructor starts at 0 until setRadius is called.
            radius = a.getDimensionPixelSize(3, DEFAULT_BORDER_WIDTH);
            a.recycle();

        }
    public void setRadius(int radius) {
            this.radius=radius;
    }

}
