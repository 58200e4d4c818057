/*
 * Shows topic search results as list rows. The base adapter creates a TopicResultViewHolder for a
 * row and then calls bindViewHolder, which fills the holder from the adapter's list: divider,
 * author-prefixed content, one line of tags or reply, and images. Every row tap goes to the single
 * OnResultClickListener given at construction, which may be null.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.SearchTopicImages;
import com.torlelia.zhensuo.module.search.bean.TopicResult;

import java.util.List;

import unnamed.BaseListAdapter;

public class TopicResultAdapter extends BaseListAdapter<TopicResult> {

    private OnResultClickListener clickListener;

    @Override
    protected BaseViewHolder onCreateViewHolder(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // convertView and parent are not used here, and each call inflates a new row without a
        // parent.
        return new TopicResultViewHolder(View.inflate(context, R.layout.listitem_search_result_topic, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int groupPosition, TopicResult obj, int childPosition) {
        bindItem(groupPosition,obj, (TopicResultViewHolder) holder);
    }

    private void bindItem(int position, TopicResult obj, TopicResultViewHolder holder) {
        // The last row hides its divider: with three results, positions 0 and 1 show it and
        // position 2 does not.
        if(position == data.size() - 1){
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        TopicResult bean = data.get(position);
        // Author and text are joined with a full-width colon, so username "u" and content "hi"
        // give "u：hi".
        holder.tvContent.setText(bean.username + "：" + bean.content);
        // Matched tags take priority over a matched reply, and when both are empty the tags view
        // is hidden.
        if (!TextUtils.isEmpty(bean.related_tags)) {
            holder.tvTags.setVisibility(View.VISIBLE);
            holder.tvTags.setText(bean.related_tags);
        } else if (!TextUtils.isEmpty(bean.related_reply)) {
            holder.tvTags.setVisibility(View.VISIBLE);
            holder.tvTags.setText(bean.related_reply);
        } else {
            holder.tvTags.setVisibility(View.GONE);
        }
        holder.stivImags.setData(bean.images);
        // A new listener is set on each bind, and it reports only that a topic row was tapped, not
        // which one.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onTopicMoreClick();
                }
            }
        });
    }

    public TopicResultAdapter(Context context, List<TopicResult> list, OnResultClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    public class TopicResultViewHolder extends BaseViewHolder{
        @Bind(R.id.search_result_topic_tv_content)
        HighlightTextView tvContent;
        @Bind(R.id.search_result_topic_stiv_images)
        SearchTopicImages stivImags;
        @Bind(R.id.search_result_topic_tv_tags)
        HighlightTextView tvTags;
        @Bind(R.id.search_result_view_line)
        View lineView;

        public TopicResultViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }

    public interface OnResultClickListener{
        void onTopicMoreClick();
    }
}
