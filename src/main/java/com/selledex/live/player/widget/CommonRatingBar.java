/*
 * Draws a row of tappable star images for a rating, built from XML attributes for count, initial
 * rating, size, spacing and three drawables. The initial rating is split into whole selected stars
 * and one optional half star, and the children are created once from those values. Later changes,
 * by tap or setRating, only swap the images of existing children through updateStars or resetStars
 * and report the zero-based star index, with an optional label, to the listener. The halfStar flag
 * is shared between these paths and is cleared as soon as one half star has been drawn.
 */
package com.selledex.live.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.selledex.live.R;

public class CommonRatingBar extends LinearLayout implements View.OnClickListener {

    public int totalStars;         //星星总数
    public int ratingStars;        //实际星星个数（int）
    /**
     * Whether the star after the whole ones shows the half drawable; reset to false once that star
     * is drawn.
     */
    public boolean halfStar = false;
    public int spacing;
    public int starWidth;
    public int starHeight;
    /**
     * Optional labels indexed by zero-based star; a missing entry is reported as an empty string.
     */
    public String[] labels;
    public Context context;
    public OnRatingBarChangeListener ratingListener;
    /**
     * Gates tapping; updated by both setClickable and setEnabled, so the later call wins.
     */
    public boolean clickable = true;
    @DrawableRes
    public int drawableNormal;
    @DrawableRes
    public int drawableSelected;
    @DrawableRes
    public int drawableHalf;

    public CommonRatingBar(Context context) {
        this(context, null);
    }

