package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;
import com.selledex.common.bean.MessageItem;

import java.util.List;

import unnamed.CardAdapterBase;
import unnamed.PrefKeys;

public class MessageListAdapter extends CardAdapterBase<MessageItem> {
    public MessageListAdapter(@NonNull Context context,
        @NonNull List<MessageItem> beans) {
        super(context, beans);
        // The stable ids are list positions (see getItemId). An id therefore follows the slot, not
        // the message.
        setHasStableIds(true);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the row's root XML are not
        // applied.
        View itemView = View.inflate(mContext, R.layout.listitem_msg_conversation, null);
        MessageViewHolder h = new MessageViewHolder(itemView);
        return h;
    }

    /**
     * The cast holds because onCreateViewHolder ignores viewType and only ever creates a
     * MessageViewHolder.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(mBeans.get(position), (MessageViewHolder) holder);
    }

    private void bindItem(MessageItem item, MessageViewHolder holder) {
        holder.tv_text.setText(item.text);
        holder.tv_date.setText(item.last_reply_time);
        // Visibility is set both ways because holders are reused. Setting only VISIBLE would leave
        // badges showing on read rows.
        holder.imgBadge.setVisibility(item.is_new ? View.VISIBLE : View.GONE);
        holder.tv_nickName.setText(item.nickname);
        ImageLoader.getInstance().displayImage(item.portrait, holder.iv_portrait, PrefKeys.defaultImageOptions);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public class MessageViewHolder extends CardViewHolder {
        @Bind(R.id.messageItemConv_iv_docImage) public ImageView iv_portrait;
        @Bind(R.id.messageItemConv_tv_docName) public TextView tv_nickName;
        @Bind(R.id.messageItemConv_tv_content) public TextView tv_text;
        @Bind(R.id.messageItemConv_tv_date) public TextView tv_date;
        @Bind(R.id.messageItemConv_iv_badge) public BadgeView imgBadge;

        public MessageViewHolder(View view) {
            super(view);
        }
    }
}
