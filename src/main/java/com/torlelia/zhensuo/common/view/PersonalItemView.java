/*
 * Builds one list row in code: a left icon, a single-line title, a right icon that falls back to a
 * gray arrow, and a bottom divider line, all placed with RelativeLayout rules. Each constructor
 * calls initDefaultValues, then initAttrs when attributes exist, then init. The order matters:
 * defaults are read from dimension resources first so XML attributes can fall back to them, and
 * init then reads the resulting fields to create and add the child views. Each public setter
 * updates both the stored field and the matching child view, so the setters rely on init having
 * created the children, which every constructor does.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class PersonalItemView extends RelativeLayout {

    /**
     * Opaque black in ARGB, used when no title color attribute is given.
     */
    private static final int DEFAULT_TITLE_TEXT_COLOR = 0xFF000000;
    /**
     * Fixed child ids let the RelativeLayout rules place views relative to one another; the bottom
     * line gets no id because no rule refers to it.
     */
    private static final int ID_LEFT_ICON = 1;
    private static final int ID_RIGHT_ICON = 2;
    private static final int ID_TITLE = 3;

    /**
     * Literal fallbacks; initDefaultValues overwrites them from dimension resources during
     * construction.
     */
    private int defaultBottomLineHeight = 2;
    private int defaultBottomLineMarginTop = 55;
    private int defaultBottomLineMarginBottom = 0;
    private float defaultTitleTextSize = 15;
    private int defaultTitleTextPaddingLeft = 10;
    private int defaultTitleTextPaddingRight = 10;
    private int defaultLeftIconMarginLeft = 20;
    private int defaultRightIconMarginRight = 20;

    /**
     * These initializers run before any constructor body, so they capture the literal values above
     * (for example 2, 55 and 15), not the resource values. Only initAttrs replaces them.
     */
    private int bottomLineHeight = defaultBottomLineHeight;
    private int bottomLineMarginTop = defaultBottomLineMarginTop;
    private int bottomLineMarginBottom = defaultBottomLineMarginBottom;
    private Drawable leftIconDrawable = null;
    private Drawable rightIconDrawable = null;
    private Drawable bottomLineDrawable = null;
    private String titleText = null;
    private float titleTextSize = defaultTitleTextSize;
    private int titleTextColor = DEFAULT_TITLE_TEXT_COLOR;
    private int titleTextPaddingLeft = defaultTitleTextPaddingLeft;
    private int titleTextPaddingRight = defaultTitleTextPaddingRight;

    private ImageView leftIconImageView;
    private ImageView bottomLineImageView;
    private ImageView rightIconImageView;
    private TextView titleTextView;
    private boolean bottomLineShow = true;

    public PersonalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaultValues(context);
        initAttrs(context, attrs);
        init(context);
    }

    private void init(Context context) {

        //设置leftIcon到最左边
        LayoutParams leftIconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftIconLayoutParams.addRule(CENTER_VERTICAL);
        leftIconLayoutParams.leftMargin = defaultLeftIconMarginLeft;
        leftIconImageView = new ImageView(context);
        leftIconImageView.setId(ID_LEFT_ICON);
        leftIconImageView.setLayoutParams(leftIconLayoutParams);
        if (leftIconDrawable != null) {
            leftIconImageView.setImageDrawable(leftIconDrawable);
        }

        //设置rightIcon到最右边
        LayoutParams rightIconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightIconLayoutParams.addRule(CENTER_VERTICAL);
        rightIconLayoutParams.rightMargin = defaultRightIconMarginRight;
        rightIconImageView = new ImageView(context);
        rightIconImageView.setId(ID_RIGHT_ICON);
        rightIconImageView.setLayoutParams(rightIconLayoutParams);
        if (rightIconDrawable != null) {
            rightIconImageView.setImageDrawable(rightIconDrawable);
        } else {
            // With no right-icon attribute the row shows arrow_right_gray. The setter works here
            // because rightIconImageView was assigned just above.
            setRightIconDrawable(getResources().getDrawable(R.drawable.arrow_right_gray));
        }

        //设置bottomLine在leftIconImageView的下部
        LayoutParams bottomLineLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, bottomLineHeight);
        bottomLineLayoutParams.addRule(RelativeLayout.BELOW, ID_LEFT_ICON);
        bottomLineLayoutParams.topMargin = bottomLineMarginTop;
        bottomLineLayoutParams.bottomMargin = bottomLineMarginBottom;
        bottomLineImageView = new ImageView(context);
        bottomLineImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomLineImageView.setLayoutParams(bottomLineLayoutParams);
        if (bottomLineDrawable != null) {
            bottomLineImageView.setImageDrawable(bottomLineDrawable);
        } else {
            // When no line drawable attribute is given, the line resource is used;
            // bottomLineImageView already exists at this point, so the setter can apply it.
            setBottomLineDrawable(getResources().getDrawable(R.drawable.line));
        }
        // In init a hidden line uses INVISIBLE and keeps its space, whereas
        // setBottomLineShow(false) uses GONE and removes it from the layout.
        if (bottomLineShow) {
            bottomLineImageView.setVisibility(VISIBLE);
        } else {
            bottomLineImageView.setVisibility(INVISIBLE);
        }

        //设置titleTextView在中间
        LayoutParams titleTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title fills the space between the two icons. Being single-line with END ellipsis, a
        // long title is cut with an ellipsis before the right icon.
        titleTextLayoutParams.addRule(LEFT_OF, ID_RIGHT_ICON);
        titleTextLayoutParams.addRule(RIGHT_OF, ID_LEFT_ICON);
        titleTextLayoutParams.addRule(CENTER_VERTICAL);
        titleTextView = new TextView(context);
        titleTextView.setSingleLine(true);
        titleTextView.setId(ID_TITLE);
        titleTextView.setLayoutParams(titleTextLayoutParams);
        titleTextView.setTextSize(titleTextSize);
        titleTextView.setTextColor(titleTextColor);
        // Only horizontal padding is applied; vertical padding is always zero.
        titleTextView.setPadding(titleTextPaddingLeft, 0, titleTextPaddingRight, 0);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (titleText != null) {
            titleTextView.setText(titleText);
        }

        // Children are drawn in the order they are added, so the title is drawn last, on top of
        // the others.
        addView(leftIconImageView);
        addView(rightIconImageView);
        addView(bottomLineImageView);
        addView(titleTextView);

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by their position in the PersonalItem styleable array, not by the
        // generated index constants. Each number must keep matching the attribute order in that
        // declaration.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonalItem);
        bottomLineHeight = (int) typedArray.getDimension(1, defaultBottomLineHeight);
        bottomLineDrawable = typedArray.getDrawable(0);
        bottomLineMarginTop = (int) typedArray.getDimension(3, defaultBottomLineMarginTop);
        bottomLineMarginBottom = (int) typedArray.getDimension(2, defaultBottomLineMarginBottom);
        bottomLineShow = typedArray.getBoolean(4, true);

        leftIconDrawable = typedArray.getDrawable(6);
        rightIconDrawable = typedArray.getDrawable(7);
        titleText = typedArray.getString(10);
        // getDimension returns pixels, while TextView.setTextSize(float) expects sp, so the value
        // is divided by scaledDensity. For example, 45 px at scaledDensity 3 becomes 15 sp.
        titleTextSize = typedArray.getDimension(11, defaultTitleTextSize)
                / context.getResources().getDisplayMetrics().scaledDensity;
        titleTextColor = typedArray.getColor(5, DEFAULT_TITLE_TEXT_COLOR);
        titleTextPaddingLeft = (int) typedArray.getDimension(8, defaultTitleTextPaddingLeft);
        titleTextPaddingRight = (int) typedArray.getDimension(9, defaultTitleTextPaddingRight);

        // recycle hands the TypedArray back to the framework; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * The cast truncates the pixel dimension toward zero, so 2.5 becomes 2.
     */
    private int getDimension(Resources resources, int dimenRes) {
        return (int) resources.getDimension(dimenRes);
    }

    private void initDefaultValues(Context context) {
        // Uses the view's own resources; the context parameter is not read.
        Resources resources = getResources();
        defaultBottomLineHeight = getDimension(resources, R.dimen.piv_bottom_line_height);
        defaultBottomLineMarginTop = getDimension(resources, R.dimen.piv_bottom_line_margin_top);
        defaultBottomLineMarginBottom = getDimension(resources, R.dimen.piv_bottom_line_margin_bottom);
        // This holds pixels, which initAttrs divides by scaledDensity just like an attribute
        // value.
        defaultTitleTextSize = getDimension(resources, R.dimen.piv_title_text_size);
        defaultTitleTextPaddingLeft = getDimension(resources, R.dimen.piv_title_text_padding_left);
        defaultTitleTextPaddingRight = getDimension(resources, R.dimen.piv_title_text_padding_right);
        defaultLeftIconMarginLeft = getDimension(resources, R.dimen.piv_left_icon_margin_left);
        defaultRightIconMarginRight = getDimension(resources, R.dimen.piv_right_icon_margin_right);
    }

    public void setBottomLineDrawable(Drawable bottomLineDrawable) {
        this.bottomLineDrawable = bottomLineDrawable;
        bottomLineImageView.setImageDrawable(bottomLineDrawable);
    }

    public void setBottomLineHeight(int bottomLineHeight) {
        this.bottomLineHeight = bottomLineHeight;
        // Replaces the divider's layout params wholesale. The new params anchor it to the parent's
        // bottom and drop the BELOW rule and the top and bottom margins set in init.
        LayoutParams bottomLineLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, this.bottomLineHeight);
        bottomLineLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomLineLayoutParams.addRule(CENTER_VERTICAL);
        bottomLineImageView.setLayoutParams(bottomLineLayoutParams);
    }

    public void setBottomLineShow(boolean bottomLineShow) {
        this.bottomLineShow = bottomLineShow;
        if (bottomLineShow) {
            bottomLineImageView.setVisibility(VISIBLE);
        } else {
            bottomLineImageView.setVisibility(GONE);
        }

    }

    public void setLeftIconDrawable(Drawable leftIconDrawable) {
        this.leftIconDrawable = leftIconDrawable;
        leftIconImageView.setImageDrawable(leftIconDrawable);
    }

    public void setRightIconDrawable(Drawable rightIconDrawable) {
        this.rightIconDrawable = rightIconDrawable;
        rightIconImageView.setImageDrawable(rightIconDrawable);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleTextView.setText(titleText);
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        titleTextView.setTextColor(titleTextColor);
    }

    public void setTitleTextPaddingLeft(int titleTextPaddingLeft) {
        this.titleTextPaddingLeft = titleTextPaddingLeft;
        titleTextView.setPadding(titleTextPaddingLeft, 0, titleTextPaddingRight, 0);
    }

    public void setTitleTextPaddingRight(int titleTextPaddingRight) {
        this.titleTextPaddingRight = titleTextPaddingRight;
        titleTextView.setPadding(titleTextPaddingLeft, 0, titleTextPaddingRight, 0);
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        titleTextView.setTextSize(titleTextSize);
    }

    public PersonalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultValues(context);
        initAttrs(context, attrs);
        init(context);
    }

    /**
     * Without attributes initAttrs is skipped. Title size, line height, line margins and title
     * padding therefore keep the literal field initializers, while the icon margins still come
     * from initDefaultValues.
     */
    public PersonalItemView(Context context) {
        super(context);
        initDefaultValues(context);
        init(context);
    }

}
