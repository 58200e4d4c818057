/*
 * Shows a list of recommendation-card tags as text views. Binding sets the tag name and a click
 * handler. A click first records a do_search statistics event for the tag and then opens the tag's
 * URL through an ACTION_VIEW intent. The tagSource passed to the constructor is kept in a public
 * field.
 */
package com.torlelia.zhensuo.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.RecommendCardBean716;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommedCardTagListAdapter extends GMRecyclerAdapter<RecommendCardBean716.TagsBean> {
    public String tagSource;

    public RecommedCardTagListAdapter(@NonNull Context context, String tagSource, List<RecommendCardBean716.TagsBean> list) {
        super(context, list);
        this.tagSource = tagSource;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecommendCardBean716.TagsBean tag = this.mBeans.get(position);
        final RecommedCardTagListViewHolder OrderHolder = (RecommedCardTagListViewHolder) holder;
        bindTag(position, tag, OrderHolder);
    }

    public final void bindTag(int position, final RecommendCardBean716.TagsBean tag, final RecommedCardTagListViewHolder holder) {
        holder.tvTag.setText(tag.getName());
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search event is logged first. The tag URL is then parsed into an ACTION_VIEW
                // intent and handed, together with tvTag, to the inherited startActivity.
                onClickTagStatisticsEvent(tag);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tag.getGm_url())), holder.tvTag);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout parameters on the root of the item layout are not
        // applied against the RecyclerView.
        RecommedCardTagListViewHolder guideholder = new RecommedCardTagListViewHolder(View.inflate(mContext, R.layout.listitem_recommend_card_tag_item, null));
        return guideholder;
    }

    public class RecommedCardTagListViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.tv_topic_selecttag_top)
        public TextView tvTag;
    
        public RecommedCardTagListViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds the parameter map for the search event from the tag name as query plus fixed tab,
     * input type and page name values, then sends it with onEventNow.
     */
    public void onClickTagStatisticsEvent(RecommendCardBean716.TagsBean tag) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("query", tag.getName());
        stringObjectMap.put("tab", "精选");
        stringObjectMap.put("input_type", "everyone_watch");
        stringObjectMap.put("page_name", "home");
        StatisticsSDK.onEventNow("do_search", stringObjectMap);
    }
}
