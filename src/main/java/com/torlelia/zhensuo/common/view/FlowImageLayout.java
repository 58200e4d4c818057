/*
 * Shows a wrapping grid of square image thumbnails that ends with an "add" button. It takes local
 * files for upload and remote images for download, and turns the current images into cache objects
 * or a JSON request parameter. The constructors call initAttrs, which reads styled attributes and
 * works out the thumbnail size, then initViews, which builds the FlowLayout with the add button as
 * its only child. Each add method inserts a FlowImageView just before that button, then
 * checkPicsSize hides or restores the button against the image limit. The cover is tracked both in
 * mCover and in each view's cover flag, and setCover and updateDefaultCover keep the two in step.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DiaryImageInfo;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.BitmapUtils;
import unnamed.Logger2;

/**
 * Receives click and delete callbacks from every FlowImageView it creates, because each one is
 * given this object as its action listener.
 */
public class FlowImageLayout extends RelativeLayout implements FlowImageView.OnActionListener {

    private final static String TAG = FlowImageLayout.class.getSimpleName();

    private Context mContext;

    private final static int SCALE_TYPE_FITXY = 0;
    private final static int SCALE_TYPE_CENTERINSIDE = 1;

    private final static int DEFAULT_MAX_IMAGE_COUNT = 9;
    private final static int DEFAULT_MAX_IMAGE_COUNT_PER_LINE = 4;

    /**
     * Holds the image views in display order, followed by iv_add whenever the add button is shown.
     */
    private FlowLayout fl_images;
    private ImageView iv_add;

    /**
     * Stays 0 when the view is built without attributes, because only initAttrs assigns it.
     */
    private int mMaxImageCount;
    private int mMaxImageCountPerLine;

    private int mAddBtnImage;

    private int mScaleType;
    private int mVerticalSpacing;
    private int mHorizontalSpacing;
    /**
     * Edge length in pixels that is shared by the add button and every thumbnail, so that
     * mMaxImageCountPerLine items fill one row.
     */
    private int mImageSize;

    /**
     * Name of the cover image, or the uploaded file name reported by a cover upload; it can be
     * null.
     */
    private String mCover;
    private boolean mShowCover;

    private OnActionListener mOnActionListener;

    public interface OnActionListener {
        void onClickAdd();

        void onClickImageThumb(FlowImageView image);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public void setMaxImageCount(int maxImageCount) {
        mMaxImageCount = maxImageCount;
    }

    public void setShowCover(boolean showCover) {
        mShowCover = showCover;
    }

