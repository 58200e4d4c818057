/*
 * Shows an icon, optionally over a background image, with a count badge that uses one of two text
 * views depending on the size of the number. init inflates the layout into this view, reads the
 * styled attributes and sizes the icon and background. setCount then chooses the visible text view
 * and places it with margins worked out from the icon and background sizes and the text's measured
 * size.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;
import unnamed.Logger2;

public class CommonRedView extends LinearLayout {
    private static final String TAG = SideBar.class.getSimpleName();
    private Context mContext;
    private TextView tvSingle, tvMore;
    private ImageView ivIcon;
    private RelativeLayout rlIconBg;

    //设置的数量
    private int mCount;

    //icon 资源id
    private int mIconResourceId;
    /**
     * Background drawable id; 0 means no background, which changes how setCount places the badge.
     */
    private int mBgIcon;

    //icon大小
    private int mIconWidth;
    private int mIconHeight;

    //背景icon大小
    private int mBgWidth;
    private int mBgHeight;

    public CommonRedView(Context context) {
        super(context);
        init(context, null);
    }

    public CommonRedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public int getCount() {
        return mCount;
    }

    /**
     * 设置显示次数
     *
     * @param count
     */
    public void setCount(int count) {
        mCount = count;

        // 0 hides both views. 1 to 9 use the single view, 10 to 99 use the wider one with the
        // number, and values above 99 show "99+". Negative counts also land in the single-digit
        // branch.
        if (count == 0) {
            tvSingle.setVisibility(GONE);
            tvMore.setVisibility(GONE);

        } else if (count < 10) {
            tvSingle.setVisibility(VISIBLE);
            tvMore.setVisibility(GONE);
            tvSingle.setText(count + "");

        } else if (count >= 10 && count <= 99) {
            tvSingle.setVisibility(GONE);
            tvMore.setVisibility(VISIBLE);
            tvMore.setText(count + "");

        } else if (count > 99) {
            tvSingle.setVisibility(GONE);
            tvMore.setVisibility(VISIBLE);
            tvMore.setText("99+");
        }


        // The text is measured with unspecified specs to get its natural size now, before any
        // layout pass, so the margins can be worked out from it.
        if (tvMore.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tvMore.getLayoutParams());
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tvMore.measure(w, h);
            int width = tvMore.getMeasuredWidth();
            int height = tvMore.getMeasuredHeight();
            if (mBgIcon != 0) {
                // Centres the badge on the icon's right edge, 1dp further left and shifted by half
                // the spare background width. For example, icon 60px, background 80px, text 30px
                // and 1dp of 3px give 60 - 15 - 3 + 10 = 52px. Its bottom ends 1dp above the
                // background's vertical middle.
                layoutParams.setMargins(mIconWidth - width / 2 - DensityUtils.dpToPx(1.0F) + (mBgWidth - mIconWidth) / 2, mBgHeight / 2 - height - DensityUtils.dpToPx(1.0F), 0, 0);
            }
            if (mBgIcon == 0) {
                // Without a background the badge keeps a top margin of 0, and the icon moves down
                // by half the text height less 1dp so the badge overlaps its upper edge.
                layoutParams.setMargins(mIconWidth - width / 2 - DensityUtils.dpToPx(1.0F) + (mBgWidth - mIconWidth) / 2, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams1.topMargin = height/2 - DensityUtils.dpToPx(1.0F);
                ivIcon.setLayoutParams(layoutParams1);
            }
            tvMore.setLayoutParams(layoutParams);

        } else if (tvSingle.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tvSingle.getLayoutParams());
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tvSingle.measure(w, h);
            int height = tvSingle.getMeasuredHeight();
            if (mBgIcon != 0) {
                // The single-digit view starts 1dp right of the background's horizontal middle,
                // with its bottom 1dp above the vertical middle.
                layoutParams.setMargins(mBgWidth / 2 + DensityUtils.dpToPx(1.0F), mBgHeight / 2 - height - DensityUtils.dpToPx(1.0F), 0, 0);

            }
            if (mBgIcon == 0) {
                // Without a background the left margin comes from the icon width instead, so a
                // 60px icon and 1dp of 3px give 33px.
                layoutParams.setMargins(mIconWidth / 2 + DensityUtils.dpToPx(1.0F), 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams1.topMargin = height/2 - DensityUtils.dpToPx(1.0F);
                ivIcon.setLayoutParams(layoutParams1);
            }
            tvSingle.setLayoutParams(layoutParams);
        }

    }


    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflates into this view, so the lookups below search its new children; the layout-param
        // casts further down need the icon and background to sit in a RelativeLayout.
        View v = View.inflate(context, R.layout.view_common_red, this);
        tvSingle = v.findViewById(R.id.common_red_single);
        tvMore = v.findViewById(R.id.common_red_more);
        ivIcon = v.findViewById(R.id.common_red_iv);
        rlIconBg = v.findViewById(R.id.common_red_rl_bg);

        // With the one-argument constructor attrs is null, so the ids and all sizes stay 0 and the
        // icon is given a 0 by 0 size below.
        if (attrs != null) {
            // indices into R.styleable.CommonRedView
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CommonRedView);
            try {
                // Each size defaults to 20dp converted to pixels.
                mIconResourceId = typedArray.getResourceId(1, R.drawable.ic_shopping_cart_black);
                mBgIcon = typedArray.getResourceId(0, 0);
                mIconWidth = typedArray.getDimensionPixelOffset(6, DensityUtils.dpToPx(20.0F));
                mIconHeight = typedArray.getDimensionPixelOffset(4, DensityUtils.dpToPx(20.0F));
                mBgWidth = typedArray.getDimensionPixelOffset(3, DensityUtils.dpToPx(20.0F));
                mBgHeight = typedArray.getDimensionPixelOffset(2, DensityUtils.dpToPx(20.0F));

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        } else {
            Logger2.log(TAG, "attrs is null");
        }
        ivIcon.setImageResource(mIconResourceId);
        ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        // The background is painted and resized only when a background id was given.
        if (mBgIcon != 0) {
            rlIconBg.setBackgroundResource(mBgIcon);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        layoutParams.height = mIconHeight;
        layoutParams.width = mIconWidth;
        ivIcon.setLayoutParams(layoutParams);

        if (mBgIcon != 0) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlIconBg.getLayoutParams();
            layoutParams1.height = mBgHeight;
            layoutParams1.width = mBgWidth;
            rlIconBg.setLayoutParams(layoutParams1);
        }

    }

    /**
     * Replaces only the image; the size set in init stays.
     */
    public void setImageResource(@DrawableRes int resId) {
        ivIcon.setImageResource(resId);
    }
}
