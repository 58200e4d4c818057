/*
 * A text view whose compound drawables take their sizes from XML attributes rather than their own.
 * initView reads a width and height for each side, where 0 means the drawable's intrinsic size. On
 * each size change, onSizeChanged re-bounds every drawable present through setDrawable and sets
 * them again with setCompoundDrawables. When alignFirstCenter is set, left and right drawables are
 * moved up toward the first text line, and a top drawable is moved sideways.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.torlelia.zhensuo.R;

/**
 * desc: 修改TextView左边的图片宽高，顶部、底部、右边图片的宽高大小
 */
public class TopicTextViewDrawable extends AppCompatTextView {

    /**
     * 控件大小
     */
    private int mWidth, mHeight;
    /**
     * 上下左右图片大小
     */
    private int drawableLeftWidth, drawableTopWidth, drawableRightWidth, drawableBottomWidth;
    /**
     * Heights per side in pixels; 0 keeps the intrinsic size.
     */
    private int drawableLeftHeight, drawableTopHeight, drawableRightHeight, drawableBottomHeight;
    /**
     * Moves side drawables toward the first line and a top drawable sideways; see setDrawable.
     */
    private boolean alignFirstCenter = false;
    private boolean isDwMath_content = false;

    public TopicTextViewDrawable(Context context) {
        this(context, null);
    }

    public TopicTextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain to this one.
     */
    public TopicTextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopicTextViewDrawable);
        try {
            drawableLeftWidth = a.getDimensionPixelSize(R.styleable.TopicTextViewDrawable_drawableLeftWidth, 0);
            drawableTopWidth = a.getDimensionPixelSize(R.styleable.TopicTextViewDrawable_drawableTopWidth, 0);
            drawableRightWidth = a.getDimensionPixelSize(R.styleable.TopicTextViewDrawable_drawableRightWidth, 0);
            drawableBottomWidth = a.getDimensionPixelSize(R.styleable.TopicTextViewDrawable_drawableBottomWidth, 0);
            drawableLeftHeight = a.getDimensionPixelSize(R.styleable.TopicTextViewDrawable_drawableLeftHeight, 0);
            drawableTopHeight = a.getDimensionPixelSize(R.styleable.TopicTextViewDrawable_drawableTopHeight, 0);
            drawableRightHeight = a.getDimensionPixelSize(R.styleable.TopicTextViewDrawable_drawableRightHeight, 0);
            drawableBottomHeight = a.getDimensionPixelSize(R.styleable.TopicTextViewDrawable_drawableBottomHeight, 0);
            alignFirstCenter = a.getBoolean(R.styleable.TopicTextViewDrawable_alignFirstCenter, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    /**
     * 图片的居中处理
     *
     * @param drawable 上下左右的图片
     * @param gravity 0：左，1：上，2：右，3：下
     * @param drawableWidth 图片的宽度
     * @param drawableHeight 图片的高度
     */
    private void setDrawable(Drawable drawable, int gravity, int drawableWidth, int drawableHeight) {
        // 0 here means no size was given in XML, so the drawable's own size is used.
        if (drawableWidth == 0) {
            drawableWidth = drawable.getIntrinsicWidth();
        }
        if (drawableHeight == 0) {
            drawableHeight = drawable.getIntrinsicHeight();
        }
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        switch (gravity) {
            case 0://left
            case 2://right
                if (alignFirstCenter) {
                    // Lifts the drawable from the center of the text block to the center of the
                    // first line. Example: line height 40 and 3 lines give 20 - 120 / 2 + 1 = -39;
                    // a single line gives 1.
                    top = getLineHeight() / 2 - getLineCount() * getLineHeight() / 2 + 1;
                }
                bottom = top + drawableHeight;
                right = left + drawableWidth;
                break;
            case 1://top
                if (alignFirstCenter) {
                    // Moves the drawable left by half the difference between view width and
                    // drawable width; a 24 px drawable in a 300 px view gets left = 12 - 150 =
                    // -138.
                    left = drawableWidth / 2 - mWidth / 2;
                }
                right = left + drawableWidth;
                bottom = top + drawableHeight;
                break;
            // Bottom drawables are only resized, never shifted.
            case 3://bottom
                right = left + drawableWidth;
                bottom = top + drawableHeight;
                break;
        }
        // Only the bounds change here; they take effect when onSizeChanged passes the drawables to
        // setCompoundDrawables.
        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored before setDrawable runs, because the top-drawable case reads mWidth.
        mWidth = w;
        mHeight = h;
        // The array order left, top, right, bottom matches the gravity codes 0 to 3 passed below.
        Drawable[] coumpoundDrawables = getCompoundDrawables();

        Drawable drawableLeft = coumpoundDrawables[0];
        Drawable drawableTop = coumpoundDrawables[1];
        Drawable drawableRight = coumpoundDrawables[2];
        Drawable drawableBottom = coumpoundDrawables[3];
        if (drawableLeft != null) {
            setDrawable(drawableLeft, 0, drawableLeftWidth, drawableLeftHeight);
        }
        if (drawableTop != null) {
            setDrawable(drawableTop, 1, drawableTopWidth, drawableTopHeight);
        }
        if (drawableRight != null) {
            setDrawable(drawableRight, 2, drawableRightWidth, drawableRightHeight);
        }
        if (drawableBottom != null) {
            setDrawable(drawableBottom, 3, drawableBottomWidth, drawableBottomHeight);
        }
        // Setting the drawables again makes the view use the new bounds; drawables replaced later
        // keep their own bounds until the next size change.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }
}
