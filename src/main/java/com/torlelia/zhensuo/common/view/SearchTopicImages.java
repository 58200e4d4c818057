/*
 * Shows one to four topic images as a single row of equal squares sized from the screen width.
 * init builds four rows holding one, two, three and four SearchLoadingImageView children and adds
 * all of them to this layout. setData hides every row, fills the row whose child count equals the
 * list size with the URLs in order, and shows only that row.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class SearchTopicImages extends LinearLayout {
    /**
     * Image size is always computed for a full row of this many images, so rows with fewer images
     * keep the same square size.
     */
    private static final int IMAGE_COUNT = 4;

    private int mScreenWidth;
    private LinearLayout.LayoutParams mImgParams = null;
    private LinearLayout.LayoutParams mImgParams2 = null;
    private LinearLayout.LayoutParams mLayoutParams = null;
    private LinearLayout mLayout1;
    private LinearLayout mLayout2;
    private LinearLayout mLayout3;
    private LinearLayout mLayout4;
    private Context mContext;

    public SearchTopicImages(Context context) {
        super(context);
        mContext = context;

        init();
    }

    public SearchTopicImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    private SearchLoadingImageView createImage(LinearLayout.LayoutParams layoutParams) {
        SearchLoadingImageView image = new SearchLoadingImageView(mContext);
        image.setLayoutParams(layoutParams);
        image.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    private LinearLayout createLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(mLayoutParams);
        return layout;
    }

    private void init() {
        mScreenWidth = ScreenUtils.getScreenWidth();
        // If toPx(15) returns 45 and toPx(5) returns 15 on a 1080 px screen, contentWidth is 1080
        // - 90 = 990 and imageWidth is (990 - 3 * 15) / 4 = 236, the integer division dropping the
        // remainder.
        int contentWidth = mScreenWidth - DensityUtils.toPx(15.0F) * 2;
        int imageWidth = (contentWidth - DensityUtils.toPx(5.0F) * (IMAGE_COUNT - 1)) / IMAGE_COUNT;

        // The first image in a row has no margin; every later image uses mImgParams2, whose 5 dp
        // left margin is the gap counted in imageWidth.
        mImgParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        // Each row is as wide as the content area and one image tall.
        mLayoutParams = new LinearLayout.LayoutParams(contentWidth, imageWidth);

        mImgParams2 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        mImgParams2.setMargins(DensityUtils.toPx(5.0F), 0, 0, 0);

        mLayout1 = createLayout();
        mLayout1.addView(createImage(mImgParams));

        mLayout2 = createLayout();
        mLayout2.addView(createImage(mImgParams));
        mLayout2.addView(createImage(mImgParams2));

        mLayout3 = createLayout();
        mLayout3.addView(createImage(mImgParams));
        mLayout3.addView(createImage(mImgParams2));
        mLayout3.addView(createImage(mImgParams2));

        mLayout4 = createLayout();
        mLayout4.addView(createImage(mImgParams));
        mLayout4.addView(createImage(mImgParams2));
        mLayout4.addView(createImage(mImgParams2));
        mLayout4.addView(createImage(mImgParams2));

        addView(mLayout1);
        addView(mLayout2);
        addView(mLayout3);
        addView(mLayout4);
    }

    public void setData(List<String> imgUrls) {
        // The whole view is hidden first, so a null or empty list, or more than four URLs (the
        // default branch returns early), leaves it GONE.
        setVisibility(View.GONE);

        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }

        // Clears the row shown by a previous call so only the row chosen below is visible.
        mLayout1.setVisibility(View.GONE);
        mLayout2.setVisibility(View.GONE);
        mLayout3.setVisibility(View.GONE);
        mLayout4.setVisibility(View.GONE);

        int nums = imgUrls.size();
        // The list size picks the row: with 3 URLs, mLayout3's children 0, 1 and 2 load URLs 0, 1
        // and 2 and only mLayout3 is shown.
        switch (nums) {
            case 1:
                ((SearchLoadingImageView) mLayout1.getChildAt(0)).setImageUrl(imgUrls.get(0));
                mLayout1.setVisibility(View.VISIBLE);
                break;
            case 2:
                ((SearchLoadingImageView) mLayout2.getChildAt(0)).setImageUrl(imgUrls.get(0));
                ((SearchLoadingImageView) mLayout2.getChildAt(1)).setImageUrl(imgUrls.get(1));
                mLayout2.setVisibility(View.VISIBLE);
                break;
            case 3:
                ((SearchLoadingImageView) mLayout3.getChildAt(0)).setImageUrl(imgUrls.get(0));
                ((SearchLoadingImageView) mLayout3.getChildAt(1)).setImageUrl(imgUrls.get(1));
                ((SearchLoadingImageView) mLayout3.getChildAt(2)).setImageUrl(imgUrls.get(2));
                mLayout3.setVisibility(View.VISIBLE);
                break;
            case 4:
                ((SearchLoadingImageView) mLayout4.getChildAt(0)).setImageUrl(imgUrls.get(0));
                ((SearchLoadingImageView) mLayout4.getChildAt(1)).setImageUrl(imgUrls.get(1));
                ((SearchLoadingImageView) mLayout4.getChildAt(2)).setImageUrl(imgUrls.get(2));
                ((SearchLoadingImageView) mLayout4.getChildAt(3)).setImageUrl(imgUrls.get(3));
                mLayout4.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }

        setVisibility(View.VISIBLE);
    }
}
