/*
 * Adapter for the consult home science list: each row shows a thumbnail loaded by ImageLoader, a
 * title, a description and, when the item has wikis, a row of clickable tag views built into a
 * FlowLayout. bindViewHolder fills the fixed views and then either rebuilds the tags through
 * fillTags or hides the container. The tag layout params and padding are created once per adapter
 * and shared by every tag it builds.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.consult.bean.ScienceKnowledgeBean;
import com.torlelia.zhensuo.module.consult.bean.Wiki;

import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseListAdapter;
import unnamed.ConsultScienceItemClickListener;
import unnamed.ConsultScienceTagClickListener;
import unnamed.DensityUtils;

/**
 * 
 * 咨询首页-科普知识
 * 
 */
public class ConsultScienceAdapter extends BaseListAdapter<ScienceKnowledgeBean> {

	// 标签相关
	private RelativeLayout.LayoutParams tagLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	/**
	 * Horizontal and vertical tag padding, 7 and 3 dp converted to pixels once when the adapter is
	 * created.
	 */
	private int tagPaddingH = DensityUtils.dip2px(7);
	private int tagPaddingV = DensityUtils.dip2px(3);

	public ConsultScienceAdapter(@NonNull Context context, List<ScienceKnowledgeBean> data) {
		super(context, data);
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(int type, int itemLayoutId, View itemLayoutView, ViewGroup parentView) {
		return new ConsultScienceViewHolder(View.inflate(context, R.layout.list_item_consult_science, null));
	}

	@Override
	protected void bindViewHolder(BaseViewHolder holder, int position, ScienceKnowledgeBean entity, int listViewPadding) {
		ConsultScienceViewHolder scienceViewHolder = (ConsultScienceViewHolder) holder;
		//缩略图片
		ImageLoader.getInstance().displayImage(entity.image, scienceViewHolder.ivIcon, AppConfig.defaultImageOptions);
		
		//标题
		scienceViewHolder.tvTitle.setText(entity.title);
		
		//描述
		scienceViewHolder.tvDescription.setText(entity.desc);
		
		//标签
		if(entity.wikis != null && entity.wikis.size() > 0){
			// The context is cast to Activity, so this adapter must be built with an Activity
			// whenever any item has tags, or a ClassCastException is thrown.
			fillTags((Activity)context, scienceViewHolder.flTag,entity.wikis,tagLayoutParams);
			scienceViewHolder.flTag.setVisibility(View.VISIBLE);
		}else{
			// Tag views from an earlier bind stay in the container but are hidden.
			scienceViewHolder.flTag.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 填充标签
	 */
	private void fillTags(final Activity activity, FlowLayout flowLayout, List<Wiki> tags, RelativeLayout.LayoutParams layoutParams){
		// Clears tags from a previous bind of the same row first, otherwise the new tags would be
		// appended after the old ones.
		flowLayout.removeAllViews();
		for(Wiki wiki : tags){
			TextView textView = new TextView(context);
			textView.setBackgroundResource(R.drawable.bg_consult_item_tag);
			textView.setText(wiki.wiki_name);
			textView.setTextColor(activity.getResources().getColor(R.color.f_content));
			textView.setTextSize(11);
			// The same layout params instance is set on every tag, so editing it changes all tags
			// at once.
			textView.setLayoutParams(layoutParams);
			textView.setSingleLine(true);
			textView.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
			flowLayout.addView(textView);
			
			// Each tag gets its own listener tied to its wiki, separate from the row click handled
			// by the holder's listener.
			textView.setOnClickListener(new ConsultScienceTagClickListener(this, wiki));
		}
	}

	public class ConsultScienceViewHolder extends BaseViewHolder {
		@Bind(R.id.list_item_consult_science_iv)
		public ImageView ivIcon;
		
		@Bind(R.id.list_item_consult_science_tv_title)
		public TextView tvTitle;
		
		@Bind(R.id.list_item_consult_science_tv_description)
		public TextView tvDescription;
		
		@Bind(R.id.list_item_consult_science_fl_tag)
		public FlowLayout flTag;

		public ConsultScienceViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			itemView.setOnClickListener(new ConsultScienceItemClickListener(this, ConsultScienceAdapter.this));
		}

		@Override
		public View getItemView() {
			return itemView;
		}
	}
}
