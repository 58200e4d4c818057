/*
 * Shows a horizontal strip of image thumbnails with an add button, backed by
 * HorizontalImageViewAdapter and its FlowImageBean list mBeans. Images arrive either as local file
 * paths to upload or as already uploaded TopicImage entries. After each change, checkPicsSize or
 * onDelete caps the count at mMaxImageCount and hides the add button once the cap is reached. The
 * cover is tracked by isCover flags on the beans and mirrored in mCover. getParamImages turns the
 * list into JSON for submission, and getImagesForCache turns it back into TopicImage. User taps go
 * out through OnActionListener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.adapter.HorizontalImageViewAdapter;
import com.torlelia.zhensuo.common.bean.FlowImageBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryImageInfo;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.Logger2;

public class HorizontalImageViewLayout extends RelativeLayout implements HorizontalImageViewAdapter.OnActionListener {

    private static final String TAG = HorizontalImageViewLayout.class.getSimpleName();

    //初始化参数
    private Context mContext;
    /**
     * Defaults to 9 and can be overridden by styleable index 3. setMaxImageCount does not recheck,
     * so a new cap applies at the next add or delete.
     */
    private int mMaxImageCount;//控制最大显示图片数目
    /**
     * Pixel size applied both to the adapter's thumbnails and to the add button's width and
     * height.
     */
    private int mImageSize;//图片显示尺寸
    private int mAddBtnImage; //添加按钮图片
    /**
     * Pixel gap that SpaceItemDecoration puts left of every item except the first.
     */
    private int mHorizontalSpacing;//控制图片左右边界间距

    //控件列表
    private HorizontalScrollView hsvImages;
    private RecyclerView rvImageView;
    private ImageView ivAddImage;

    private HorizontalImageViewAdapter adapter;
    private static final int DEFAULT_MAX_IMAGE_COUNT = 9;

    private OnActionListener mOnActionListener;
    /**
     * imageName of the cover. Set by addImagesForDownload, updateDefaultCover, getCover and
     * setCover.
     */
    private String mCover;//封面
    /**
     * Only updateDefaultCover reads this. When it is off, deletions never promote a new cover.
     */
    private boolean mShowCover;//是否显示封面

    /**
     * Defaults are set before init so the attribute reads can fall back to them.
     */
    public HorizontalImageViewLayout(Context context) {
        super(context);
        mMaxImageCount = DEFAULT_MAX_IMAGE_COUNT;
        mAddBtnImage = R.drawable.ic_topic_create_camera;
        mImageSize = DensityUtils.dp2px(90);
        mHorizontalSpacing = DensityUtils.dp2px(3);
        init(context, null);
    }

    public HorizontalImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxImageCount = DEFAULT_MAX_IMAGE_COUNT;
        mAddBtnImage = R.drawable.ic_topic_create_camera;
        mImageSize = DensityUtils.dp2px(90);
        mHorizontalSpacing = DensityUtils.dp2px(3);
        init(context, attrs);
    }

    /**
     * Trims at most one item, the last, per call. For example, with max 9: a count of 10 deletes
     * index 9 and hides the add button, 8 shows it, and 9 hides it.
     */
    private void checkPicsSize() {
        if (adapter.getItemCount() > mMaxImageCount) {
            adapter.deleteItem(adapter.getItemCount() - 1);// 超出最大数目的删除
            ivAddImage.setVisibility(View.GONE);
        } else if (adapter.getItemCount() < mMaxImageCount) {
            ivAddImage.setVisibility(View.VISIBLE);
        } else if (adapter.getItemCount() == mMaxImageCount) {
            ivAddImage.setVisibility(View.GONE);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalImageViewLayout);
            try {
                // Indices 3, 2, 1 and 0 map to max count, image size, spacing and add icon. Any
                // missing attribute keeps the default.
                mMaxImageCount = typedArray.getInt(3, DEFAULT_MAX_IMAGE_COUNT);
                mImageSize = typedArray.getDimensionPixelOffset(2, mImageSize);
                mHorizontalSpacing = typedArray.getDimensionPixelOffset(1, mHorizontalSpacing);
                mAddBtnImage = typedArray.getResourceId(0, R.drawable.ic_topic_create_camera);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        } else {
            Logger2.debug(TAG, "attrs is null");
        }
        // Inflates into this layout, so rootView is this view itself.
        View rootView = View.inflate(mContext, R.layout.layout_horizontal_imageview, this);
        hsvImages = (HorizontalScrollView) rootView.findViewById(R.id.horizontal_images_hsv);
        rvImageView = (RecyclerView) rootView.findViewById(R.id.horizontal_images_rv);
        ivAddImage = (ImageView) rootView.findViewById(R.id.horizontal_images_iv);
        rvImageView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvImageView.addItemDecoration(new SpaceItemDecoration(mHorizontalSpacing));
        ArrayList<FlowImageBean> list = new ArrayList<FlowImageBean>();
        // The adapter is created only here and starts empty, so it is non-null for the life of the
        // view.
        adapter = new HorizontalImageViewAdapter(mContext, list);
        adapter.setImageSize(mImageSize).setActionListener(this);
        // The cast requires the add button's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAddImage.getLayoutParams();
        params.width = params.height = mImageSize;
        ivAddImage.setLayoutParams(params);
        ivAddImage.setImageResource(mAddBtnImage);
        rvImageView.setAdapter(adapter);
        ivAddImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    mOnActionListener.onClickAddImage();
                }
            }
        });
    }

    /**
     * 非首次添加，动态检查封面
     */
    private void updateDefaultCover() {
        if (!mShowCover || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        //非首次加入，重新计算封面
        int imageCount = adapter.getItemCount();
        String cover = "";
        String firstImageNameCache = "";
        boolean hasOldCover = false;//是否有封面
        // Remembers the first non-empty imageName and stops at the first bean flagged as cover.
        // For example, names "", "a", "b" with no cover give cover "a", and setCover("a") then
        // flags that bean. If every name is empty, cover stays "" and setCover flags nothing.
        for (int i = 0; i < imageCount; i++) {
            FlowImageBean bean = adapter.mBeans.get(i);
            if (TextUtils.isEmpty(firstImageNameCache)) {
                firstImageNameCache = bean.imageName;
            }
            if (bean.isCover) {
                hasOldCover = true;
                cover = bean.imageName;
                break;
            }
        }
        if (!hasOldCover) {
            cover = firstImageNameCache;
            setCover(cover);
        }
        // mCover is refreshed whether the cover was already flagged or just promoted.
        mCover = cover;
    }

    /**
     * 加入需要上传的图片
     */
    public void addImageForUpload(String filePath) {
        // -1 is passed as the image type.
        addImageForUpload(filePath, -1);
    }

    /**
     * 带有imageType的上传方法
     */
    public void addImageForUpload(String filePath, int imageType) {
        if (TextUtils.isEmpty(filePath) || adapter == null) {
            return;
        }
        FlowImageBean bean = new FlowImageBean();
        bean.filePath = filePath;
        bean.imageType = imageType;
        // Stored as the decimal string of BitmapUtils.getImageTime divided by 1000.
        bean.imageTime = BitmapUtils.getImageTime(bean.filePath) / 1000 +
                "";
        // Appended at the end before the cap check. At full capacity (count 9, max 9) the insert
        // makes 10, and checkPicsSize removes that new last item, so the image is dropped.
        adapter.insertItem(adapter.getItemCount(), bean);
        checkPicsSize();
    }

    public void addImageForUpload(String filePath, int imageType, boolean isFirst) {
        if (TextUtils.isEmpty(filePath) || adapter == null) {
            return;
        }
        FlowImageBean bean = new FlowImageBean();
        bean.filePath = filePath;
        bean.imageType = imageType;
        bean.imageTime = BitmapUtils.getImageTime(bean.filePath) / 1000 +
                "";
        adapter.insertItem(adapter.getItemCount(), bean);
        checkPicsSize();
        // The flag is set only when true, and only after the insert and trim.
        if (isFirst) {
            bean.isFirst = isFirst;
        }
    }

    /**
     * 加入已上传的图片
     */
    public void addImagesForDownload(List<TopicImage> images) {
        if (images == null || images.size() == 0 || adapter == null) {
            return;
        }
        // Beans carry the URL and name but no filePath. If several images are flagged as cover,
        // mCover ends at the last one.
        ArrayList<FlowImageBean> list = new ArrayList<>();
        for (TopicImage image : images) {
            FlowImageBean bean = new FlowImageBean();
            bean.imageUrl = image.image;
            bean.imageName = image.image_name;
            bean.imageType = image.image_type;
            bean.sourceImage = image.source_image;
            bean.isCover = image.is_cover;
            bean.originImageName = image.image_name;
            if (bean.isCover) {
                mCover = image.image_name;
            }
            list.add(bean);
        }
        adapter.addData(list);
        // The batch is added whole, and the check repeats until the count is within the maximum.
        do {
            checkPicsSize();
        } while (adapter.getItemCount() > mMaxImageCount);
    }

    @Override
    public void onClickImageThumb(FlowImageView flowImageImageView) {
        if (mOnActionListener != null) {
            mOnActionListener.onClickThumbImage(flowImageImageView);
        }
    }

    @Override
    public void onDelete(int position) {
        // A position at or past the current count is ignored.
        if (adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        // Deleting the flagged cover leaves no flagged bean. updateDefaultCover then promotes the
        // first named image, but only when mShowCover is on.
        adapter.deleteItem(position);
        // The same cap logic as checkPicsSize. A delete only lowers the count, so this usually
        // ends with the add button visible.
        if (adapter.getItemCount() > mMaxImageCount) {
            adapter.deleteItem(adapter.getItemCount() - 1);// 超出最大数目的删除
            ivAddImage.setVisibility(View.GONE);
        } else if (adapter.getItemCount() < mMaxImageCount) {
            ivAddImage.setVisibility(View.VISIBLE);
        } else if (adapter.getItemCount() == mMaxImageCount) {
            ivAddImage.setVisibility(View.GONE);
        }

        //非首次加入，重新计算封面
        updateDefaultCover();

        if (mOnActionListener != null) {
            mOnActionListener.onDeleteImage();
        }
    }

    /**
     * 获取封面图片的id
     */
    public String getCover() {
        // Reads the isCover flags rather than mCover, and updates mCover from them. It returns ""
        // when no bean is flagged, even if mCover holds an older name.
        if (adapter == null || adapter.getItemCount() == 0) {
            return "";
        }

        for (FlowImageBean o : adapter.mBeans) {
            if (o.isCover) {
                mCover = o.imageName;
                return mCover;
            }
        }
        return "";
    }

    public int getImageCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * 设置封面图片
     */
    public void setCover(String cover) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Every bean whose non-empty imageName equals cover is flagged, and all others are
        // cleared. A name not in the list clears every flag and leaves mCover unchanged.
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            FlowImageBean bean = adapter.mBeans.get(i);
            if (!TextUtils.isEmpty(bean.imageName) && bean.imageName.equals(cover)) {
                Logger2.debug(TAG, "mCover update to: " + mCover);
                mCover = cover;
                bean.isCover = true;
            } else {
                bean.isCover = false;
            }
        }
        // Redraws every item, since flags may have changed anywhere in the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置图片显示尺寸
     */
    public void setImageSize(int imageSize) {
        if (adapter == null) {
            return;
        }
        // Resizes both the thumbnails and the add button, keeping them the same size.
        mImageSize = imageSize;
        adapter.setImageSize(mImageSize);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAddImage.getLayoutParams();
        params.width = params.height = mImageSize;
        ivAddImage.setLayoutParams(params);
    }

    /**
     * 返回规定格式的参数字符串，用于提交接口
     */
    public String getParamImages(boolean type) {
        if (adapter == null) {
            return "";
        }
        int count = adapter.getItemCount();
        // With true, each bean becomes a DiaryImageInfo carrying name, type and cover flag. With
        // false, only the names are collected, so beans named "a" and "b" give a JSON array of
        // those two strings.
        if (type) {
            List<DiaryImageInfo> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                FlowImageBean bean = adapter.mBeans.get(i);
                DiaryImageInfo info = new DiaryImageInfo();
                info.image = bean.imageName;
                info.type = bean.imageType;
                info.is_cover = bean.isCover;
                list.add(info);
            }
            return JsonUtils.toJson(list);
        } else {
            List<String> param = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                FlowImageBean bean = adapter.mBeans.get(i);
                param.add(bean.imageName);
            }
            return JsonUtils.toJson(param);
        }
    }

    /**
     * 返回所有图片的数据缓存
     */
    public List<TopicImage> getImagesForCache(boolean type) {
        int count = adapter.getItemCount();
        List<TopicImage> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FlowImageBean bean = adapter.mBeans.get(i);
            TopicImage image = new TopicImage();
            // imageUrl is copied to both image and image_half. image_type is copied only when type
            // is true.
            image.image = bean.imageUrl;
            image.image_half = bean.imageUrl;
            if (type) {
                image.image_type = bean.imageType;
            }
            list.add(image);
        }
        return list;
    }

    /**
     * 设置是否显示封面
     */
    public void setShowCover(boolean showCover) {
        mShowCover = showCover;
    }

    /**
     * 是否有上传失败的图片
     */
    public boolean hasFailedImage() {
        // Reports whether any bean is marked isFailed. This class never sets the flag itself.
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            FlowImageBean bean = adapter.mBeans.get(i);
            if (bean.isFailed) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same scan as hasFailedImage, but for isLoading.
     */
    public boolean hasLoadingImage() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            FlowImageBean bean = adapter.mBeans.get(i);
            if (bean.isLoading) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取图片显示尺寸
     */
    public int getImageSize() {
        return mImageSize;
    }

    public int getMaxImageCount() {
        return mMaxImageCount;
    }

    public boolean isEmpty() {
        return adapter == null || adapter.getItemCount() == 0;
    }

    /**
     * 设置图片显示数量
     */
    public void setMaxImageCount(int mMaxImageCount) {
        this.mMaxImageCount = mMaxImageCount;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

    /**
     * Each path goes through addImageForUpload with type -1. Empty strings are skipped, and paths
     * past the cap are dropped one at a time by checkPicsSize.
     */
    public void setStringData(List<String> imageList) {
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        for (String url : imageList) {
            addImageForUpload(url);
        }
    }

    public interface OnActionListener {
        void onClickAddImage();

        void onDeleteImage();

        void onClickThumbImage(FlowImageView flowImageImageView);
    }

    /**
     * With a spacing of dp2px(3), the first item sits flush and every later item gets that left
     * gap, so the gaps fall only between items.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildPosition(view) != 0) {
                outRect.left = space;
            }
        }
    }
}
