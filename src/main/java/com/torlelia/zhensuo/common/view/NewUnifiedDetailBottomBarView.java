/*
 * Bottom bar with reply, comment, like, collection and consult entries, inflated from one layout
 * into this view. The count setters show a label string when the count is 0 and a compact number
 * from formatNumber otherwise. Visibility and selection setters toggle single entries, and all
 * tappable entries share one click listener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

/**
 * 底部“统一详情页”样式
 */
public class NewUnifiedDetailBottomBarView extends RelativeLayout {

    public View root;

    private Context mContext;

    public TextView tvReplyContent, tvCommentNum, tvLikeNum, tvCollectionNum;

    private ImageView ivVote;

    public LinearLayout llCommentNum, llConsult;

    public RelativeLayout llLikeNum, llCollectionNum;

    private View likeDivider;

    public NewUnifiedDetailBottomBarView(Context context) {
        super(context);
        initialize(context);
    }

    public NewUnifiedDetailBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout and returns this view, so
        // root.findViewById and findViewById below search the same tree.
        root = View.inflate(context, R.layout.bottombar_new_unified_detail, this);

        tvReplyContent = (TextView) root.findViewById(R.id.tv_reply_content);
        tvCommentNum = (TextView) root.findViewById(R.id.tv_comment_num);
        tvLikeNum = (TextView) root.findViewById(R.id.tv_like_num);
        tvCollectionNum = (TextView) root.findViewById(R.id.tv_collection_num);

        ivVote = (ImageView) findViewById(R.id.iv_topic_new_detail_bottom_like);

        llCommentNum = (LinearLayout) root.findViewById(R.id.ll_comment_num);
        llLikeNum = (RelativeLayout) root.findViewById(R.id.ll_like_num);
        llCollectionNum = (RelativeLayout) root.findViewById(R.id.ll_collection_num);
        llConsult = (LinearLayout) findViewById(R.id.ll_consult);
        likeDivider = findViewById(R.id.divider_like);
    }

    public String formatNumber(int num) {
        String result = "";
        // Zero gives an empty string, and non-negative counts up to 9999 are shown in full.
        if (0 == num) {
            return result;
        }
        String tmpNum = String.valueOf(num);
        if (tmpNum.length() <= 4) {
            result = tmpNum;
        } else {
            int decimal = num % 1000 / 100;
            // 以千为单位四舍五入，进位时整数部分随之进位
            int tenths = num / 1000 + ((decimal > 4) ? 1 : 0);
            result = String.valueOf(tenths / 10) + "." +
                    (tenths % 10) + getResources().getString(R.string.unit_ten_thousand);
        }
        return result;
    }

    public void setClickListener(OnClickListener listener) {
        // All five entries share one listener, which has to tell them apart by view id.
        llLikeNum.setOnClickListener(listener);
        llConsult.setOnClickListener(listener);
        llCommentNum.setOnClickListener(listener);
        llCollectionNum.setOnClickListener(listener);
        tvReplyContent.setOnClickListener(listener);
    }

    /**
     * 设置点赞选中状态
     **/
    public void setLikeSelected(boolean status) {
        // Any exception from these calls is caught and dropped, so a failure can leave the icon
        // not matching the selected state, with no sign of the error.
        try {
            llLikeNum.setSelected(status);
            if (status) {
                ivVote.setImageResource(R.drawable.icon_answer_new_like);
            } else {
                ivVote.setImageResource(R.drawable.icon_answer_new_unlike);
            }
        } catch (Exception e) {
        }
    }

    public TextView getTvCollectionNum() {
        return tvCollectionNum;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setCollectionContainerVisible(int visible) {
        llCollectionNum.setVisibility(visible);
    }

    public void setCollectionSelected(boolean status) {
        llCollectionNum.setSelected(status);
    }

    public void setTvCollectionNum(int num) {
        String text = num + "";
        // A zero count shows the favorite label instead of a number; other counts go through
        // formatNumber.
        if (0 == num) {
            text = getResources().getString(R.string.favorite);
        } else {
            text = formatNumber(num);
        }
        tvCollectionNum.setText(text);
    }

    public void setTvCommentNum(int num) {
        String text = num + "";
        // A zero count shows the comment_ label.
        if (0 == num) {
            text = getResources().getString(R.string.comment_);
        } else {
            text = formatNumber(num);
        }
        tvCommentNum.setText(text);
    }

    public void setTvLikeNum(int num) {
        String text = num + "";
        // A zero count shows the answer_new_bottom_like label.
        if (0 == num) {
            text = getResources().getString(R.string.answer_new_bottom_like);
        } else {
            text = formatNumber(num);
        }
        tvLikeNum.setText(text);
    }

    public void showCollect(boolean show){
        llCollectionNum.setVisibility(show?VISIBLE:GONE);
    }
    public void showLikeDivider(boolean show){
        likeDivider.setVisibility(show?VISIBLE:GONE);
    }
    public void showComment(boolean show){
        llCommentNum.setVisibility(show?VISIBLE:GONE);
    }
    public void showConsult(boolean show){
        llConsult.setVisibility(show?VISIBLE:GONE);
    }
}
