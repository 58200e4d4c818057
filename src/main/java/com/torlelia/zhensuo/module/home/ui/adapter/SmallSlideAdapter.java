/*
 * Shows a horizontal row of small recommendation cards from a list of CommonEntrance, each with an
 * image loaded by url into a GifImageView and a title. A tap reports the click to StatisticsSDK
 * and then opens the entrance url as a view intent. Which event is sent depends on tabName: with
 * no tab name the card counts as an operation card, otherwise as a small recommend card in that
 * tab.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CardAdapterBase;
import unnamed.PageInfoUtils;

public class SmallSlideAdapter extends CardAdapterBase<CommonEntrance> {
    /**
     * The tab name sent with small recommend clicks; a null or empty value selects the operation
     * card event instead.
     */
    private String tabName;
    /**
     * The position of this whole card row in its outer list, fixed at construction.
     * onBindViewHolder's own position parameter shadows it.
     */
    private int position;

    public SmallSlideAdapter(@NonNull Context mContext, List<CommonEntrance> mBeans, String tabName, int position) {
        super(mContext, mBeans);
        this.tabName = tabName;
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmallSlideItemViewHolder(View.inflate(parent.getContext(), R.layout.listitem_small_slide_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SmallSlideItemViewHolder viewHolder = (SmallSlideItemViewHolder) holder;
        // The bean is read by the holder's adapter position rather than the parameter. entrance is
        // captured here, so a click uses the data bound now.
        final CommonEntrance entrance = mBeans.get(holder.getAdapterPosition());
        viewHolder.imageView.setImageUrl(entrance.icon);
        viewHolder.title.setText(entrance.name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // TextUtils.isEmpty counts both a null and a zero-length tabName as no tab.
                    if (TextUtils.isEmpty(tabName)) {
                        reportOperationCardClick(holder.getAdapterPosition(), entrance.slide_id, entrance.name, viewHolder.title);
                    } else {
                        reportSmallRecommendClick(holder.getAdapterPosition(), entrance.slide_id, entrance.name, viewHolder.title);
                    }
                    // Navigation runs after the report inside the same try, so an exception while
                    // reporting also skips opening the url. Either failure is only printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entrance.url)), viewHolder.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void reportSmallRecommendClick(int horizontalPosition, String business_id, String name, View view) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        eventValues.put("tab_name", tabName);
        // position here is the field, the row's place in the outer list, while horizontal_position
        // is the card's index inside the row.
        eventValues.put("position", position);
        eventValues.put("horizontal_position", horizontalPosition);
        eventValues.put("business_id", business_id);
        eventValues.put("name", name);
        StatisticsSDK.onEvent("on_click_small_recommend_card", eventValues);
    }

    private void reportOperationCardClick(int horizontalPosition, String business_id, String name, View view) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        eventValues.put("position", position);
        eventValues.put("horizontal_position", horizontalPosition);
        eventValues.put("business_id", business_id);
        eventValues.put("name", name);
        StatisticsSDK.onEvent("community_home_click_operation_card", eventValues);
    }


    public static class SmallSlideItemViewHolder extends CardAdapterBase.BaseViewHolder {
        @Bind(R.id.small_slide_item_image)
        public GifImageView imageView;
        @Bind(R.id.small_slide_item_title)
        public TextView title;

        public SmallSlideItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
