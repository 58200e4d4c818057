/*
 * Renders feedback history entries as rows with a title, content and an unread badge.
 * createViewHolder inflates a row, and bindViewHolder fills it from one
 * MsgFeedbackHistoryItemBean. The bean's unread flag alone decides whether the badge is shown.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MsgFeedbackHistoryItemBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class MsgFeedbackHistoryAdapter extends BaseRecyclerAdapter<MsgFeedbackHistoryItemBean> {
    public MsgFeedbackHistoryAdapter(@NonNull Context context, @NonNull List list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder(int position, int viewType, View contextView, ViewGroup parent) {
        // The row is inflated with no parent, so no parent layout params are applied at this
        // point.
        View itemView = View.inflate(mContext, R.layout.listitem_msg_feedback_history, null);
        return new MsgFeedbackHistoryViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position, MsgFeedbackHistoryItemBean item, int viewType) {
        MsgFeedbackHistoryViewHolder holder = (MsgFeedbackHistoryViewHolder) baseHolder;
        holder.tv_title.setText(item.title);
        holder.tv_content.setText(item.content);
        // Both branches set visibility, so a recycled row drops a badge left by an earlier unread
        // entry. unread true shows the badge; false hides it with GONE, which also frees its
        // space.
        holder.img_badge.setVisibility(item.unread ? View.VISIBLE : View.GONE);

    }

    public class MsgFeedbackHistoryViewHolder extends BaseViewHolder {
        @BindView(R.id.feedback_history_title)
        public TextView tv_title;
        @BindView(R.id.feedback_history_content)
        public TextView tv_content;
        @BindView(R.id.feedback_history_img_badge)
        public ImageView img_badge;

        public MsgFeedbackHistoryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns the inherited itemView, which is the row view passed to the constructor.
         */
        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
