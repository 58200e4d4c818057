/*
 * Shows the replies a user has received as RecyclerView rows, each built from one CommentItem in
 * mBeans. onCreateViewHolder inflates a reply row. onBindViewHolder looks up the item by position
 * and passes it, with the holder, to bindReplyItem. bindReplyItem fills the text, avatar and
 * background and installs two click listeners. The nickname listener opens the expert detail
 * screen for doctor replies. The row listener records a statistics event and opens the item's URL,
 * with topic, comment and diary ids added as extras.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.msg.bean.CommentItem;

import java.util.HashMap;
import java.util.List;

/**
 * 新回复
 */
public class CommentAdapter extends GMRecyclerAdapter<CommentItem> {
    public CommentAdapter(@NonNull Context context, List<CommentItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(mContext, R.layout.listitem_msg_reply, null);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentItem item = mBeans.get(position);
        bindReplyItem(item, (CommentViewHolder) holder);
    }

    /**
     * Each branch sets or clears every view state it touches, because holders are recycled and
     * would otherwise keep text, listeners, images or colours from an earlier item. reply_content
     * and my_content must not be null, since trim is called on them.
     */
    public final void bindReplyItem(final CommentItem comment, final CommentViewHolder holder) {
        // Without a doctor_id the nickname is plain text and its listener is removed, so a
        // recycled holder cannot still open an expert page for an earlier doctor reply.
        if (TextUtils.isEmpty(comment.doctor_id)) {
            holder.tv_nickName.setText(comment.reply_user_name);
            holder.tv_nickName.setOnClickListener(null);
        } else {
            holder.tv_nickName.setText(mContext.getString(R.string.msg_reply_doctor_name, comment.reply_user_name));
            holder.tv_nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // doctor_id is checked again on click because the listener reads the bean when
                    // clicked, not the value seen during binding.
                    if (!TextUtils.isEmpty(comment.doctor_id)) {
                        Intent intent = new Intent(mContext, ExpertDetailActivity.class)
                                .putExtra("expert_id", comment.doctor_id);
                        CommentAdapter.this.startActivity(intent, holder.tv_nickName);
                    }
                }
            });
        }

        // Rows marked is_new get the highlight colour. All others are reset to white so a recycled
        // highlighted row does not keep it.
        if (comment.is_new) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f0fbff"));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        if (!TextUtils.isEmpty(comment.reply_user_portrait)) {
            ImageLoader.getInstance().displayImage(comment.reply_user_portrait, holder.iv_header, Constants.roundedDisplayOptions);
        } else {
            // Cancelling the pending load stops an image requested for an earlier item from
            // landing in this view after it has been blanked.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_header);
            holder.iv_header.setImageDrawable(null);
        }
        holder.tv_nickName_author.setText(mContext.getString(R.string.compose_symbol, comment.author_nick_name));
        holder.tv_myContent.setText(comment.reply_content.trim());
        holder.tv_date.setText(comment.reply_date);
        holder.tv_replyContent.setText(comment.my_content.trim());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click removes the highlight on screen only. comment.is_new is not changed
                // here, so rebinding this position brings the highlight back.
                holder.itemView.setBackgroundColor(Color.WHITE);
                // Deleted items show a hint toast and stop here.
                if (comment.is_deleted) {
                    ToastUtils2.showResToast(R.string.inbox_delete_hint);
                    return;
                }

                String url = comment.url;
                String topic_id = comment.topic_id;
                String diary_id = comment.diary_id;
                String comment_id = comment.reply_id;
                // If the URL is empty or lacks the scheme prefix checked below, the click does
                // nothing beyond the colour reset.
                if (!TextUtils.isEmpty(url)) {
                    // 只处理 selledex:// 协议的链接
                    if (url.contains(("selledex://"))) {
                        // The statistics call has its own try block, so a failure there is only
                        // printed and navigation still goes ahead.
                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("tab_name", "received_comment");
                            params.put("url", url);
                            StatisticsSDK.onEvent("message_home_favor_click_item", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The extras carry topic_id, comment_id taken from reply_id, and
                            // diarybook_id taken from diary_id.
                            Bundle bundle = new Bundle();
                            bundle.putString("topic_id", topic_id);
                            bundle.putString("comment_id", comment_id);
                            bundle.putString("diarybook_id", diary_id);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.putExtras(bundle);
                            // Any exception thrown while building or starting the intent is
                            // printed and swallowed, and the user stays on this list.
                            CommentAdapter.this.startActivity(intent, holder.tv_date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    public class CommentViewHolder extends GMViewHolder {
        @BindView(R.id.messageItem_iv_header)
        public ImageView iv_header;
        @BindView(R.id.messageItem_tv_nickname)
        public TextView tv_nickName;
        @BindView(R.id.messageItem_tv_date)
        public TextView tv_date;
        @BindView(R.id.messageItem_tv_myContent)
        public TextView tv_myContent;
        @BindView(R.id.messageItem_tv_nickName_author)
        public TextView tv_nickName_author;
        @BindView(R.id.messageItem_tv_replyContent)
        public TextView tv_replyContent;

        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