    public FlowImageLayout(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public FlowImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public FlowImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowImageLayout);
            try {
                // Attributes are read by index into R.styleable.FlowImageLayout, so these indices
                // must match the order in which the attributes are declared.
                mMaxImageCount = typedArray.getInt(2, DEFAULT_MAX_IMAGE_COUNT);
                mMaxImageCountPerLine = typedArray.getInt(3, DEFAULT_MAX_IMAGE_COUNT_PER_LINE);
                mAddBtnImage = typedArray.getResourceId(0, R.drawable.ic_topic_create_camera);
                mHorizontalSpacing = typedArray.getDimensionPixelOffset(4, 0);
                mVerticalSpacing = typedArray.getDimensionPixelOffset(5, 0);
                mScaleType = typedArray.getInt(1, SCALE_TYPE_CENTERINSIDE);
                // The screen width is used instead of the measured width, and padding is read once
                // at construction, so later changes to padding or parent width do not resize the
                // thumbnails.
                int left = getPaddingLeft();
                int right = getPaddingRight();
                int screenWidth = ScreenUtils.getScreenWidth() - left - right;
                // For example, a 1080 px screen with 30 px padding on each side gives 1020 px;
                // with 10 px spacing and 4 per line, (1020 - 30) / 4 = 247. A per-line value of 0
                // throws ArithmeticException, which the catch absorbs, and mImageSize stays 0.
                mImageSize = (screenWidth - mHorizontalSpacing * (mMaxImageCountPerLine - 1)) / mMaxImageCountPerLine;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute fails.
                typedArray.recycle();
            }
        } else {
            Logger2.log(TAG, "attrs is null");
        }
        // Runs even without attrs, in which case the button and thumbnails are sized 0 and use
        // resource id 0.
        initViews();
    }

    private void initViews() {
        fl_images = new FlowLayout(mContext);
        fl_images.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // A spacing of zero skips the setter, which leaves FlowLayout's own default in place.
        if (mHorizontalSpacing != 0) {
            fl_images.setHorizontalSpacing(mHorizontalSpacing);
        }
        if (mVerticalSpacing != 0) {
            fl_images.setVerticalSpacing(mVerticalSpacing);
        }
        iv_add = new ImageView(mContext);
        FlowLayout.LayoutParams params_add = new FlowLayout.LayoutParams(mImageSize, mImageSize);
        iv_add.setLayoutParams(params_add);
        iv_add.setBackgroundColor(Color.TRANSPARENT);
        iv_add.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_add.setImageResource(mAddBtnImage);
        iv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    mOnActionListener.onClickAdd();
                }
            }
        });
        // The add button is the first child added, so every later insert at getChildCount() - 1
        // places images ahead of it.
        fl_images.addView(iv_add);
        addView(fl_images);
    }

    public void addImageForUpload(String filePath) {
        // Passes an image type of -1 when the caller gives none.
        addImageForUpload(filePath, -1);
    }

    public void addImageForUpload(String filePath, int imageType) {
        final FlowImageView flowImage = new FlowImageView(mContext);
        flowImage.setOnActionListener(this);
        flowImage.setFilePath(filePath);
        flowImage.setImageSize(mImageSize);
        flowImage.setImageType(imageType);
        // The value from BitmapUtils.getImageTime is integer-divided by 1000 and stored as a
        // string.
        flowImage.setImageTime("" + BitmapUtils.getImageTime(flowImage.getFilePath())/1000);
        // Index getChildCount() - 1 puts the image just before the add button only while the
        // button is attached. Once the button is gone, the new view goes in before the last image.
        fl_images.addView(flowImage, fl_images.getChildCount() - 1);
        // Runs before the upload starts, so the add button is hidden as soon as the limit is
        // reached.
        checkPicsSize();
        flowImage.toUploadImageFile(mContext);
    }

    public void addImageForUpload(String filePath, int imageType, boolean setCover) {
        final FlowImageView flowImage = new FlowImageView(mContext);
        flowImage.setOnActionListener(this);
        flowImage.setFilePath(filePath);
        flowImage.setImageSize(mImageSize);
        flowImage.setImageType(imageType);
        flowImage.setImageTime(""+BitmapUtils.getImageTime(flowImage.getFilePath())/1000);
        fl_images.addView(flowImage, fl_images.getChildCount() - 1);
        checkPicsSize();
        // On a cover upload, only mCover is updated when the upload succeeds. The view's own cover
        // flag is not set here.
        if (setCover) {
            flowImage.addOnUploadActionListener(new FlowImageView.OnUploadActionListener() {
                @Override
                public void onUploadSuccess(String fileName) {
                    mCover = fileName;
                }
            });
            flowImage.toUploadImageFileForCover(mContext);
        } else {
            flowImage.toUploadImageFile(mContext);
        }
    }

    public void addImagesForDownload(List<TopicImage> images) {
        for (TopicImage image : images) {
            final FlowImageView flowImage = new FlowImageView(mContext);
            flowImage.setOnActionListener(this);
            flowImage.setImageUrl(image.image);
            flowImage.setImageName(image.image_name);
            flowImage.setImageType(image.image_type);
            flowImage.setSourceImage(image.source_image);
            flowImage.setImageSize(mImageSize);
            flowImage.setCover(image.is_cover);
            if (image.is_cover) {
                // If several images in the list are flagged as the cover, mCover ends up as the
                // last one.
                mCover = image.image_name;
            }
            // Falls back to index 0 when the layout has no children, which keeps the index from
            // becoming -1.
            int index = fl_images.getChildCount() > 0 ? fl_images.getChildCount() - 1 : 0;
            fl_images.addView(flowImage, index);
            checkPicsSize();
            flowImage.toDownloadImage();
        }
    }

    /**
     * Both image and image_half take the view's URL. The type is copied only for the post format,
     * and the add button is skipped by the instanceof check.
     */
    public List<TopicImage> getImagesForCache(boolean isPostType) {
        List<TopicImage> images = new ArrayList<>();
        int count = fl_images.getChildCount();
        for (int i = 0; i < count; i++) {
            if (fl_images.getChildAt(i) instanceof FlowImageView) {
                FlowImageView flowImage = (FlowImageView) fl_images.getChildAt(i);
                TopicImage image = new TopicImage();
                image.image = flowImage.getImageUrl();
                image.image_half = flowImage.getImageUrl();
                if (isPostType) {
                    image.image_type = flowImage.getImageType();
                }
                images.add(image);
            }
        }
        return images;
    }

    /**
     * The post format gives a JSON array of objects holding name, type and cover flag. The other
     * format gives a plain JSON array of names. Both keep display order.
     */
    public String getParamImages(boolean isPostType) {
        int count = fl_images.getChildCount();
        if (isPostType) {
            List<DiaryImageInfo> images = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (fl_images.getChildAt(i) instanceof FlowImageView) {
                    FlowImageView flowImage = (FlowImageView) fl_images.getChildAt(i);
                    DiaryImageInfo image = new DiaryImageInfo();
                    image.image = flowImage.getImageName();
                    image.type = flowImage.getImageType();
                    image.is_cover = flowImage.isCover();
                    images.add(image);
                }
            }
            return JsonUtils.toJson(images);
        } else {
            List<String> images = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (fl_images.getChildAt(i) instanceof FlowImageView) {
                    FlowImageView flowImage = (FlowImageView) fl_images.getChildAt(i);
                    images.add(flowImage.getImageName());
                }
            }
            return JsonUtils.toJson(images);
        }
    }

    /**
     * Counts only thumbnails, so the add button is never counted.
     */
    public int getImageCount() {
        int count = fl_images.getChildCount();
        int imageCount = 0;

        for (int i = 0; i < count; i++) {
            if (fl_images.getChildAt(i) instanceof FlowImageView) {
                imageCount++;
            }
        }
        return imageCount;
    }

    public boolean isEmpty() {
        int count = fl_images.getChildCount();
        for (int i = 0; i < count; i++) {
            if (fl_images.getChildAt(i) instanceof FlowImageView) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any thumbnail reports isLoading, and false when there are none.
     */
    public boolean hasLoadingImage() {
        int count = fl_images.getChildCount();
        for (int i = 0; i < count; i++) {
            if (fl_images.getChildAt(i) instanceof FlowImageView) {
                FlowImageView imageView = (FlowImageView) fl_images.getChildAt(i);
                if (imageView.isLoading()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasFailedImage() {
        int count = fl_images.getChildCount();
        for (int i = 0; i < count; i++) {
            if (fl_images.getChildAt(i) instanceof FlowImageView) {
                FlowImageView imageView = (FlowImageView) fl_images.getChildAt(i);
                if (imageView.isFailed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * While the button is attached, the child count is images + 1. With a maximum of 9, eight
     * images give 9 children and the button stays; a ninth image gives 10 children and the button
     * is removed.
     */
    private void checkPicsSize() {
        int count = fl_images.getChildCount();
        if (count > mMaxImageCount) {
            fl_images.removeView(iv_add);
        } else {
            // The parent check stops the button from being added twice, since addView throws
            // IllegalStateException for a view that already has a parent. A restored button is
            // appended after all images.
            if ((ViewGroup) iv_add.getParent() == null) {
                fl_images.addView(iv_add);
            }
        }
    }

    @Override
    public void onRetry(FlowImageView image) {

    }

    @Override
    public void onClick(FlowImageView image) {
        if (mOnActionListener != null) {
            mOnActionListener.onClickImageThumb(image);
        }
    }

    /**
     * The button is restored before the cover is reassigned, so the cover scan sees the layout as
     * it stands after the deletion.
     */
    @Override
    public void onDelete(FlowImageView image) {
        fl_images.removeView(image);
        checkPicsSize();
        updateDefaultCover();
    }

    /**
     * Clears the cover flag on every other thumbnail. Empty names never match, and when nothing
     * matches, all flags are cleared but mCover keeps its previous value.
     */
    public void setCover(String cover) {
        int count = fl_images.getChildCount();
        for (int i = 0; i < count; i++) {
            if (fl_images.getChildAt(i) instanceof FlowImageView) {
                FlowImageView imageView = (FlowImageView) fl_images.getChildAt(i);
                if (!TextUtils.isEmpty(imageView.getImageName()) && imageView.getImageName().equals(cover)) {
                    mCover = cover;
                    imageView.setCover(true);
                } else {
                    imageView.setCover(false);
                }
            }
        }
    }

    /**
     * Does nothing unless cover display is enabled. Otherwise it keeps an existing cover, or
     * promotes the first image whose name is not empty.
     */
    private void updateDefaultCover() {
        if (!mShowCover) {
            return;
        }
        int count = fl_images.getChildCount();
        boolean hasCover = false;
        String firstImageName = null;
        for (int i = 0; i < count; i++) {
            if (fl_images.getChildAt(i) instanceof FlowImageView) {
                FlowImageView imageView = (FlowImageView) fl_images.getChildAt(i);
                // Keeps overwriting until a non-empty name is seen, so images still missing a name
                // are passed over.
                if (TextUtils.isEmpty(firstImageName)) {
                    firstImageName = imageView.getImageName();
                }
                if (imageView.isCover()) {
                    hasCover = true;
                    firstImageName = imageView.getImageName();
                    break;
                }
            }
        }
        // For example, after the cover B is deleted from [A, B, C], no flag is found, so A becomes
        // the cover. With no images left, setCover(null) clears every flag.
        if (!hasCover) {
            setCover(firstImageName);
        }
        // Updated even when a cover already exists, so mCover always follows the flagged view
        // after a deletion.
        mCover = firstImageName;
    }

    public String getCover() {
        return mCover;
    }

    /**
     * Returns 0 when the layout was built without attributes.
     */
    public int getImageSize() {
        return mImageSize;
    }

    public int getMaxImageCount() {
        return mMaxImageCount;
    }
}
