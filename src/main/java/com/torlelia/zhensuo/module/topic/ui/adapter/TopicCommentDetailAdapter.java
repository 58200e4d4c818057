/*
 * Lists the comments of a topic, each row showing nickname, time and content. onBindViewHolder
 * fills the row from the comment, and buildContentText builds the content text. That text is
 * either the trimmed comment alone or, for a reply, the reply string, the replied-to nickname and
 * a colon before the text, with the nickname colored.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicComment;

import unnamed.BaseListAdapter;

public class TopicCommentDetailAdapter extends BaseListAdapter<TopicComment> {
    @Override
    protected ViewHolder onCreateViewHolder(int id, int position, View contentView, ViewGroup viewGroup) {
        return new TopicCommentDetailViewHolder(View.inflate(context, R.layout.listitem_topic_comment, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int i, TopicComment topicComment, int layoutId) {
        TopicCommentDetailViewHolder viewHolder = (TopicCommentDetailViewHolder) holder;
        viewHolder.tv_date.setText(topicComment.comment_time);
        viewHolder.tv_username.setText(topicComment.nickname);
        viewHolder.tv_content.setText(buildContentText(topicComment));
    }

    public SpannableString buildContentText(TopicComment comment) {
        String temp;
        // A null or empty at_nickname counts as no reply. content must be non-null, since trim is
        // called on it in both branches.
        if (TextUtils.isEmpty(comment.at_nickname)) {
            temp = comment.content.trim();
        } else {
            temp = context.getResources().getString(R.string.reply) + comment.at_nickname + ":" + comment.content.trim();
        }
        SpannableString ss = new SpannableString(temp.trim());
        if (!TextUtils.isEmpty(comment.at_nickname)) {
            // highlight the replied-to nickname that follows the reply prefix
            ForegroundColorSpan styleSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main));
            // The span starts at index 2, so it covers the nickname only if the reply string is
            // two characters long. With at_nickname "Amy" it covers indices 2 to 5, and
            // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncolored.
            ss.setSpan(styleSpan, 2, comment.at_nickname.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    protected TopicCommentDetailAdapter() {
        super(null, null);
    }

    public class TopicCommentDetailViewHolder extends ViewHolder {
        @Bind(R.id.topicCommentItem_tv_username)
        public TextView tv_username;
        @Bind(R.id.topicCommentItem_tv_date)
        public TextView tv_date;
        @Bind(R.id.topicCommentItem_tv_content)
        public TextView tv_content;

        public TopicCommentDetailViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
