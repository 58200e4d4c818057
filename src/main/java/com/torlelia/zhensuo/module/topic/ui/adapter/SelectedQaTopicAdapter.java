/*
 * Shows a list of selected Q&A topics, each giving the topic text and, when present, its first
 * comment with the commenter's portrait. onCreateViewHolder inflates the item layout into a holder
 * whose fields the generated ViewBinder fills, and onBindViewHolder passes each item to bindTopic.
 * A tap on the text, the portrait or the comment logs a statistics event. It then opens the topic
 * detail, the commenter's home page or the comment detail, passing the ids as intent extras.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.bean.SelectedQaComment;
import com.torlelia.zhensuo.module.topic.bean.SelectedQaTopic;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.List;

import unnamed.BaseListAdapter;

public class SelectedQaTopicAdapter extends BaseListAdapter<SelectedQaTopic> {
    @Override
    protected ViewHolder onCreateViewHolder(int id, int position, View contentView, ViewGroup viewGroup) {
        return new SelectedQaTopicViewHolder(View.inflate(context, R.layout.listitem_selected_qa_topic, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int i, SelectedQaTopic selectedQaTopic, int layoutId) {
        bindTopic(i, selectedQaTopic, (SelectedQaTopicViewHolder) holder);
    }

    private void bindTopic(int position, final SelectedQaTopic topic, final SelectedQaTopicViewHolder holder) {
        // The spacer is hidden only on the first row, so the list starts without a gap: position 0
        // gives GONE, and position 1 gives VISIBLE.
        holder.topSpacing.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.tv_content.setText(topic.content + "");
        // A new listener is made on each bind and captures this item's topic, so a tap opens the
        // topic the row currently shows.
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsSDK.onEvent("community_home_click_qa_item_topic");
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic.topic_id);
                startActivity(new Intent(context, TopicDetailActivity.class).putExtras(bundle), holder.tv_content);
            }
        });

        // Only the first comment is shown. With a null or empty list, the portrait and the comment
        // area are hidden.
        if (topic.comment != null && topic.comment.size() > 0) {
            final SelectedQaComment comment = topic.comment.get(0);
            // Visibility is set in both branches, so what a holder shows never depends on the item
            // it was bound to before.
            holder.rl_comment.setVisibility(View.VISIBLE);
            holder.piv_portrait.setVisibility(View.VISIBLE);
            holder.piv_portrait.setPortrait(comment.portrait);
            holder.piv_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsSDK.onEvent("community_home_click_qa_item_protrait");
                    // The listener captures this item's first comment, and the target screen gets
                    // that commenter's id as a String under "uid".
                    startActivity(new Intent(context, OtherHomePageActivity.class).putExtra("uid", String.valueOf(comment.user_id)), holder.piv_portrait);
                }
            });

            holder.tv_comment.setText(comment.content + "");

            holder.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsSDK.onEvent("community_home_click_qa_item_comment");
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", topic.topic_id);
                    // The comment detail receives the topic id together with the id of the first
                    // comment.
                    bundle.putString("comment_id", comment.id);
                    startActivity(new Intent(context, CommentDetailActivity.class).putExtras(bundle), holder.rl_comment);
                }
            });
        } else {
            // Listeners from an earlier bind stay attached, but views set to GONE take no clicks.
            holder.rl_comment.setVisibility(View.GONE);
            holder.piv_portrait.setVisibility(View.GONE);
        }
    }

    public SelectedQaTopicAdapter(Context context, List<SelectedQaTopic> topics) {
        super(context, topics);
    }

    public class SelectedQaTopicViewHolder extends ViewHolder {

        @Bind(R.id.selectedQaTopic_topSpacing)
        public View topSpacing;
        @Bind(R.id.selectedQaTopic_tv_content)
        public TextView tv_content;
        @Bind(R.id.selectedQaTopic_rl_comment)
        public RelativeLayout rl_comment;
        @Bind(R.id.selectedQaTopic_piv_portrait)
        public PortraitImageView piv_portrait;
        @Bind(R.id.selectedQaTopic_tv_comment)
        public TextView tv_comment;

        public SelectedQaTopicViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
