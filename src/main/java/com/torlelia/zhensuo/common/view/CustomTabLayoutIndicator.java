/*
 * A Drawable that paints a bitmap marker centred under a tab layout's current indicator span.
 * draw() reads the int fields indicatorLeft and indicatorRight from the given view's own class by
 * reflection, then centres the bitmap on their midpoint and places its top 2 * paddingTop above
 * the view's bottom.
 */
package com.torlelia.zhensuo.common.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;

import java.lang.reflect.Field;

public class CustomTabLayoutIndicator extends Drawable {

    public float paddingTop;//文字上方距顶部距离
    public View view;//传入的tabLayout
    public float paddingLeft;//宽度变化
    public Paint paint;
    private Bitmap tabIndicator;


    public CustomTabLayoutIndicator(View tabLayout) {
        view = tabLayout;
        paint = new Paint();
        paint.setColor(0xFF6DA9FF);
        // Converts dp to pixels: at density 3, paddingTop is 15 px, so the bitmap top sits 30 px
        // above the bottom.
        float density = tabLayout.getResources().getDisplayMetrics().density;
        paddingLeft = 0 * density;
        paddingTop = 5 * density;
        tabIndicator = BitmapFactory.decodeResource(
                tabLayout.getResources(), R.drawable.indicator_tab_home_fragment_tablayout);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int indicatorLeft = getIntValue("indicatorLeft");
        int indicatorRight = getIntValue("indicatorRight");
        int bottom = view.getHeight();

        // Example: left 100 and right 300 give centre 200; a 40 px wide bitmap is drawn from x
        // 180.
        if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
            float center = indicatorLeft + (indicatorRight - indicatorLeft) * 0.5f;
            canvas.drawBitmap(tabIndicator, center - tabIndicator.getWidth() * 0.5f, bottom - 2 * paddingTop, new Paint());
        }



    }

    /**
     * Alpha and color filter are ignored; getOpacity returns 0, which is PixelFormat.UNKNOWN.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * 获取私有变量
     */
    public int getIntValue(String name) {
        // getDeclaredField searches only the exact runtime class, not its superclasses. Any
        // failure returns 0; with both fields at 0, the right > left check fails and draw() paints
        // nothing.
        int i = 0;
        try {
            Field indicatorLeftField = view.getClass().getDeclaredField(name);
            indicatorLeftField.setAccessible(true);
            i = (Integer) indicatorLeftField.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
