/*
 * A single-line, bold, 16sp text title for MagicIndicator that switches between a normal and a
 * selected text color as tabs are selected, deselected or scrolled. Both colors are int fields
 * that start at 0, which is fully transparent, so callers set them before the first selection
 * callback. The content bounds it reports span the measured text width, centered in the view, and
 * the font's full height, so an indicator can size itself to the text rather than to the whole
 * tab.
 */
package com.selledex.common.view.tablayout.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

import unnamed.ColorEvaluator;
import unnamed.DensityUtils;

/**
 * 用于设置选中和非选中的文字颜色
 */
public class GMTabTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    public int normalColor;
    public int selectedColor;

    /**
     * Used for both the left and right padding; it is assigned before init runs, because init
     * reads it in setPadding.
     */
    public int horizontalPadding;

    public GMTabTitleView(Context context) {
        super(context, null);

        horizontalPadding = DensityUtils.dp2px(context, 14.0);
        init(context, "CENTER");
    }

    public GMTabTitleView(Context context, int padding) {
        super(context, null);

        this.horizontalPadding = padding;
        init(context, "CENTER");
    }

    public GMTabTitleView(Context context, int padding, String gravity) {
        super(context, null);

        this.horizontalPadding = padding;
        init(context, gravity);
    }

    /**
     * Any gravity other than "CENTER_HORIZONTAL", null included, gives Gravity.CENTER.
     */
    public final void init(Context context, String gravity) {

        if (TextUtils.equals(gravity, "CENTER_HORIZONTAL")) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            setGravity(Gravity.CENTER);
        }
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setEllipsize(TextUtils.TruncateAt.END);
    }


    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Selection bolds the text and deselection restores normal weight, replacing the bold
        // typeface that init sets.
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // leavePercent goes to ColorEvaluator with the selected color as start and the normal
        // color as end; onEnter swaps the two.
        setTextColor(ColorEvaluator.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(enterPercent, normalColor, selectedColor));
    }


    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public int getContentLeft() {
        // Text bounds come from the current paint and text, so they follow size and typeface
        // changes. For example, a 100px-wide view at left 300 with 40px of text gives left 330 and
        // right 370.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        return getLeft() + getWidth() / 2 - bound.width() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Vertical bounds use the font's top-to-bottom height around the view's middle, regardless
        // of the actual glyphs, and are not offset by getTop. For example, height 120 and a font
        // height of 40 give top 40 and bottom 80.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        return getLeft() + getWidth() / 2 + bound.width() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
