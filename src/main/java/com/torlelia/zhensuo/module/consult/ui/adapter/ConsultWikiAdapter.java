/*
 * Adapter for the consult wiki grid: each holder inflates the wiki grid item and registers one
 * click listener holding itself and this adapter, and each bind loads the wiki icon through
 * ImageLoader with the default options and shows the wiki name.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.Wiki;

import unnamed.AppConfig;
import unnamed.BaseListAdapter;
import unnamed.ConsultWikiItemClickListener;

/**
 * 
 * 咨询-百科列表
 * 
 */
public class ConsultWikiAdapter extends BaseListAdapter<Wiki> {

	protected ConsultWikiAdapter() {
		super(null, null);
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(int type, int itemLayoutId, View itemLayoutView, ViewGroup parentView) {
		// The layout arguments passed in are ignored; this inflates the wiki grid item with no
		// parent, so the root's own width and height attributes are not applied.
		return new ConsultWikiViewHolder(View.inflate(context, R.layout.griditem_consult_wiki, null));
	}

	@Override
	protected void bindViewHolder(BaseViewHolder holder, int position, Wiki wiki, int listViewPadding) {
		ConsultWikiViewHolder consultWikiViewHolder = (ConsultWikiViewHolder) holder;
		ImageLoader.getInstance().displayImage(wiki.icon, consultWikiViewHolder.imgIcon, AppConfig.defaultImageOptions);
		consultWikiViewHolder.tvTitle.setText(wiki.wiki_name);
	}

	public class ConsultWikiViewHolder extends BaseViewHolder {

		@Bind(R.id.img_icon)
		public ImageView imgIcon;		//图标
		
		@Bind(R.id.tv_title)
		public TextView tvTitle;		//标题

		public ConsultWikiViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			itemLayoutView.setOnClickListener(new ConsultWikiItemClickListener(this, ConsultWikiAdapter.this));
		}

		@Override
		public View getItemView() {
			return itemView;
		}
	}
}
