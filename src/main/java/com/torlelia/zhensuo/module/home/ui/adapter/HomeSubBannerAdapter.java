/*
 * Renders CommonEntrance items as sub-banner tiles, each made of an image and a caption.
 * onCreateViewHolder inflates the tile layout into a HomeSunBannerViewHolder, and onBindViewHolder
 * fills it in. The icon is loaded through the shared ImageLoader with the app-wide AppConfig
 * display options.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import unnamed.AppConfig;
import unnamed.BaseListAdapter;

@Deprecated
public class HomeSubBannerAdapter extends BaseListAdapter<CommonEntrance> {

    public class HomeSunBannerViewHolder extends BaseViewHolder {

        @Bind(R.id.image)
        public ImageView image;

        @Bind(R.id.text)
        public TextView text;

        public HomeSunBannerViewHolder(View rootView) {
            super(rootView);
        }

        @Override public View getItemView() {
            return itemView;
        }
    }

    @Override protected BaseViewHolder onCreateViewHolder(int viewType, int layoutId, View convertView, ViewGroup parent) {
        // The layout is inflated without a parent, so its root layout parameters from XML are not
        // applied, and every call builds a new tile.
        return new HomeSunBannerViewHolder(View.inflate(context, R.layout.item_home_header_sub_banner, null));
    }

    @Override protected void onBindViewHolder(BaseViewHolder viewHolder, int position, CommonEntrance item, int viewType) {
        // The cast relies on onCreateViewHolder returning only this holder type.
        HomeSunBannerViewHolder holder = (HomeSunBannerViewHolder) viewHolder;
        ImageLoader.getInstance().displayImage(item.icon, holder.image, AppConfig.displayOptions);
        // The leading empty string makes a null name display as "null" rather than reaching
        // setText as null.
        holder.text.setText("" + item.name);
    }

    protected HomeSubBannerAdapter() {
        super(null, null);
    }
}
