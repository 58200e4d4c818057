/*
 * Shows conversation rows built from MessageItem beans through BaseRecyclerAdapter's
 * createViewHolder and bindViewHolder hooks. bindViewHolder casts the holder and passes it, with
 * the item, to bindConversation. bindConversation sets the text, date, nickname and portrait, and
 * decides whether the unread badge is shown.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.common.bean.MessageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;
import com.torlelia.zhensuo.constant.Constants;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 会话列表
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageItem> {
    public MessageAdapter(@NonNull Context context, @NonNull List<MessageItem> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder(int position, int viewType, View contextView, ViewGroup parent) {
        View itemView = View.inflate(mContext, R.layout.listitem_msg_conversation, null);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position, MessageItem item, int viewType) {
        MessageViewHolder viewHolder = (MessageViewHolder) baseHolder;
        bindConversation(item, viewHolder);
    }

    /**
     * Every view is written on each bind, so a recycled holder does not keep another
     * conversation's text, badge or image.
     */
    public final void bindConversation(MessageItem conv, MessageViewHolder holder) {
        holder.tv_text.setText(conv.text);
        holder.tv_date.setText(conv.last_reply_time);

        // The badge shows only when unread_num is non-empty and is_new is true. For example,
        // unread_num "3" with is_new false hides it, while "3" with is_new true shows 3.
        if (TextUtils.isEmpty(conv.unread_num) || !conv.is_new) {
            holder.ivBadge.setVisibility(View.GONE);
        } else {
            holder.ivBadge.setVisibility(View.VISIBLE);
            holder.ivBadge.setBadegNumStr(conv.unread_num);
            holder.ivBadge.redraw();
        }
        holder.tv_nickName.setText(conv.nickname);
        // The portrait is passed to the loader as it is, with no empty check. CommentAdapter, by
        // contrast, cancels the load and blanks the view for an empty portrait.
        ImageLoader.getInstance().displayImage(conv.portrait, holder.iv_portrait, Constants.roundedDisplayOptions);
    }

    public class MessageViewHolder extends BaseViewHolder {
        @BindView(R.id.messageItemConv_iv_docImage)
        public ImageView iv_portrait;
        @BindView(R.id.messageItemConv_tv_docName)
        public TextView tv_nickName;
        @BindView(R.id.messageItemConv_tv_content)
        public TextView tv_text;
        @BindView(R.id.messageItemConv_tv_date)
        public TextView tv_date;
        @BindView(R.id.messageItemConv_iv_badge)
        public BadgeView ivBadge;

        public MessageViewHolder(View itemView) {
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
