/*
 * Adapter that shows each recommended category as a grid cell with an image, a check mark and a
 * name. The activity owns the selection state and sets it on each bean. onBindViewHolder reads the
 * bean's selected flag: a selected cell has its image container dimmed to 0.3 alpha and its mark
 * switched to the selected state. Images are loaded through the shared ImageLoader with one
 * options object per adapter.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.CategoryRecommendBean;

import java.util.List;

import unnamed.BaseListAdapter;

public class ZoneRecommendAdapter extends BaseListAdapter<CategoryRecommendBean> {
    public DisplayImageOptions displayOptions;

    {
        // Built once in the instance initializer. It caches images in memory and on disk and
        // decodes them as RGB_565, which uses 2 bytes per pixel instead of the 4 used by
        // ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .displayer(new RoundedFadeInBitmapDisplayer(24))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    public ZoneRecommendAdapter(Context context, List<CategoryRecommendBean> dataSource) {
        super(context, dataSource);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int position, int viewType, View parent, ViewGroup parentView) {
        // Inflated without a parent, so the item layout's root layout parameters come from the
        // grid, not from the XML.
        return new ZoneRecommendViewHolder(View.inflate(mContext, R.layout.griditem_zone_recommend, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, final CategoryRecommendBean dataSource, int viewType) {
        ZoneRecommendViewHolder vh = (ZoneRecommendViewHolder) holder;
        // Reset for every bind, both dimmed and full alpha, because cells are reused and may have
        // been drawn selected before.
        vh.rlImageContainer.setAlpha(dataSource.selected ? 0.3f : 1.0f);
        vh.imageMark.setSelected(dataSource.selected);
        ImageLoader.getInstance().displayImage(dataSource.img_url, vh.imageIcon, displayOptions);
        vh.tvName.setText(dataSource.name);
    }

    /**
     * Inner, non-static class whose fields are filled in by the ZoneRecommendViewHolder view
     * binding.
     */
    public class ZoneRecommendViewHolder extends BaseListAdapter.BaseViewHolder {

        @BindView(R.id.zone_recommend_item_rl)
        public View rlImageContainer;
        @BindView(R.id.zone_recommend_item_img)
        public ImageView imageIcon;
        @BindView(R.id.zone_recommend_item_img_mark)
        public ImageView imageMark;
        @BindView(R.id.zone_recommend_item_tv_title)
        public TextView tvName;

        public ZoneRecommendViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            // Gives the base adapter the inflated item view as the cell's view.
            return itemView;
        }
    }
}
