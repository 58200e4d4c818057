/*
 * Adapter for the consult home theme list: each row shows a rounded image, a title and a
 * description. The image size is derived once from the screen width when the adapter is built,
 * then forced onto every row's image view on each bind before the image is loaded through
 * ImageLoader with this adapter's rounded, memory and disk cached options.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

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
import com.torlelia.zhensuo.module.consult.bean.ConsultHomeThemeBean;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ConsultThemeItemClickListener;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * 
 * 咨询首页-专题
 * 
 */
public class ConsutlThemeAdapter extends BaseListAdapter<ConsultHomeThemeBean> {

	//参数
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(4))).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Worked example: if the screen is 1080 px wide and dip2px(20) gives 60, the width is (1080 -
	 * 60) / 2 = 510 px; the value is not updated if the screen width changes later.
	 */
	private int imageWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(20))/2;	//(屏幕的宽度 - 两边的留白 - 中间的留白)/2 = 一个图片的宽
	/**
	 * With width 510, height is (int)(510 * 158 / 335) = (int)240.5 = 240; the float literals
	 * avoid integer division, which would make 158/335 zero.
	 */
	private int imageHeight = (int)(imageWidth*158f/335f);	//高/宽比=158/335


	public ConsutlThemeAdapter(@NonNull Context context, List<ConsultHomeThemeBean> data) {
		super(context, data);
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(int type, int itemLayoutId, View itemLayoutView, ViewGroup parentView) {
		return new ConsultThemeViewHolder(View.inflate(context, R.layout.list_item_consult_home_theme, null));
	}

	@Override
	protected void bindViewHolder(BaseViewHolder holder, int position, ConsultHomeThemeBean bean, int listViewPadding) {
		ConsultThemeViewHolder themeViewHolder = (ConsultThemeViewHolder) holder;
		ViewGroup.LayoutParams params = themeViewHolder.ivIcon.getLayoutParams();
		// The holder's existing params object is edited in place and reapplied below;
		// setLayoutParams is what makes the view lay out again with the new size.
		params.width = imageWidth;
		params.height = imageHeight;
		ImageLoader.getInstance().displayImage(bean.image, themeViewHolder.ivIcon, imageOptions);
		themeViewHolder.ivIcon.setLayoutParams(params);
		themeViewHolder.tvTitle.setText(bean.title);
		themeViewHolder.tvDesciption.setText(bean.desc);
	}

	public class ConsultThemeViewHolder extends BaseViewHolder {
		@Bind(R.id.list_item_consult_home_theme_iv)
		public ImageView ivIcon;
		
		@Bind(R.id.list_item_consult_home_theme_tv_title)
		public TextView tvTitle;
		
		@Bind(R.id.list_item_consult_home_theme_tv_description)
		public TextView tvDesciption;

		public ConsultThemeViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			itemView.setOnClickListener(new ConsultThemeItemClickListener(this, ConsutlThemeAdapter.this));
		}

		@Override
		public View getItemView() {
			return itemView;
		}
	}
}
