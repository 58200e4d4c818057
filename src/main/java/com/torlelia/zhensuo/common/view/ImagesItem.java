/*
 * Shows one rounded image tile with an optional caption and a video marker. The tile is built from
 * its own inflated layout. Its setters return the item, so a caller can chain caption, URL and
 * marker in one expression.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;

public class ImagesItem extends RelativeLayout {

    private DisplayImageOptions options;
    public RoundedImageView iv_image;
    public TextView tv_desc;
    public ImageView imgDiaryVideo;

    public ImagesItem(Context context) {
        this(context, null);
    }

    public ImagesItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context){
        // Caches decoded images in memory and on disk, fades each one in over 500 ms, shows the
        // default drawable while loading and decodes to RGB_565, which uses 2 bytes per pixel and
        // has no alpha.
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisk(true).
                displayer(new FadeInBitmapDisplayer(500)).
                showImageOnLoading(R.drawable.topic_listitem_image_default_new).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
        // The layout is inflated without attaching and then added, so its root becomes the single
        // child of this view.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_images_item_style, this, false);
        iv_image = (RoundedImageView) v.findViewById(R.id.ImagesItem_iv_image);
        tv_desc = (TextView) v.findViewById(R.id.ImagesItem_tv_desc);
        imgDiaryVideo = (ImageView) v.findViewById(R.id.ImagesItem_iv_video);
        addView(v);
    }

    public ImagesItem setImageDesc(String desc){
        // A null or empty description hides the caption rather than leaving an empty text row.
        if(TextUtils.isEmpty(desc)){
            tv_desc.setVisibility(View.GONE);
        }else{
            tv_desc.setText(desc);
            tv_desc.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ImagesItem setImageUrl(String url){
        // Loading is handed to the shared ImageLoader with the options above, and the image
        // appears when it has loaded.
        ImageLoader.getInstance().displayImage(url, iv_image, options);
        return this;
    }

    public ImagesItem showVideo(boolean isShow){
        imgDiaryVideo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }
}
