/*
 * Shows CommonEntrance items as icon-and-name cells. createViewHolder inflates one cell per call.
 * bindViewHolder loads the item's icon URL through Universal Image Loader with the shared
 * Constants.IMAGE_OPTIONS and writes the name under it.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.Constants;

public class CommunityHomeZoneAdapter extends BaseListAdapter<CommonEntrance> {

    /**
     * The list goes straight to the base adapter, and this class keeps no state of its own.
     */
    public CommunityHomeZoneAdapter(@NonNull Context context, @NonNull List<CommonEntrance> entrances) {
        super(context, entrances);

    }

    @Override
    protected ViewHolder createViewHolder(int position, int height, View convertView, ViewGroup parent) {
        return new CommunityHomeZoneViewHolder(View.inflate(context, R.layout.item_community_home_header_zone, null));
    }

    @Override
    protected void bindViewHolder(ViewHolder vh, int type, CommonEntrance item, int position) {
        CommunityHomeZoneViewHolder viewHolder = (CommunityHomeZoneViewHolder) vh;

        // displayImage loads the icon in the background and sets it into the view when ready.
        ImageLoader.getInstance().displayImage(item.icon, viewHolder.image, Constants.IMAGE_OPTIONS);
        // Appending "" shows "null" when name is null instead of throwing.
        viewHolder.text.setText(item.name + "");
    }

    /**
     * The generated ViewBinder fills these fields, and getView returns the inflated root.
     */
    public class CommunityHomeZoneViewHolder extends ViewHolder {
        @BindView(R.id.image)
        public ImageView image;

        @BindView(R.id.text)
        public TextView text;

        public CommunityHomeZoneViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
