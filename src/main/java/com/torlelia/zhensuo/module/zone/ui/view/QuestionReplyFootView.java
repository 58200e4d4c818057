/*
 * Footer row under a list of second-level replies that shows how many replies remain, or a
 * collapse label. Each constructor inflates the footer layout into this RelativeLayout and caches
 * its text view. The setters then only rewrite that text, using the total_comment format string
 * and the given counts.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class QuestionReplyFootView extends RelativeLayout {
    public int totalNum;
    /**
     * 点击展开评论后的 折叠个数
     */
    public int foldedCount=2;

    /**
     * 页大小 一次加载10条 这样折叠后就要显示还有 X-Y-10 条评论
     */
    public int pageSize=10;
    public View footView;
    /**
     * 当前条数
     */
    public int currentNum;
    public TextView tvDownText;

    public QuestionReplyFootView(Context context) {
        this(context, null);
    }

    /**
     * With isFolded false the text counts totalNum minus foldedCount; otherwise it counts what is
     * left after one more page of pageSize. Example: totalNum 25 with currentNum 10 and isFolded
     * true gives 25-10-10 = 5; totalNum 18 with currentNum 10 satisfies 18 <= 20, so the text
     * becomes 收起.
     */
    public void setCurrentNum(int totalNum, int currentNum, boolean isFolded) {
        this.totalNum=totalNum;
        this.currentNum=currentNum;
        if (!isFolded) {//未收起状态显示所有评论
            tvDownText.setText(String.format(getResources().getString(R.string.total_comment), String.valueOf(totalNum - foldedCount)));
        }else{//收起状态显示 剩余评论
            if(totalNum<=currentNum+pageSize){//最后一页显示
                tvDownText.setText("收起");
            }else {
                tvDownText.setText(String.format(getResources().getString(R.string.total_comment), String.valueOf(totalNum - currentNum - pageSize)));
            }
        }

    }


    public QuestionReplyFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionReplyFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before initViews, which looks up tv_down_text inside footView.
        footView = View.inflate(context, R.layout.listitem_question_second_reply_footview, this);
        initViews();

    }

    public final void initViews() {
        tvDownText = (TextView) footView.findViewById(R.id.tv_down_text);
    }

    /**
     * 设置底部文字
     *
     */
    public void setFootview(int replyCount) {
        // Always subtracts foldedCount, so replyCount 12 shows 10.
        tvDownText.setText(String.format(getResources().getString(R.string.total_comment), String.valueOf(replyCount - foldedCount)));
    }
    public void setFootviewNum(int
                                           totalNum,int currentNum){
        tvDownText.setText(String.format(getResources().getString(R.string.total_comment), String.valueOf(totalNum -currentNum)));
    }

}
