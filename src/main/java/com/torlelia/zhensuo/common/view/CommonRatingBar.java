/*
 * Draws a row of star images as child ImageViews and lets a tap or a call to setRating pick how
 * many are lit, with at most one half star after the lit ones. initialize reads the styled
 * attributes and turns the starting value into a whole count plus a half-star flag. drawChildren
 * then builds one ImageView per star, tagged with its zero-based index. Later changes never
 * rebuild these children; onClick and setRating update mRatingStars and mContainHalfStar, then
 * repaint the existing images through redrawStars or cleanRating.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;

import com.torlelia.zhensuo.R;

import java.math.BigDecimal;

public class CommonRatingBar extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Descriptions handed to the listener, indexed by the zero-based star index; null until
     * setRatingDescribe is called.
     */
    private String[] mRatingDescribe;
    private int mTotalStars;
    /**
     * Left margin in pixels placed before every star except the first.
     */
    private int mSpecing;
    /**
     * Star width and height in pixels; 0 makes createStart use WRAP_CONTENT instead.
     */
    private int mStarWidth;
    private int mStarHeight;

    @DrawableRes private int mDrawableNormal;
    @DrawableRes private int mDrawableSelected;
    @DrawableRes private int mDrawableHalf;
    private OnRatingBarChangeListener mRatingBarChangeListener;
    private int mRatingStars;
    /**
     * One-shot flag: the next unlit star painted becomes the half star and the flag is cleared, so
     * each pass draws at most one half star.
     */
    private boolean mContainHalfStar = false;
    /**
     * Set by both setClickable and setEnabled, so whichever of them was called last decides
     * whether taps change the rating.
     */
    private boolean mStarClickable = true;

    private static final float DEFAULT_RATING_STARS = 0.0f;
    private static final int DEFAULT_TOTAL_STARS = 5;

    public CommonRatingBar(Context context) {
        this(context, null);
    }

    public CommonRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        // indices into R.styleable.CommonRatingBar
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonRatingBar);
        mTotalStars = a.getInt(7, DEFAULT_TOTAL_STARS);
        float rateFloat = a.getFloat(3, DEFAULT_RATING_STARS);
        // Sizes are cut down to whole pixels; an unset size stays 0 and becomes WRAP_CONTENT.
        mSpecing = (int) a.getDimension(4, 0);
        mStarWidth = (int) a.getDimension(6, 0);
        mStarHeight = (int) a.getDimension(5, 0);
        mDrawableNormal = a.getResourceId(1, R.drawable.common_star_normal);
        mDrawableSelected = a.getResourceId(2, R.drawable.common_star_selected);
        mDrawableHalf = a.getResourceId(0, R.drawable.common_star_half);

        // The starting value is capped at the star count, e.g. 7.0 with 5 stars becomes 5.
        if (rateFloat > mTotalStars) {
            rateFloat = mTotalStars;
        }
        mRatingStars = (int) rateFloat;

        // Here any fraction at all gives a half star, so 2.2 gives 2 lit stars and a half third,
        // unlike the thresholds in setRating.
        if (rateFloat > mRatingStars) {
            mContainHalfStar = true;
        }
        a.recycle();
        // Children are built only here, so later changes to the total, the sizes or the spacing do
        // not alter the row.
        drawChildren();
    }

    private void drawChildren() {
        // A zero or negative total leaves the view without children.
        if (mTotalStars <= 0) {
            return;
        }
        for (int i = 0; i < mTotalStars; i++) {
            // The first star gets no left margin, so spacing falls only between stars.
            if (i == 0) {
                if (i < mRatingStars) {
                    addView(createStart(true, i, false));
                } else if (mContainHalfStar) {
                    // Clearing the flag here keeps the half image to the first star past the lit
                    // ones.
                    mContainHalfStar = false;
                    addView(createStart(false, i, true));
                } else {
                    addView(createStart(false, i, false));
                }
            } else {
                if (i < mRatingStars) {
                    addView(createStart(mSpecing, true, i, false));
                } else if (mContainHalfStar) {
                    mContainHalfStar = false;
                    addView(createStart(mSpecing, false, i, true));
                } else {
                    addView(createStart(mSpecing, false, i, false));
                }
            }
        }
    }

    /**
     * The tag holds the index i, which onClick reads back to compute the new rating.
     */
    private ImageView createStart(int leftMargin, boolean isSelect, int i, boolean isHalf) {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mStarWidth == 0 ?
                ViewGroup.LayoutParams.WRAP_CONTENT : mStarWidth, mStarHeight == 0 ? ViewGroup.LayoutParams
                .WRAP_CONTENT : mStarHeight);
        layoutParams.leftMargin = leftMargin;
        imageView.setLayoutParams(layoutParams);
        if (isHalf) {
            imageView.setImageResource(mDrawableHalf);
        } else {
            imageView.setImageResource(isSelect ? mDrawableSelected : mDrawableNormal);
        }
        imageView.setTag(i);
        imageView.setOnClickListener(this);
        return imageView;
    }

    private ImageView createStart(boolean isSelect, int i, boolean isHalf) {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mStarWidth == 0 ?
                ViewGroup.LayoutParams.WRAP_CONTENT : mStarWidth, mStarHeight == 0 ? ViewGroup.LayoutParams
                .WRAP_CONTENT : mStarHeight);
        imageView.setLayoutParams(layoutParams);
        if (isHalf) {
            imageView.setImageResource(mDrawableHalf);
        } else {
            imageView.setImageResource(isSelect ? mDrawableSelected : mDrawableNormal);
        }
        imageView.setTag(i);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void onClick(View view) {
        if (!mStarClickable) {
            return;
        }
        if (view.getTag() == null) {
            return;
        }
        if (!(view.getTag() instanceof Integer)) {
            return;
        }
        int i = (int) view.getTag();
        // A tap on the star with tag 2 lights 3 stars, and redrawStars paints indices 0 to 2 as
        // selected.
        mRatingStars = i + 1;
        redrawStars(i);
        if (mRatingBarChangeListener != null) {
            // The description is looked up only when the index is inside the array; otherwise the
            // listener gets an empty string.
            if (mRatingDescribe != null && mRatingDescribe.length > 0 && i >= 0 && i < mRatingDescribe.length) {

                mRatingBarChangeListener.onRatingChanged(i, mRatingDescribe[i]);
            } else {
                mRatingBarChangeListener.onRatingChanged(i, "");
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        mStarClickable = clickable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mStarClickable = enabled;
    }

    /**
     * With isUser false the value is floored first, so 3.9 becomes 3 and no half star or rounding
     * up can happen.
     */
    public void setRating(float rateFloat, boolean isUser) {
        if (isUser) {
            setRating(rateFloat);
        } else {
            setRating((int) Math.floor(rateFloat));
        }
    }

    public void setRating(float rateFloat) {
        if (rateFloat < 0) {
            rateFloat = 0;
        }
        int rateInt = (int) rateFloat;
        if (rateFloat > rateInt) {
            // The fraction is found by subtracting the decimal string forms of the value and its
            // whole part.
            BigDecimal rateIntB = new BigDecimal(Float.toString(rateFloat));
            BigDecimal rateFloatB = new BigDecimal(Float.toString(rateInt));
            double decimal = rateIntB.subtract(rateFloatB).floatValue();
            // Fractions from 0.4 to 0.7 give a half star, so 3.5 leaves 3 lit stars and a half
            // fourth.
            if (decimal >= 0.4 && decimal <= 0.7) {
                mRatingStars = rateInt;
                mContainHalfStar = true;
            } else if (decimal < 0.8) {
                mRatingStars = rateInt;
                mContainHalfStar = false;
            } else {
                mRatingStars = rateInt + 1;
                mContainHalfStar = false;
            }
        } else {
            mRatingStars = rateInt;
            mContainHalfStar = false;
        }
        // A positive value below 0.4, such as 0.2, leaves 0 lit stars, so redrawStars gets -1 and
        // the listener gets index -1 with an empty string.
        if (rateFloat > 0) {
            redrawStars(mRatingStars - 1);
            if (mRatingBarChangeListener != null) {
                if (mRatingDescribe != null && mRatingDescribe.length > 0 && mRatingStars - 1 >= 0
                        && mRatingStars - 1 < mRatingDescribe.length) {
                    mRatingBarChangeListener.onRatingChanged(mRatingStars - 1, mRatingDescribe[mRatingStars - 1]);
                } else {
                    mRatingBarChangeListener.onRatingChanged(mRatingStars - 1, "");
                }
            }
        } else {
            // Only inputs of 0 or below reach this branch: every star is shown as normal and the
            // listener gets index 0 with an empty string.
            cleanRating();
            if (mRatingBarChangeListener != null) {
                mRatingBarChangeListener.onRatingChanged(0, "");
            }
        }
    }


    /**
     * Repaints every child with the normal drawable and leaves mRatingStars and the half-star flag
     * as they are.
     */
    private void cleanRating() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageResource(mDrawableNormal);
        }
    }

    /**
     * Paints children 0 through rate as selected, and the first child after them as half if the
     * flag is set, which uses up the flag. With rate 2, the flag set and 5 stars, the row reads
     * selected, selected, selected, half, normal. A rate of -1 lights none, so only the first
     * child can be half.
     */
    private void redrawStars(int rate) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (rate == -1) {
                if (mContainHalfStar) {
                    imageView.setImageResource(mDrawableHalf);
                    mContainHalfStar = false;
                } else {
                    imageView.setImageResource(mDrawableNormal);
                }
            } else {
                if (i <= rate) {
                    imageView.setImageResource(mDrawableSelected);
                } else {
                    if (mContainHalfStar) {
                        imageView.setImageResource(mDrawableHalf);
                        mContainHalfStar = false;
                    } else {
                        imageView.setImageResource(mDrawableNormal);
                    }
                }
            }
        }
    }

    public CommonRatingBar setRatingDescribe(@ArrayRes int RatingDescribe) {
        mRatingDescribe = mContext.getResources().getStringArray(RatingDescribe);
        return this;
    }

    public CommonRatingBar setRatingDescribe(String[] RatingDescribe) {
        // Stores a copy, so later changes to the caller's array do not reach the listener.
        mRatingDescribe = RatingDescribe.clone();
        return this;
    }

    public int getDrawableNormal() {
        return mDrawableNormal;
    }

    /**
     * Only stores the id; existing stars show it the next time redrawStars or cleanRating paints
     * them.
     */
    public void setDrawableNormal(int drawableNormal) {
        mDrawableNormal = drawableNormal;
    }

    public int getDrawableSelected() {
        return mDrawableSelected;
    }

    public void setDrawableSelected(int drawableSelected) {
        mDrawableSelected = drawableSelected;
    }

    public int getRatingStars() {
        return mRatingStars;
    }

    public float getSpecing() {
        return mSpecing;
    }

    /**
     * Only stored; the margins of existing stars were fixed in createStart.
     */
    public void setSpecing(int specing) {
        mSpecing = specing;
    }

    public float getStarHeight() {
        return mStarHeight;
    }

    public void setStarHeight(int starHeight) {
        mStarHeight = starHeight;
    }

    public float getStarWidth() {
        return mStarWidth;
    }

    public void setStarWidth(int starWidth) {
        mStarWidth = starWidth;
    }

    public int getTotalStars() {
        return mTotalStars;
    }

    /**
     * Only stored; the redraw loops go by getChildCount, so the row keeps the star count built in
     * initialize.
     */
    public void setTotalStars(int totalStars) {
        mTotalStars = totalStars;
    }

    /**
     * Receives the zero-based index of the last lit star and its description, or an empty string
     * when there is none.
     */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(int index, String describe);
    }

    public CommonRatingBar setOnRatingBarChangeListener(OnRatingBarChangeListener ratingBarChangeListener) {
        mRatingBarChangeListener = ratingBarChangeListener;
        return this;
    }
}
