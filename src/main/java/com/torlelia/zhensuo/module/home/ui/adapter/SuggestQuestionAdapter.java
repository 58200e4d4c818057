/*
 * Shows a horizontal row of suggested question cards from a list of CommonEntrance, each with an
 * icon and a title. A tap first reports an on_click_qa_recommend_card event carrying the tab name,
 * the row's position and the card's index. It then opens the entrance url as a view intent.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CardAdapterBase;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;

public class SuggestQuestionAdapter extends CardAdapterBase<CommonEntrance> {

    /**
     * tabName and position describe the whole row and are fixed at construction; they are sent
     * with every click from this adapter.
     */
    private String tabName;
    private int position;

    public SuggestQuestionAdapter(@NonNull Context mContext, List<CommonEntrance> mBeans, String tabName, int position) {
        super(mContext, mBeans);
        this.tabName = tabName;
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestQuestionItemViewHolder(View.inflate(parent.getContext(), R.layout.listitem_suggest_question_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The bean is indexed by getAdapterPosition instead of the shadowed position parameter.
        // The entrance read here is the one a later click reports and opens.
        final CommonEntrance entrance = mBeans.get(holder.getAdapterPosition());
        ImageLoader.getInstance().displayImage(entrance.icon, ((SuggestQuestionItemViewHolder) holder).imageView, PrefKeys.DISPLAY_OPTIONS);
        ((SuggestQuestionItemViewHolder) holder).tvTitle.setText(entrance.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // horizontal_position is read again at click time, while slide_id, name and
                    // url come from the entrance captured at bind. If reporting throws, the url is
                    // not opened.
                    reportQaRecommendClick(holder.getAdapterPosition(), entrance.slide_id, entrance.name, ((SuggestQuestionItemViewHolder) holder).imageView);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entrance.url)), ((SuggestQuestionItemViewHolder) holder).imageView);
                } catch (Exception e) {
                    // Failures from parsing the url or starting the activity are only printed,
                    // leaving the user on the current screen.
                    e.printStackTrace();
                }
            }
        });
    }

    private void reportQaRecommendClick(int horizontalPosition, String business_id, String name, View view) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        eventValues.put("tab_name", tabName);
        // This is the row's position field, not the card index, which travels as
        // horizontal_position.
        eventValues.put("position", position);
        eventValues.put("horizontal_position", horizontalPosition);
        eventValues.put("business_id", business_id);
        eventValues.put("name", name);
        StatisticsSDK.onEvent("on_click_qa_recommend_card", eventValues);
    }


    public static class SuggestQuestionItemViewHolder extends CardAdapterBase.BaseViewHolder {
        @Bind(R.id.image)
        public ImageView imageView;
        @Bind(R.id.tv_title)
        public TextView tvTitle;

        public SuggestQuestionItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
