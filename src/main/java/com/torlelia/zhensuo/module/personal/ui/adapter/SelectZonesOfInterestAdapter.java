/*
 * Shows zone recommendations as grid cells, each with an icon loaded by Universal Image Loader, a
 * name, and a mark shown for selected zones. onCreateViewHolder always builds a
 * ZoneRecommendViewHolder, so onBindViewHolder casts without a check. Only display is done here;
 * changing which beans are selected is left to callers.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.ZoneRecommendBean;

import java.util.List;

public class SelectZonesOfInterestAdapter extends GMRecyclerAdapter<ZoneRecommendBean> {

    /**
     * One shared options object caches icons in memory and on disk, fades them in over 1500 ms
     * with rounded corners, and decodes as RGB_565, which has no alpha and uses two bytes per
     * pixel.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedFadeInBitmapDisplayer(1500))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public SelectZonesOfInterestAdapter(@NonNull Context ctx,
                                        List<ZoneRecommendBean> beans,
                                        String clickEventName) {
        super(ctx, beans, clickEventName);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter creates only one holder type.
        ZoneRecommendViewHolder viewHolder = (ZoneRecommendViewHolder) holder;
        // The mark follows the bean's selected flag on every bind, so recycled cells show the
        // current state.
        viewHolder.imageMark.setVisibility(mBeans.get(position).selected ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(mBeans.get(position).icon, viewHolder.imageIcon, displayOptions);
        viewHolder.tvName.setText(mBeans.get(position).name);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZoneRecommendViewHolder(View.inflate(mContext, R.layout.griditem_zone_select, null));
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class ZoneRecommendViewHolder extends BaseViewHolder {
        @BindView(R.id.zone_recommend_item_img)
        ImageView imageIcon;
        @BindView(R.id.zone_recommend_item_img_mark)
        ImageView imageMark;
        @BindView(R.id.zone_recommend_item_tv_title)
        TextView tvName;

        ZoneRecommendViewHolder(View itemView) {
            super(itemView);
        }
    }
}
