/*
 * Inflates a bottom bar layout into itself and exposes the reply text, the comment, like and
 * collection counters, and their containers as public fields with setters. Counts pass through
 * formatNumber, which shows zero as an empty string, shows up to four characters as they are, and
 * shortens larger numbers to one decimal followed by a unit string resource. Click listeners and
 * selected state go on the container layouts, except the reply listener, which goes on
 * tvReplyContent itself.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

/**
 * 详情页底部bar，包含回复按钮及评论、点赞、收藏数
 */
public class UnifiedDetailBottomBarView extends RelativeLayout {
    public View root;
    public TextView tvReplyContent;
    public TextView tvCommentNum;
    public TextView tvLikeNum;
    public TextView tvCollectionNum;
    public LinearLayout llCommentNum;
    public LinearLayout llLikeNum;
    public LinearLayout llCollectionNum;

    private Context mContext;

    public UnifiedDetailBottomBarView(Context context) {
        super(context);
        initialize(context);
    }

    public UnifiedDetailBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's views to this view and returns
        // this, so root is the bar itself.
        root = View.inflate(context, R.layout.bottombar_unified_detail, this);
        tvReplyContent = (TextView) root.findViewById(R.id.tv_reply_content);
        tvCommentNum = (TextView) root.findViewById(R.id.tv_comment_num);
        tvLikeNum = (TextView) root.findViewById(R.id.tv_like_num);
        tvCollectionNum = (TextView) root.findViewById(R.id.tv_collection_num);
        llCommentNum = (LinearLayout) root.findViewById(R.id.ll_comment_num);
        llLikeNum = (LinearLayout) root.findViewById(R.id.ll_like_num);
        llCollectionNum = (LinearLayout) root.findViewById(R.id.ll_collection_num);
    }


    public void setReplyClickListener(OnClickListener onClickListener) {
        tvReplyContent.setOnClickListener(onClickListener);
    }

    /**
     * The selected state is set on the whole like container, not on the count text.
     */
    public void setLikeSelected(boolean isSelected) {
        llLikeNum.setSelected(isSelected);
    }

    public void setCollectionSelected(boolean isSelected) {
        llCollectionNum.setSelected(isSelected);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setCollectionContainerVisible(int visible) {
        llCollectionNum.setVisibility(visible);
    }

    public void setTvCollectionNum(int fav_count) {
        tvCollectionNum.setText(formatNumber(fav_count));
    }

    public void setTvLikeNum(int agree_count) {
        tvLikeNum.setText(formatNumber(agree_count));
    }

    public void setTvCommentNum(int comment_count) {
        tvCommentNum.setText(formatNumber(comment_count));
    }

    public void setLikeClickListener(OnClickListener listener) {
        llLikeNum.setOnClickListener(listener);
    }

    public void setCollectionClickListener(OnClickListener listener) {
        llCollectionNum.setOnClickListener(listener);
    }

    public void setCommentClickListener(OnClickListener listener) {
        llCommentNum.setOnClickListener(listener);
    }

    /**
     * Examples: 0 gives an empty string; 9999 gives "9999"; 12345 gives first 1, third 2, forth 3,
     * so "1.2" plus the unit.
     */
    public String formatNumber(int num) {
        if (num == 0) {
            return "";
        }
        // Counts characters, so values up to 9999 are shown without shortening.
        if (String.valueOf(num).length() <= 4) {
            return String.valueOf(num);
        }
        // first is the number of ten-thousands, third the thousands digit shown as the one
        // decimal, and forth the hundreds digit used only for rounding.
        int first = num / 10000;
        int third = num % 10000 / 1000;
        int forth = num % 1000 / 100;
        // Rounds half up: a hundreds digit of 5 or more raises the decimal.
        if (forth > 4) {
            third += 1;
        }
        // rounding may carry into the integer part
        if (third > 9) {
            // Example: 19960 gives third 9 plus 1 = 10, so the result becomes "2.0" plus the unit.
            third = 0;
            first += 1;
        }
        return String.valueOf(first) + "." + String.valueOf(third) + getResources().getString(R.string.unit_ten_thousand);
    }

    public TextView getTvCollectionNum() {
        return tvCollectionNum;
    }
}
