package com.selledex.common.view.tablayout.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ColorEvaluator;
import unnamed.DensityUtils;

/**
 * The line under the selected tab. Mode 0 spans the whole tab, mode 1 the tab's text, mode 2 a
 * fixed lineWidth centred in the tab. While the pager scrolls the line slides (and its color
 * blends) toward the next tab.
 */
public class GMTabIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float xOffset;
    private float yOffset;
    private List<Integer> colors;
    private List<PositionData> positionDataList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public GMTabIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = DensityUtils.dp2px(context, 3.0);
        lineWidth = DensityUtils.dp2px(context, 10.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor(ColorEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        PositionData current = positionAt(position);
        PositionData next = positionAt(position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + xOffset;
            nextLeftX = next.mLeft + xOffset;
            rightX = current.mRight - xOffset;
            nextRightX = next.mRight - xOffset;
        } else if (mode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + xOffset;
            nextLeftX = next.mContentLeft + xOffset;
            rightX = current.mContentRight - xOffset;
            nextRightX = next.mContentRight - xOffset;
        } else {
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            rightX = current.mLeft + (current.width() + lineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        }
        lineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
        lineRect.right = rightX + (nextRightX - rightX) * positionOffset;
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    /** The tab at index; past either end, the end tab shifted by whole tab widths. */
    private PositionData positionAt(int index) {
        int last = positionDataList.size() - 1;
        if (index >= 0 && index <= last) {
            return positionDataList.get(index);
        }
        PositionData ref = positionDataList.get(index < 0 ? 0 : last);
        int shift = (index < 0 ? index : index - last) * ref.width();
        PositionData data = new PositionData();
        data.mLeft = ref.mLeft + shift;
        data.mTop = ref.mTop;
        data.mRight = ref.mRight + shift;
        data.mBottom = ref.mBottom;
        data.mContentLeft = ref.mContentLeft + shift;
        data.mContentTop = ref.mContentTop;
        data.mContentRight = ref.mContentRight + shift;
        data.mContentBottom = ref.mContentBottom;
        return data;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /** The line's colors, one a tab in turn; the line blends between them as the pager scrolls. */
    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
    }

    /** One color for every tab, shown at once. */
    public void setColor(int color) {
        setColors(color);
        paint.setColor(color);
        invalidate();
    }

    public Paint getPaint() {
        return paint;
    }
}
