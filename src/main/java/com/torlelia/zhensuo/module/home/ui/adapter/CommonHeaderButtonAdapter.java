/*
 * List adapter that shows each CommonEntrance as a button with an icon and a name. It overrides
 * the BaseListAdapter hooks: onCreateViewHolder inflates item_common_header_button and wraps it in
 * a CommonHeaderButtonViewHolder, whose @Bind fields the generated binder fills, and
 * onBindViewHolder copies one entrance into that holder. The icon is loaded through the shared
 * ImageLoader with the icon display options.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ImageDisplayOptions;

public class CommonHeaderButtonAdapter extends BaseListAdapter<CommonEntrance> {

	public CommonHeaderButtonAdapter(@NonNull Context context, @NonNull List<CommonEntrance> commonEntrances) {
		super(context, commonEntrances);
	}

	@Override
	protected ViewHolder onCreateViewHolder(int itemViewType, int itemLayoutRes, View convertView, ViewGroup parent) {
		// Inflating with a null parent drops the layout_* attributes on the item layout's root
		// element.
		View view = View.inflate(mContext, R.layout.item_common_header_button, null);
		return new CommonHeaderButtonViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(ViewHolder holder, int position, CommonEntrance commonEntrance, int listItemPosition) {
		CommonHeaderButtonViewHolder cbbViewHolder = (CommonHeaderButtonViewHolder) holder;

		ImageLoader.getInstance().displayImage(commonEntrance.icon, cbbViewHolder.iv_icon, ImageDisplayOptions.iconOptions);
		// Concatenating with "" turns a null name into the visible text "null" instead of
		// throwing.
		cbbViewHolder.tv_name.setText(commonEntrance.name + "");
	}

	public class CommonHeaderButtonViewHolder extends BaseListAdapter.ViewHolder {

		@Bind(R.id.commonHeaderButton_iv_icon)
		public ImageView iv_icon;
		@Bind(R.id.commonHeaderButton_tv_name)
		public TextView tv_name;

		public CommonHeaderButtonViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public View getItemView() {
			return itemView;
		}
	}
}
