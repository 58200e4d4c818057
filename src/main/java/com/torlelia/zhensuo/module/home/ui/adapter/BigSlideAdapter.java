/*
 * Adapter for a horizontal slide of large entrance cards, each showing an icon image and a name.
 * Binding loads the icon URL and the name and sets a click listener that first records a
 * statistics event and then opens the entry's URL as a view intent. The event carries the page
 * name, the tab name, the card's position and the item's index within the slide.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.HashMap;
import java.util.Map;

import unnamed.CardAdapterBase;
import unnamed.PageInfoUtils;

public class BigSlideAdapter extends CardAdapterBase<CommonEntrance> {
    private String tabName;
    private int position;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BigSlideItemViewHolder(View.inflate(parent.getContext(), R.layout.listitem_big_slide_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BigSlideItemViewHolder itemHolder = (BigSlideItemViewHolder) holder;
        // Reads the item at the holder's current adapter position rather than the position
        // argument.
        CommonEntrance bean = mBeans.get(holder.getAdapterPosition());
        itemHolder.imageView.setImageUrl(bean.icon);
        itemHolder.textView.setText(bean.name);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The index is read again at click time, while bean is the item captured when
                    // the row was bound.
                    trackClick(holder.getAdapterPosition(), bean.slide_id, bean.name,itemHolder.textView);

                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(bean.url)), itemHolder.textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * horizontalPosition is the card's index inside the slide, and position is the slide's own
     * position; both go into the same event.
     */
    private void trackClick(int horizontalPosition, String business_id, String name, View view) {
        Map<String, Object> param = new HashMap<>();
        param.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        param.put("tab_name", tabName);
        param.put("position", position);
        param.put("horizontal_position", horizontalPosition);
        param.put("business_id", business_id);
        param.put("name", name);
        StatisticsSDK.onEvent("on_click_big_recommend_card", param);
    }

    public static class BigSlideItemViewHolder extends CardAdapterBase.ViewHolder {


        @Bind(R.id.big_slide_item_image)
        public GifImageView imageView;

        @Bind(R.id.big_slide_item_title)
        public TextView textView;

        public BigSlideItemViewHolder(View contentView) {
            super(contentView);
        }

    }

    protected BigSlideAdapter() {
        super(null, null);
    }
}
