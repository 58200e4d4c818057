/*
 * Shows topic images in a staggered layout. One image goes into the single-image layout and two
 * images go into the stacked double layout. setImages first hides both layouts, so any other
 * count, including none, leaves nothing visible. Every image view gets the same height, computed
 * once from the screen width at construction.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class StaggeredStyleImages extends LinearLayout {
	public LinearLayout layoutSingle;
	public LinearLayout layoutDouble;
	private Context mContext;
	public ImagesItem imgOne;
	public ImagesItem imgTop;
	public ImagesItem imgBottom;
	public int imageHeight;

	public StaggeredStyleImages(Context context) {
		this(context, null);
	}

	public StaggeredStyleImages(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public StaggeredStyleImages(Context context, AttributeSet attributeSet, int def) {
		super(context, attributeSet, def);
		mContext = context;
		init();
	}

	private void init() {
		// Inflated without a parent and then added as this LinearLayout's only child, so the
		// fields point into that child tree.
		View convertView = View.inflate(mContext, R.layout.layout_staggered_images, null);
		layoutSingle = (LinearLayout) convertView.findViewById(R.id.layout_image_single);
		layoutDouble = (LinearLayout) convertView.findViewById(R.id.layout_image_double);

		imgOne = (ImagesItem) convertView.findViewById(R.id.image_one);
		imgTop = (ImagesItem) convertView.findViewById(R.id.image_top);
		imgBottom = (ImagesItem) convertView.findViewById(R.id.image_bottom);

		// Takes half the screen width, subtracts 20 dp, then scales by 260/335 in integer math. On
		// a 1080 px screen where 20 dp is 60 px, that gives (540 - 60) * 260 / 335 = 372.
		imageHeight = (ScreenUtils.getScreenWidth() / 2 - DensityUtils.dip2px(20.0F)) * 260 / 335;

		addView(convertView);
	}

	public void setImages(List<TopicImage> data) {
		// Both layouts are reset before any checks, so a reused view never keeps images from a
		// previous call.
		layoutSingle.setVisibility(GONE);
		layoutDouble.setVisibility(GONE);
		if (data == null || data.size() == 0) {
			return;
		}
		switch (data.size()) {
			case 1:
				setUpSingleImage(data.get(0));
				break;
			case 2:
				setUpDoubleImage(data);
				break;
			// Three or more images show nothing, because only sizes 1 and 2 are handled.
			default:
				break;
		}
	}

	/**
	 * Uses the image_half URL and the description of the single image, then applies the shared
	 * height.
	 */
	private void setUpSingleImage(TopicImage image) {
		layoutSingle.setVisibility(VISIBLE);
		imgOne.setImageUrl(image.image_half);
		imgOne.setImageDesc(image.desc);
		imgOne.getLayoutParams().height = imageHeight;
	}

	/**
	 * Reads exactly the first two entries. setImages only calls this when the list size is 2.
	 */
	private void setUpDoubleImage(List<TopicImage> images) {
		layoutDouble.setVisibility(VISIBLE);
		imgTop.setImageUrl(images.get(0).image_half);
		imgTop.setImageDesc(images.get(0).desc);
		imgBottom.setImageUrl(images.get(1).image_half);
		imgBottom.setImageDesc(images.get(1).desc);

		imgTop.getLayoutParams().height = imageHeight;
		imgBottom.getLayoutParams().height = imageHeight;
	}
}
