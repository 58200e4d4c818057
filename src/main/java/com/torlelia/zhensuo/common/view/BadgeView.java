package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An entry of the personal centre: an icon over its label, with a red badge at the icon's top
 * right. The badge shows the count (or a given text) when showNum is on, else a dot; a count of
 * 0 and no text hide it. Setters take effect on redraw().
 */
public class BadgeView extends TextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNum;
    private String badgeNumStr;
    private boolean showNum;
    private int badgeOffsetX;
    private int badgeOffsetY;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        badgePaint.setColor(Color.parseColor("#FF5A5A"));
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(dp(9));
    }

    public void setIconSrc(int drawableRes) {
        Drawable icon = drawableRes == 0 ? null : getResources().getDrawable(drawableRes);
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public void setBadgeNum(int badgeNum) {
        this.badgeNum = badgeNum;
        this.badgeNumStr = null;
    }

    /** A count already formatted for display, e.g. "99+". */
    public void setBadegNumStr(String badgeNumStr) {
        this.badgeNumStr = badgeNumStr;
        this.showNum = true;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    /** How far the badge sits left of and below the icon's top right corner, in pixels. */
    public void setBadgeLocation(int offsetX, int offsetY) {
        this.badgeOffsetX = offsetX;
        this.badgeOffsetY = offsetY;
    }

    public void redraw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean hasText = !TextUtils.isEmpty(badgeNumStr) && !"0".equals(badgeNumStr);
        if (badgeNum <= 0 && !hasText) {
            return;
        }
        Drawable icon = getCompoundDrawables()[1];
        float iconRight = icon == null ? getWidth() : (getWidth() + icon.getIntrinsicWidth()) / 2f;
        float iconTop = getPaddingTop();
        float cx = iconRight - badgeOffsetX;
        float cy = iconTop + badgeOffsetY;
        if (showNum) {
            String text = hasText ? badgeNumStr : (badgeNum > 99 ? "99+" : String.valueOf(badgeNum));
            float radius = dp(8);
            float half = Math.max(radius, numberPaint.measureText(text) / 2 + dp(4));
            canvas.drawRoundRect(cx - half, cy - radius, cx + half, cy + radius, radius, radius, badgePaint);
            Paint.FontMetrics fm = numberPaint.getFontMetrics();
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, numberPaint);
        } else {
            canvas.drawCircle(cx, cy, dp(4), badgePaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
