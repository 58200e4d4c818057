/*
 * Shows entrance items as icons only, one image per row, inflated from
 * item_community_home_header_zone. createViewHolder builds a CommunityHotZonesViewHolder, and
 * bindViewHolder loads the item's icon into it through ImageLoader. One set of display options is
 * built for each adapter and shared by all of its rows.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;

public class CommunityActivityZoneAdapter extends BaseListAdapter<CommonEntrance> {


    /**
     * Built once per adapter instance. Caching in memory and on disk lets rows that scroll back
     * into view reuse loaded bitmaps. Corners are rounded by 2 dp converted to whole pixels, and
     * RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPxInt(2)))
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public CommunityActivityZoneAdapter(@NonNull Context context, @NonNull List<CommonEntrance> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createViewHolder(int i, int itemViewType, View convertView, ViewGroup parent) {
        return new CommunityHotZonesViewHolder(View.inflate(context, R.layout.item_community_home_header_zone, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder baseViewHolder, int position, CommonEntrance item, int viewType) {
        CommunityHotZonesViewHolder viewHolder = (CommunityHotZonesViewHolder) baseViewHolder;
        // Only item.icon is read. Passing displayOptions applies the rounding and caching set
        // above to this load.
        ImageLoader.getInstance().displayImage(item.icon, viewHolder.image,displayOptions);
    }

    public class CommunityHotZonesViewHolder extends BaseViewHolder {
        @Bind(R.id.image)
        public ImageView image;

        public CommunityHotZonesViewHolder(View v) {
            super(v);
        }


        @Override
        public View getRootView() {
            return itemView;
        }
    }
}
