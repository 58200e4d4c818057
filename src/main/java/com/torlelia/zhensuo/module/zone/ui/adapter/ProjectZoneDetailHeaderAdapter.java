/*
 * Fills each row of an entry list with the entry's name and its icon image, which is loaded by
 * Universal Image Loader. The base adapter asks onCreateViewHolder for a holder that inflates the
 * row layout, then calls onBindViewHolder to set the text and start the icon load. All rows share
 * a single set of image display options.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

import unnamed.BaseListAdapter;

/**
 * 圈子详情Header中的入口列表,显示入口的图标和名称.
 */

public class ProjectZoneDetailHeaderAdapter extends BaseListAdapter<CommonEntrance> {

	/**
	 * Shared by every row: images are cached in memory and on disk, drawn with corners rounded by
	 * a radius of 8, and decoded as RGB_565, which uses two bytes per pixel and has no alpha
	 * channel.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(8))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public ProjectZoneDetailHeaderAdapter(@NonNull Context context, List<CommonEntrance> dataList) {
		super(context, dataList);
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(int viewType, int position, View convertView, ViewGroup parent) {
		return new ProjectZoneDetailHeaderViewHolder(View.inflate(context, R.layout.list_item_zonedetail_zones, null));
	}

	@Override
	protected void onBindViewHolder(BaseViewHolder holder, int position, CommonEntrance element, int viewType) {
		ProjectZoneDetailHeaderViewHolder mHolder = (ProjectZoneDetailHeaderViewHolder) holder;
		mHolder.tv_zone.setText(element.name);
		// Starts an asynchronous load of the icon URL into this row's image view, so the text
		// appears before the image.
		ImageLoader.getInstance().displayImage(element.icon,mHolder.iv_zone, imageOptions);
	}

	public class ProjectZoneDetailHeaderViewHolder extends BaseViewHolder {
		@Bind(R.id.list_item_project_zonedetail_iv_zones)
		public ImageView iv_zone;
		@Bind(R.id.list_item_project_zonedetail_tv_zones)
		public TextView tv_zone;

		public ProjectZoneDetailHeaderViewHolder(View rootView) {
			super(rootView);
		}

		@Override
		public View getItemView() { return itemView; }
	}
}
