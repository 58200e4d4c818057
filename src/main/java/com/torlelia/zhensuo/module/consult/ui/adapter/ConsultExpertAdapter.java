/*
 * Adapter for the consult home expert grid: each holder inflates the expert grid item, and each
 * bind loads the expert's portrait through ImageLoader with the shared portrait options and shows
 * the name. A click listener is attached once per holder, holding both the holder and this
 * adapter.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;

import unnamed.AppConfig;
import unnamed.BaseListAdapter;
import unnamed.ConsultExpertItemClickListener;

/**
 * 
 * 咨询首页-专家专题
 * 
 */
public class ConsultExpertAdapter extends BaseListAdapter<ExpertItem> {

	protected ConsultExpertAdapter() {
		super(null, null);
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(int type, int itemLayoutId, View itemLayoutView, ViewGroup parentView) {
		// The type and layout arguments passed in are ignored; the item is inflated with no
		// parent, so its root's own width and height attributes are not applied here.
		return new ConsultExpertViewHolder(View.inflate(context, R.layout.griditem_consult_expert, null));
	}

	@Override
	protected void bindViewHolder(BaseViewHolder holder, int position, ExpertItem entity, int listViewPadding) {
		ConsultExpertViewHolder consultExpertViewHolder = (ConsultExpertViewHolder) holder;
		
		//头像
		ImageLoader.getInstance().displayImage(entity.portrait, consultExpertViewHolder.imgPortrait, AppConfig.portraitImageOptions);
		
		//专家姓名
		consultExpertViewHolder.tvName.setText(entity.name);
	}

	public class ConsultExpertViewHolder extends BaseViewHolder {

		@Bind(R.id.img_portrait)
		public ImageView imgPortrait;		//专家头像
		
		@Bind(R.id.tv_name)
		public TextView tvName;		//专家姓名

		public ConsultExpertViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			// Set once when the holder is built rather than in bindViewHolder, so rebinding the
			// holder never stacks listeners.
			itemLayoutView.setOnClickListener(new ConsultExpertItemClickListener(this, ConsultExpertAdapter.this));
		}

		@Override
		public View getItemView() {
			return itemView;
		}
	}
}
