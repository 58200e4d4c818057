/*
 * Shows the first one, two or three topic images as equal squares, each a third of the screen
 * wide. init builds three fixed rows holding one, two and three LoadingImageView children. setData
 * hides every row, fills the row that matches the list size, and shows only that row. Lists of
 * more than three use the three-image row and ignore the rest.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

import unnamed.ScreenUtil;

public class ZoneStyleImages extends LinearLayout {

	private LinearLayout.LayoutParams mImgParams = null;
	private LinearLayout.LayoutParams mLayoutParams = null;

	private LinearLayout mLayout1;
	private LinearLayout mLayout2;
	private LinearLayout mLayout3;

	private int mScreenWidth;

	private Context mContext;

	public ZoneStyleImages(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ZoneStyleImages(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		mScreenWidth = ScreenUtil.getScreenWidth(mContext);
		// Example: a screen 1080 wide gives 360 by 360 images in rows 1080 wide and 360 tall.
		// Integer division drops any remainder.
		mImgParams = new LinearLayout.LayoutParams(mScreenWidth / 3,
				mScreenWidth / 3);
		mLayoutParams = new LinearLayout.LayoutParams(mScreenWidth,
				mScreenWidth / 3);

		mLayout1 = createLayout();
		mLayout1.addView(createImage());
		mLayout2 = createLayout();
		mLayout2.addView(createImage());
		mLayout2.addView(createImage());
		mLayout3 = createLayout();
		mLayout3.addView(createImage());
		mLayout3.addView(createImage());
		mLayout3.addView(createImage());

		addView(mLayout1);
		addView(mLayout2);
		addView(mLayout3);
	}

	public void setData(List<TopicImage> list) {
		// The whole view is hidden first, so a null or empty list leaves it gone.
		setVisibility(LinearLayout.GONE);
		if (list == null || list.size() == 0) {
			return;
		}
		mLayout1.setVisibility(LinearLayout.GONE);
		mLayout2.setVisibility(LinearLayout.GONE);
		mLayout3.setVisibility(LinearLayout.GONE);

		// Every row child was built by createImage, so the casts to LoadingImageView match what
		// init added.
		switch (list.size()) {
		case 1:
			((LoadingImageView) mLayout1.getChildAt(0))
					.setImageUrl(list.get(0).image_half);
			mLayout1.setVisibility(LinearLayout.VISIBLE);
			break;
		case 2:
			((LoadingImageView) mLayout2.getChildAt(0))
					.setImageUrl(list.get(0).image_half);
			((LoadingImageView) mLayout2.getChildAt(1))
					.setImageUrl(list.get(1).image_half);
			mLayout2.setVisibility(LinearLayout.VISIBLE);
			break;
		// This case covers three or more images. For example, with 5 images only indices 0 to 2
		// are shown.
		default:
			((LoadingImageView) mLayout3.getChildAt(0))
					.setImageUrl(list.get(0).image_half);
			((LoadingImageView) mLayout3.getChildAt(1))
					.setImageUrl(list.get(1).image_half);
			((LoadingImageView) mLayout3.getChildAt(2))
					.setImageUrl(list.get(2).image_half);
			mLayout3.setVisibility(LinearLayout.VISIBLE);
			break;
		}
		setVisibility(LinearLayout.VISIBLE);
	}

	/**
	 * All three rows share the same mLayoutParams instance.
	 */
	private LinearLayout createLayout() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(mLayoutParams);
		return layout;
	}

	private LoadingImageView createImage() {
		LoadingImageView imageView = new LoadingImageView(mContext);
		imageView.setLayoutParams(mImgParams);
		imageView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
