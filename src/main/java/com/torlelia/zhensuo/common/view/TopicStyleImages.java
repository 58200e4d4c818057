/*
 * Shows a list of topic images in one of three prebuilt rows: a single-image row, a two-image row
 * and a three-image row. The constructors read pixel offsets and flags, then init builds all three
 * rows once, sized from those values. setData hides every row, fills the one that matches the list
 * size and shows it. It stores each cell's index in the cell's tag and the images' image fields,
 * joined with commas, in the row's tag. onClick reads both tags and passes them to the
 * IImageClickListener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;
import com.torlelia.zhensuo.module.topic.ui.utils.IImageClickListener;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class TopicStyleImages extends LinearLayout implements OnClickListener {

	/**
	 * Defaults in dp, used when the matching attribute is absent.
	 */
	private static final int OFFSET_LEFT = 15;
	private static final int OFFSET_RIGHT = 15;
	private static final int SPECING = 5;

	private Context mContext;

	private LinearLayout mLayout1;
	private LinearLayout mLayout2;
	private LinearLayout mLayout3;
	private int mOffsetLeft;
	private int mOffsetRight;
	private int mSpacing;
	private boolean mShowThumbnail;
	private boolean mZoomWithOne = true;
	private boolean mZoomBigOne = false;

	private IImageClickListener mOnImageClickListener;

	/**
	 * This constructor skips parseAttrs, so offsets and spacing stay 0 and the cells use the full
	 * screen width.
	 */
	public TopicStyleImages(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public TopicStyleImages(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		parseAttrs(attrs);
		init();
	}

	/**
	 * Every cell is a center-cropped LoadingImageView; setup methods later cast the row children
	 * back to this type.
	 */
	private LoadingImageView createImage(LayoutParams lytpImage) {
		LoadingImageView image = new LoadingImageView(mContext);
		image.setLayoutParams(lytpImage);
		image.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		return image;
	}

	private LinearLayout createLayout(LayoutParams lytpLayout) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(lytpLayout);

		return layout;
	}

	/**
	 * Side length in pixels of each square cell in the two- and three-image rows.
	 */
	private int imageSize;

	private void init() {
		// Three cells share the screen width minus the side offsets and two gaps. Example: width
		// 1080, offsets 45 and 45, spacing 15 gives (1080 - 90 - 30) / 3 = 320.
		imageSize = (ScreenUtils.getScreenWidth() - mOffsetLeft - mOffsetRight - mSpacing * 2) / 3;

		LayoutParams lytpImage = new LayoutParams(imageSize, imageSize);
		// The second and third cells use these params, which add a left margin of one spacing.
		LayoutParams lytpImage12 = new LayoutParams(imageSize, imageSize);
		LayoutParams lytpImage1 = new LayoutParams((int) DensityUtils.dpToPx(163), (int) DensityUtils.dpToPx(163));
		LayoutParams lytpImageZoomBig = new LayoutParams((int) DensityUtils.dpToPx(240), (int) DensityUtils.dpToPx(240));
		lytpImage12.setMargins(mSpacing, 0, 0, 0);

		LayoutParams lytpLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout1 = createLayout(lytpLayout);
		// The single-image size is fixed at construction: a square cell when zoomWithOne is false,
		// 240dp when zoomBigOne is also true, and 163dp otherwise.
		if (mZoomWithOne) {
			if (mZoomBigOne) {
				mLayout1.addView(createImage(lytpImageZoomBig));
			} else {
				mLayout1.addView(createImage(lytpImage1));
			}
		} else {
			mLayout1.addView(createImage(lytpImage));
		}

		mLayout2 = createLayout(lytpLayout);
		// The two-image row holds three cells, but setup2Image fills only the first two.
		mLayout2.addView(createImage(lytpImage));
		mLayout2.addView(createImage(lytpImage12));
		mLayout2.addView(createImage(lytpImage12));

		mLayout3 = createLayout(lytpLayout);
		mLayout3.addView(createImage(lytpImage));
		mLayout3.addView(createImage(lytpImage12));
		mLayout3.addView(createImage(lytpImage12));

		addView(mLayout1);
		addView(mLayout2);
		addView(mLayout3);
	}

	/**
	 * Valid only after construction, because init computes it.
	 */
	public int getImageSize() {
		return imageSize;
	}

	private void parseAttrs(AttributeSet attrs) {
		// Runs before init, so the pixels read here determine imageSize and the single-image
		// choice.
		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TopicStyleImages);
		try {
			mOffsetLeft = a.getDimensionPixelSize(R.styleable.TopicStyleImages_ts_offsetLeft,
					(int) DensityUtils.dpToPx(OFFSET_LEFT));
			mOffsetRight = a.getDimensionPixelSize(R.styleable.TopicStyleImages_ts_offsetRight,
					(int) DensityUtils.dpToPx(OFFSET_RIGHT));
			mSpacing = a.getDimensionPixelSize(R.styleable.TopicStyleImages_ts_spacing,
					(int) DensityUtils.dpToPx(SPECING));
			mZoomWithOne = a.getBoolean(R.styleable.TopicStyleImages_ts_zoomImageOfSingle, true);
			mZoomBigOne = a.getBoolean(R.styleable.TopicStyleImages_ts_zoomBigOne, false);
			// When true, a two-image list is shown in the single-image row with only its first
			// image.
			mLargeImg = a.getBoolean(R.styleable.TopicStyleImages_ts_largeImg, false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			a.recycle();
		}
	}

	/**
	 * A field initializer runs before the constructor body, so this false does not overwrite the
	 * value parseAttrs reads.
	 */
	private boolean mLargeImg = false;

	private void setup1Image(List<TopicImage> images, boolean showDesc) {
		LoadingImageView iv0 = (LoadingImageView) mLayout1.getChildAt(0);
		iv0.setOnClickListener(this);
		// mShowThumbnail chooses between each image's image_thumb and image_half; this applies to
		// every setup method.
		if (mShowThumbnail) {
			iv0.setImageUrl(images.get(0).image_thumb);
		} else {
			iv0.setImageUrl(images.get(0).image_half);
		}
		// The cell's tag is its index in the row, and the row's tag holds the image values;
		// onClick reads both.
		iv0.setTag(0);
		if (showDesc) {
			iv0.setImageDesc(images.get(0).desc);
		}
		// With one image, the row tag is that image's value alone, with no comma.
		mLayout1.setTag(images.get(0).image);
		mLayout1.setVisibility(View.VISIBLE);
	}

	private void setup2Image(List<TopicImage> images, boolean showDesc) {
		LoadingImageView iv0 = (LoadingImageView) mLayout2.getChildAt(0);
		iv0.setOnClickListener(this);
		if (mShowThumbnail) {
			iv0.setImageUrl(images.get(0).image_thumb);
		} else {
			iv0.setImageUrl(images.get(0).image_half);
		}
		iv0.setTag(0);

		LoadingImageView iv1 = (LoadingImageView) mLayout2.getChildAt(1);
		iv1.setOnClickListener(this);
		if (mShowThumbnail) {
			iv1.setImageUrl(images.get(1).image_thumb);
		} else {
			iv1.setImageUrl(images.get(1).image_half);
		}
		iv1.setTag(1);
		if (showDesc) {
			iv0.setImageDesc(images.get(0).desc);
			iv1.setImageDesc(images.get(1).desc);
		}

		// Joined in cell order, so the index in a cell tag matches the element's position in this
		// string.
		mLayout2.setTag(images.get(0).image + "," + images.get(1).image);
		mLayout2.setVisibility(View.VISIBLE);
	}

	private void setup3Image(List<TopicImage> images, boolean showDesc) {
		LoadingImageView iv0 = (LoadingImageView) mLayout3.getChildAt(0);
		iv0.setOnClickListener(this);
		if (mShowThumbnail) {
			iv0.setImageUrl(images.get(0).image_thumb);
		} else {
			iv0.setImageUrl(images.get(0).image_half);
		}
		iv0.setTag(0);

		LoadingImageView iv1 = (LoadingImageView) mLayout3.getChildAt(1);
		iv1.setOnClickListener(this);
		if (mShowThumbnail) {
			iv1.setImageUrl(images.get(1).image_thumb);
		} else {
			iv1.setImageUrl(images.get(1).image_half);
		}
		iv1.setTag(1);

		LoadingImageView iv2 = (LoadingImageView) mLayout3.getChildAt(2);
		iv2.setOnClickListener(this);
		if (mShowThumbnail) {
			iv2.setImageUrl(images.get(2).image_thumb);
		} else {
			iv2.setImageUrl(images.get(2).image_half);
		}
		iv2.setTag(2);
		if (showDesc) {
			iv0.setImageDesc(images.get(0).desc);
			iv1.setImageDesc(images.get(1).desc);
			iv2.setImageDesc(images.get(2).desc);
		}

		// Only the first three images are used, even for longer lists.
		mLayout3.setTag(images.get(0).image + "," + images.get(1).image + "," + images.get(2).image);
		mLayout3.setVisibility(View.VISIBLE);
	}

	public void setData(List<TopicImage> images, boolean showDesc, boolean showThumbnail) {
		// The thumbnail choice stays in effect for later calls to the two-argument setData.
		mShowThumbnail = showThumbnail;
		setData(images, showDesc);
	}

	public void setData(List<TopicImage> images, boolean showDesc) {
		// Hidden first, so a null or empty list leaves the whole view GONE.
		setVisibility(View.GONE);

		if (images == null || images.size() == 0)
			return;

		// Every row is hidden so a row filled by an earlier call does not stay visible.
		mLayout1.setVisibility(View.GONE);
		mLayout2.setVisibility(View.GONE);
		mLayout3.setVisibility(View.GONE);

		// Example: 5 images go to the default case and show the first three; 2 images with
		// mLargeImg set show only the first in the single row.
		switch (images.size()) {
		case 1: // 展示一张图片
			setup1Image(images, showDesc);
			break;
		case 2: // 展示两张图片
			if (mLargeImg == true) {
				setup1Image(images, showDesc);
			} else {
				setup2Image(images, showDesc);
			}
			break;
		default: // 展示三张图片
			setup3Image(images, showDesc);
			break;
		}
		setVisibility(View.VISIBLE);
	}

	public void setOnImageClickListener(IImageClickListener listener) {
		this.mOnImageClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks from any view that is not a LoadingImageView directly inside a
		// LinearLayout row.
		if (!(v instanceof LoadingImageView) || v.getParent() == null || !(v.getParent() instanceof LinearLayout))
			return;

		int position = (Integer) v.getTag();
		// The row's tag, set by the setup method that filled the row.
		String value = String.valueOf(((LinearLayout) v.getParent()).getTag());
		if (mOnImageClickListener != null && !TextUtils.isEmpty(value)) {
			mOnImageClickListener.onImageClick(position, value);
		}
	}

}
