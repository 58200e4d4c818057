/*
 * Shows a horizontal row of entrance icons, each with an image and a name, taken from a list of
 * CommonEntrance. onBindViewHolder loads the icon through the shared ImageLoader and sets the
 * name. It also attaches a click listener that opens the entrance url as a view intent and then
 * reports the click to StatisticsSDK through reportStaticButtonClick.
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

import unnamed.CardAdapterBase;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;

public class IconSlideAdapter extends CardAdapterBase<CommonEntrance> {

    public IconSlideAdapter(@NonNull Context context, List<CommonEntrance> beans) {
        super(context, beans);
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalIconsItemViewHolder(View.inflate(parent.getContext(), R.layout.listitem_icon_slide_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final HorizontalIconsItemViewHolder viewHolder = (HorizontalIconsItemViewHolder) holder;
        ImageLoader.getInstance().displayImage(mBeans.get(position).icon, viewHolder.imgIcon, PrefKeys.DISPLAY_OPTIONS);
        viewHolder.tvTitle.setText(mBeans.get(position).name);
        // The listener captures position from this bind, so it reads mBeans at the index the item
        // had when bound, not at click time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The report is sent only after startActivity returns. If parsing the url or
                    // starting the activity throws, the exception is printed and no click event is
                    // recorded.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBeans.get(position).url)), viewHolder.tvTitle);
                    reportStaticButtonClick(mBeans.get(position).name, viewHolder.tvTitle, position, mBeans.get(position).url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends on_click_static_button with the icon name, the page name found for view, the item
     * position and the url.
     */
    private void reportStaticButtonClick(String name, View view, int position, String url) {
        HashMap<String, Object> eventValues = new HashMap<>();
        eventValues.put("icon_name", name);
        eventValues.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        eventValues.put("position", position);
        eventValues.put("url", url);
        StatisticsSDK.onEvent("on_click_static_button", eventValues);
    }


    public static class HorizontalIconsItemViewHolder extends CardAdapterBase.BaseViewHolder {
        @Bind(R.id.img_icon)
        public ImageView imgIcon;
        @Bind(R.id.tv_title)
        public TextView tvTitle;

        public HorizontalIconsItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
