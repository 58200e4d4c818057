/*
 * Turns a list of CommonEntrance items into rows that each show an icon and a name.
 * onCreateViewHolder inflates the row layout into a CommonHeaderButtonViewHolder, whose views come
 * from its @Bind ids. onBindViewHolder then loads the item's icon into that holder through the
 * shared ImageLoader and writes the item's name.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import unnamed.BaseListAdapter;

public class CommunityHotZoneAdapter extends BaseListAdapter<CommonEntrance> {

    private DisplayImageOptions displayOptions;

    /**
     * Holds one row's icon and name views, found by the ids named in the matching ViewBinder.
     */
    public class CommonHeaderButtonViewHolder extends BaseViewHolder {

        @Bind(R.id.commonHeaderButton_iv_icon)
        public ImageView iv_icon;

        @Bind(R.id.commonHeaderButton_tv_name)
        public TextView tv_name;

        public CommonHeaderButtonViewHolder(View rootView) {
            super(rootView);
        }

        @Override public View getItemView() {
            return itemView;
        }
    }

    @Override protected BaseViewHolder onCreateViewHolder(int viewType, int layoutId, View convertView, ViewGroup parent) {
        // The layout is inflated with no parent, so its root layout parameters from XML are not
        // applied, and each call builds a new row.
        return new CommonHeaderButtonViewHolder(View.inflate(context, R.layout.item_community_hot_zones, null));
    }

    @Override protected void onBindViewHolder(BaseViewHolder viewHolder, int position, CommonEntrance item, int viewType) {
        // The cast holds because onCreateViewHolder only returns this holder type.
        CommonHeaderButtonViewHolder holder = (CommonHeaderButtonViewHolder) viewHolder;
        ImageLoader.getInstance().displayImage(item.icon, holder.iv_icon, displayOptions);
        // Appending an empty string turns a null name into the text "null" instead of passing null
        // to setText.
        holder.tv_name.setText(item.name + "");
    }

    protected CommunityHotZoneAdapter() {
        super(null, null);
    }
}
