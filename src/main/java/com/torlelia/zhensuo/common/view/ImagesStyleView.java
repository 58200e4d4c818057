/*
 * Lays out one to six topic images in fixed patterns built from four view groups: a single tile, a
 * pair, one large tile beside two small ones, and a row of three. setTopicImages hides all four
 * groups and then, according to the list size, shows one group or a top group plus the row of
 * three. Tile sizes are computed in setScreenWidth from the screen width, the margins and the
 * spacing. Depending on how it was configured, a tile click either calls the video listener or
 * opens ShowImageActivity with a comma-joined image list.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class ImagesStyleView extends LinearLayout {

    private int mScreenWidth;
    private int mMarginLeft;
    private int mMarginRight;
    private int mSpacing;
    /**
     * Gap in pixels between tiles, used both for the computed sizes and for the spacer views.
     */
    private int mSquare2x;
    /**
     * Side length of the large tile: two small tiles plus one gap, so it matches the height of a
     * stacked pair of small tiles.
     */
    private int mSquare2x_y;
    /**
     * Width of one of three equal columns across the usable width.
     */
    private int mSquareX;

    private ImagesItem mImageItem1;
    private ImagesItem mImageItem2Left;
    private ImagesItem mImageItem2Right;
    private View mImageSpace2;
    private LinearLayout mLinearLayout2;
    private ImagesItem mImageItem3Left;
    private ImagesItem mImageItem3RightTop;
    private ImagesItem mImageItem3RightBottom;
    private View mImageSpace3Vertical;
    private View mImageSpace3Horizontal;
    private LinearLayout mLinearLayout3;
    private ImagesItem mImageItem4Left;
    private ImagesItem mImageItem4Middle;
    private ImagesItem mImageItem4Right;
    private View mImageSpace4Left;
    private View mImageSpace4Right;
    private View mImageSpace4Horizontal;
    private LinearLayout mLinearLayout4;
    private Context mContext;
    private OnVideoClickListener onVideoClickListener;

    private boolean isUser = false;
    private boolean isFromCategory = false;
    private String diaryId;
    private String videoPic;
    /**
     * Images that ShowImageActivity opens: the single and left tiles try pre_image_list first, the
     * single and right tiles try post_image_list.
     */
    public List<String> pre_image_list;
    public List<String> post_image_list;
    private boolean showVideo = false;

    public ImagesStyleView(Context context) {
        this(context, null);
    }

    public ImagesStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Tiles get image-opening click listeners only if this was called with isuser true before
     * setTopicImages; context is what starts the activity.
     */
    public void setClick(boolean isuser, Context context){
        isUser = isuser;
        mContext = context;
    }

    public void setDiaryId(String id){
        diaryId = id;
    }
    public void setFromCategory(boolean isFromCategory){
        this.isFromCategory = isFromCategory;
    }

    public void setVideoPic(String videoPic){
        this.videoPic = videoPic;
    }

    public ImagesStyleView setScreenWidth(int width){
        // A width of 0 falls back to the display's width in pixels.
        if(width == 0)
            mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        else
            mScreenWidth = width;
        // Sizes are computed only here, so set the margins and the spacing before this call; later
        // changes to them take effect only when this is called again.
        initSomeLength();
        return this;
    }

    public ImagesStyleView setMaginLR(int all){
        setMaginLR(all, all);
        return this;
    }

    public ImagesStyleView setMaginLR(int left, int right){
        mMarginLeft = left;
        mMarginRight = right;
        return this;
    }

    public ImagesStyleView setSpaceY(int y){
        mSpacing = y;
        return this;
    }

    public ImagesStyleView setOnVideoClickListener(OnVideoClickListener onVideoClickListener){
        // The video marker and the video click are applied only by show1Image and the right tile
        // of show2Image, so they appear only for lists of 1, 2, 4 or 5 images.
        showVideo = onVideoClickListener != null;
        this.onVideoClickListener = onVideoClickListener;
        return this;
    }

    private void initSomeLength(){
        // Example: width 1080, margins 30 and 30, spacing 10 give mSquareX = 1000 / 3 = 333
        // (integer division), mSquare2x = 1010 / 2 = 505 and mSquare2x_y = 333 * 2 + 10 = 676.
        mSquareX = (mScreenWidth - mMarginLeft - mMarginRight - mSpacing * 2) / 3;
        mSquare2x = (mScreenWidth - mMarginLeft - mMarginRight - mSpacing) / 2;
        mSquare2x_y = mSquareX * 2 + mSpacing;
    }

    private void initialize(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.layout_images_style, this, false);
        addView(v);

        mImageItem1 = (ImagesItem) v.findViewById(R.id.Images_image1);

        mImageItem2Left = (ImagesItem) v.findViewById(R.id.Images_image2Left);
        mImageItem2Right = (ImagesItem) v.findViewById(R.id.Images_image2Right);
        // v was added to this view above, so looking up the spacers through this view finds them
        // as well.
        mImageSpace2 = (View) findViewById(R.id.Images_space2);
        mLinearLayout2 = (LinearLayout) v.findViewById(R.id.Images_imageLinearLayout2);

        mImageItem3Left = (ImagesItem) v.findViewById(R.id.Images_image3Left);
        mImageItem3RightTop = (ImagesItem) v.findViewById(R.id.Images_image3RightTop);
        mImageItem3RightBottom = (ImagesItem) v.findViewById(R.id.Images_image3RightBottom);
        mImageSpace3Horizontal = (View) findViewById(R.id.Images_space3Horizontal);
        mImageSpace3Vertical = (View) findViewById(R.id.Images_space3Vertical);
        mLinearLayout3 = (LinearLayout) v.findViewById(R.id.Images_imageLinearLayout3);

        mImageItem4Left = (ImagesItem) v.findViewById(R.id.Images_image4Left);
        mImageItem4Middle = (ImagesItem) v.findViewById(R.id.Images_image4Middle);
        mImageItem4Right = (ImagesItem) v.findViewById(R.id.Images_image4Right);
        mLinearLayout4 = (LinearLayout) v.findViewById(R.id.Images_imageLinearLayout4);
        mImageSpace4Left = (View) findViewById(R.id.Images_space4Left);
        mImageSpace4Right = (View) findViewById(R.id.Images_space4Right);
        mImageSpace4Horizontal = (View) findViewById(R.id.Images_space4Horizontal);
    }

    /**
     * 1张图展示效果
     * @param list
     * @param isSquare true:1:1展示，false:通栏展示
     */
    private void show1Image(final List<TopicImage> list, boolean isSquare){
        TopicImage item = list.get(0);

        mImageItem1.setVisibility(View.VISIBLE);
        // A square tile uses half the usable width; the banner form, used for four images, spans
        // the full screen width and is mSquare2x_y tall.
        if(isSquare){
            mImageItem1.setLayoutParams(new LinearLayout.LayoutParams(mSquare2x, mSquare2x));
        }else{
            mImageItem1.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mSquare2x_y));
        }

        // With a video listener set, a click only reports the video, and no image viewer is
        // opened.
        if(showVideo){
            mImageItem1.setImageDesc(item.desc).setImageUrl(item.image_half).showVideo(showVideo);
            mImageItem1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onVideoClickListener != null){
                        onVideoClickListener.onVideoClick();
                    }
                }
            });
        }else {
            mImageItem1.setImageDesc(item.desc).setImageUrl(item.image_half).showVideo(showVideo);

            if (isUser) {
                mImageItem1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String images = "";
                        // The image list is chosen in order: pre_image_list, then post_image_list,
                        // then this tile's own image, which is used only when isFromCategory is
                        // set; if none applies, the click does nothing.
                        if (pre_image_list != null && pre_image_list.size() > 0) {
                            images = getImages(pre_image_list);
                        } else if (post_image_list != null && post_image_list.size() > 0) {
                            images = getImages(post_image_list);
                        } else if (!TextUtils.isEmpty(item.image_half) && isFromCategory) {
                            images = item.image_half;
                        } else {
                            return;
                        }

                        Intent intent = new Intent(mContext, ShowImageActivity.class);
                        // The viewer always starts at position 0, and the diary id is added only
                        // when it is non-empty.
                        intent.putExtra("position", 0);
                        intent.putExtra("images", images);
                        if (!TextUtils.isEmpty(diaryId)) {
                            intent.putExtra("diary_id", diaryId);
                        }
                        mContext.startActivity(intent);
                    }

                });
            }
        }
    }

    /**
     * 2张图左右展示，比例1:1
     * @param list
     */
    private void show2Image(final List<TopicImage> list){
        final TopicImage item = list.get(0);
        final TopicImage item2 = list.get(1);

        mLinearLayout2.setVisibility(View.VISIBLE);
        // The left tile handles clicks through pre_image_list and never shows the video marker.
        mImageItem2Left.setLayoutParams(new LinearLayout.LayoutParams(mSquare2x, mSquare2x));
        mImageItem2Left.setImageDesc(item.desc).setImageUrl(item.image_half);
        if (isUser) {
            mImageItem2Left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String images = "";
                    if (pre_image_list != null && pre_image_list.size() > 0) {
                        images = getImages(pre_image_list);
                    } else if (!TextUtils.isEmpty(item.image_half) && isFromCategory) {
                        images = item.image_half;
                    } else {
                        return;
                    }

                    Intent intent = new Intent(mContext, ShowImageActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("images", images);
                    if (!TextUtils.isEmpty(diaryId)) {
                        intent.putExtra("diary_id", diaryId);
                    }
                    mContext.startActivity(intent);
                }
            });
        }
        mImageItem2Right.setLayoutParams(new LinearLayout.LayoutParams(mSquare2x, mSquare2x));
        // The right tile carries the video marker and, when no listener is set, opens
        // post_image_list or its own image.
        if(showVideo){
            mImageItem2Right.setImageDesc(item2.desc).setImageUrl(item2.image_half).showVideo(showVideo);
            mImageItem2Right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onVideoClickListener != null){
                        onVideoClickListener.onVideoClick();
                    }
                }
            });
        }else{
            mImageItem2Right.setImageDesc(item2.desc).setImageUrl(item2.image_half).showVideo(showVideo);
            if (isUser) {
                mImageItem2Right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String images = "";
                        if (post_image_list != null && post_image_list.size() > 0) {
                            images = getImages(post_image_list);
                        } else if (!TextUtils.isEmpty(item2.image_half) && isFromCategory) {
                            images = item2.image_half;
                        } else {
                            return;
                        }

                        Intent intent = new Intent(mContext, ShowImageActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("images", images);
                        if (!TextUtils.isEmpty(diaryId)) {
                            intent.putExtra("diary_id", diaryId);
                        }
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        // The spacer between the pair is the gap wide and fills the row's height.
        mImageSpace2.setLayoutParams(new LinearLayout.LayoutParams(mSpacing, LayoutParams.MATCH_PARENT));
    }

    /**
     * 3张图，左1右2，比例2:1
     * @param list
     */
    private void show3TopImage(final List<TopicImage> list){
        final TopicImage item = list.get(0);
        final TopicImage item2 = list.get(1);
        final TopicImage item3 = list.get(2);

        mLinearLayout3.setVisibility(View.VISIBLE);

        // The large left tile is 676 px square in the example above, equal to the right column of
        // two 333 px tiles and one 10 px gap stacked.
        mImageItem3Left.setLayoutParams(new LinearLayout.LayoutParams(mSquare2x_y, mSquare2x_y));
        mImageItem3Left.setImageDesc(item.desc).setImageUrl(item.image_half);
        mImageItem3RightTop.setLayoutParams(new LinearLayout.LayoutParams(mSquareX, mSquareX));
        mImageItem3RightTop.setImageDesc(item2.desc).setImageUrl(item2.image_half);
        mImageItem3RightBottom.setLayoutParams(new LinearLayout.LayoutParams(mSquareX, mSquareX));
        mImageItem3RightBottom.setImageDesc(item3.desc).setImageUrl(item3.image_half);

        mImageSpace3Vertical.setLayoutParams(new LinearLayout.LayoutParams(mSpacing, LayoutParams.MATCH_PARENT));
        // The horizontal spacer separates the two small tiles on the right.
        mImageSpace3Horizontal.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mSpacing));
    }

    /**
     * 3张图，上1下3，比例1:1
     * @param list
     */
    private void show3BottomImage(final List<TopicImage> list){
        mLinearLayout4.setVisibility(View.VISIBLE);

        final TopicImage item3 = list.get(2);
        final TopicImage item2 = list.get(1);
        final TopicImage item = list.get(0);

        // The order follows the list: the first element of list goes on the left and the third goes
        // on the right.
        mImageItem4Left.setLayoutParams(new LinearLayout.LayoutParams(mSquareX, mSquareX));
        mImageItem4Left.setImageDesc(item.desc).setImageUrl(item.image_half);

        mImageItem4Middle.setLayoutParams(new LinearLayout.LayoutParams(mSquareX, mSquareX));
        mImageItem4Middle.setImageDesc(item2.desc).setImageUrl(item2.image_half);

        mImageItem4Right.setLayoutParams(new LinearLayout.LayoutParams(mSquareX, mSquareX));
        mImageItem4Right.setImageDesc(item3.desc).setImageUrl(item3.image_half);

        // Two vertical gaps separate the three columns, matching the 2 * mSpacing subtracted when
        // mSquareX is computed.
        mImageSpace4Left.setLayoutParams(new LinearLayout.LayoutParams(mSpacing, LayoutParams.MATCH_PARENT));
        mImageSpace4Right.setLayoutParams(new LinearLayout.LayoutParams(mSpacing, LayoutParams.MATCH_PARENT));
        mImageSpace4Horizontal.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mSpacing));
    }

    /**
     * Joins the entries with commas, so ["a", "b"] becomes "a,b"; removing the trailing comma
     * needs at least one entry, which is why every caller first checks that size > 0.
     */
    private String getImages(List<String> list){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); ++i){
            sb.append(list.get(i)).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
    public void setTopicImages(List<TopicImage> list){
        //如果没有正确的设置共通尺寸数据，将抛出异常
        if(mScreenWidth == 0) throw new RuntimeException("please  set screenWith !!");
        // Every group is hidden first, so a reused view keeps nothing from the previous list; a
        // list of size 0 or more than six leaves everything hidden.
        mImageItem1.setVisibility(View.GONE);
        mLinearLayout2.setVisibility(View.GONE);
        mLinearLayout3.setVisibility(View.GONE);
        mLinearLayout4.setVisibility(View.GONE);

        switch(list.size()){
            case 1:
                show1Image(list, true);break;
            case 2:
                show2Image(list);break;
            case 3:
                show3TopImage(list);break;
            case 4:
                // Four images: a full-width banner from the first image, then a row of three from
                // items 1 to 3.
                show1Image(list, false);show3BottomImage(list.subList(1, list.size()));break;
            case 5:
                // Five images: the pair from items 0 and 1, then a row of three from items 2 to 4.
                show2Image(list);show3BottomImage(list.subList(2, list.size()));break;
            case 6:
                // Six images: the large tile plus two small tiles from items 0 to 2, then a row of
                // three from items 3 to 5.
                show3TopImage(list);show3BottomImage(list.subList(3, list.size()));break;
        }
    }

    /**
     * Set through setOnVideoClickListener; a non-null listener also turns on the video marker.
     */
    public interface OnVideoClickListener{
        void onVideoClick();
    }
}