    public CommonRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonRatingBar);

        totalStars = typedArray.getInt(R.styleable.CommonRatingBar_starsNum, 5);
        float ratingNum = typedArray.getFloat(R.styleable.CommonRatingBar_ratingNum, 0);
        // Dimensions are truncated to whole pixels; 0 for width or height means wrap content.
        spacing = (int) typedArray.getDimension(R.styleable.CommonRatingBar_rating_specing, 0);
        starWidth = (int) typedArray.getDimension(R.styleable.CommonRatingBar_star_width, 0);
        starHeight = (int) typedArray.getDimension(R.styleable.CommonRatingBar_star_height, 0);
        drawableNormal = typedArray.getResourceId(R.styleable.CommonRatingBar_drawable_normal, R.drawable.live_common_star_normal);
        drawableSelected = typedArray.getResourceId(R.styleable.CommonRatingBar_drawable_selected, R.drawable.live_common_star_selected);
        drawableHalf = typedArray.getResourceId(R.styleable.CommonRatingBar_drawable_half, R.drawable.live_common_star_half);

        // Clamped to the star count; ratingNum 2.5 with 5 stars gives 2 whole stars and halfStar
        // true, while 7 becomes 5 whole stars.
        if (ratingNum > totalStars) ratingNum = totalStars;
        ratingStars = (int) ratingNum;
        if (ratingNum > ratingStars) {
            halfStar = true;
        }
        typedArray.recycle();
        addStarViews();
    }

    public final void addStarViews() {
        // A zero or negative count leaves the bar with no children.
        if (totalStars <= 0) return;

        // For 2 whole stars and a half: indices 0 and 1 selected, 2 half, 3 and 4 normal. Only the
        // first star has no left margin, so spacing sits between stars, not before the row.
        for (int i = 0; i < totalStars; i++) {
            if (i == 0) {
                if (i < ratingStars) {
                    addView(createFirstStarView(true, i, false));
                } else if (halfStar) {
                    addView(createFirstStarView(false, i, true));
                    halfStar = false;
                } else {
                    addView(createFirstStarView(false, i, false));
                }
            } else {
                if (i < ratingStars) {
                    addView(createStarView(spacing, true, i, false));
                } else {
                    if (halfStar) {
                        addView(createStarView(spacing, false, i, true));
                        halfStar = false;
                    } else {
                        addView(createStarView(spacing, false, i, false));
                    }
                }
            }
        }
    }

    public final ImageView createFirstStarView(boolean selectd, int position, boolean half) {
        ImageView starView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(starWidth != 0 ? starWidth : LayoutParams.WRAP_CONTENT,
                starHeight != 0 ? starHeight : LayoutParams.WRAP_CONTENT);
        starView.setLayoutParams(layoutParams);
        if (half) {
            starView.setImageResource(drawableHalf);
        } else {
            starView.setImageResource(selectd ? drawableSelected : drawableNormal);
        }
        // The tag holds the zero-based index that onClick reads back.
        starView.setTag(position);
        starView.setOnClickListener(this);
        return starView;
    }

    public final ImageView createStarView(int leftMargin, boolean selected, int position, boolean half) {
        ImageView starView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(starWidth != 0 ? starWidth : LayoutParams.WRAP_CONTENT,
                starHeight != 0 ? starHeight : LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftMargin;
        starView.setLayoutParams(layoutParams);
        if (half) {
            starView.setImageResource(drawableHalf);
        } else {
            starView.setImageResource(selected ? drawableSelected : drawableNormal);
        }
        starView.setTag(position);
        starView.setOnClickListener(this);
        return starView;
    }

    @Override
    public void onClick(View v) {
        if (!clickable)
            return;
        // Tapping index 2 selects stars 0 to 2, stores 3 as the rating, and reports position 2
        // with labels[2] if that label exists.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            updateStars(position);
            ratingStars = position + 1;
            if (ratingListener != null) {
                if (labels != null && labels.length > 0 && (position >= 0 && position < labels.length)) {
                    ratingListener.onRatingChanged(position, labels[position]);
                } else {
                    ratingListener.onRatingChanged(position, "");
                }
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.clickable = clickable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.clickable = enabled;
    }

    /**
     * 选中star及其之前的星星并更新UI
     *
     * @param star 最后一个选中星星的下标，-1 表示没有选中
     */
    public final void updateStars(int star) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView starView = (ImageView) getChildAt(i);
            // -1 means no whole star: every child gets the normal drawable, except that the first
            // gets the half drawable if halfStar is set.
            if (star == -1) {
                if (halfStar) {
                    starView.setImageResource(drawableHalf);
                    halfStar = false;
                } else {
                    starView.setImageResource(drawableNormal);
                }
                continue;
            }
            int temp = star;
            // Stars up to and including the given index are selected; the first one after them
            // takes the half drawable if halfStar is set.
            if (i <= temp) {
                starView.setImageResource(drawableSelected);
            } else {
                if (halfStar) {
                    starView.setImageResource(drawableHalf);
                    halfStar = false;
                } else {
                    starView.setImageResource(drawableNormal);
                }
            }
        }
    }

    public void setRating(float rating) {
        // Negative ratings are treated as zero.
        if (rating < 0) rating = 0;
        int temp = (int) rating;
        if (rating > temp) {
            halfStar = true;
        } else {
            halfStar = false;
        }
        ratingStars = temp;
        // Tracing 3.5: 3 whole stars and halfStar true, so stars 0 to 2 are selected, 3 is half
        // and the listener gets position 2. Tracing 0.5: 0 whole stars, so updateStars(-1) draws
        // the first star half and the listener gets -1 with an empty label.
        if (rating > 0) {
            updateStars(ratingStars - 1);
            if (ratingListener != null) {
                if (labels != null && labels.length > 0 && ratingStars - 1 >= 0 && ratingStars - 1 < labels.length) {
                    ratingListener.onRatingChanged(ratingStars - 1, labels[ratingStars - 1]);
                } else {
                    ratingListener.onRatingChanged(ratingStars - 1, "");
                }
            }
        } else {
            // Exactly 0 resets every star to normal and reports position 0; halfStar was already
            // set to false above.
            resetStars();
            if (ratingListener != null) {
                ratingListener.onRatingChanged(0, "");
            }
        }
    }

    public final void resetStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(drawableNormal);
        }
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(int position, String des);
    }

    // ==========================================  get/set方法 =============================================

    public int getRatingStars() {
        return ratingStars;
    }

    public int getTotalStars() {
        return totalStars;
    }

    public float getSpecing() {
        return spacing;
    }

    public float getStarWidth() {
        return starWidth;
    }

    public float getStarHeight() {
        return starHeight;
    }

    public int getDrawableNormal() {
        return drawableNormal;
    }

    public int getDrawableSelected() {
        return drawableSelected;
    }

    /**
     * These setters only store the value; star views already built are not recreated or redrawn
     * with it.
     */
    public void setDrawableNormal(int drawableNormal) {
        this.drawableNormal = drawableNormal;
    }

    public void setDrawableSelected(int drawableSelected) {
        this.drawableSelected = drawableSelected;
    }

    public void setSpecing(int spacing) {
        this.spacing = spacing;
    }

    public void setStarHeight(int starHeight) {
        this.starHeight = starHeight;
    }

    public void setStarWidth(int starWidth) {
        this.starWidth = starWidth;
    }

    public void setTotalStars(int totalStars) {
        this.totalStars = totalStars;
    }

}
