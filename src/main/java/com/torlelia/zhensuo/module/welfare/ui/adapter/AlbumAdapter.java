/*
 * Shows AlbumItemBean entries as thumbnail cells. onCreateItemHolder inflates item_service_album
 * into a WelfareDetailAlbumViewHolder. onBindItem sizes the picture, loads data.pic through
 * loadImage, and shows the video badge only when is_video is set. loadImage builds a request with
 * rounding radius 6 and the context kept at construction, then passes it to the ImageLoader2
 * singleton.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.AlbumItemBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ScreenUtils;

public class AlbumAdapter extends BaseRecyclerAdapter<AlbumItemBean> {
    public Context context;
    public AlbumAdapter(@NonNull Context context, List<AlbumItemBean> mBeans) {
        super(context, mBeans);
        this.context = context;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, AlbumItemBean data, int itemType) {
        // The cast holds because onCreateItemHolder returns only this holder type.
        WelfareDetailAlbumViewHolder welfareDetailViewHolder = (WelfareDetailAlbumViewHolder) holder;
        // This gives two cells per row: half the screen width after taking off 39dp. For example,
        // on a 1080px screen at 3x density, 39dp is 117px, so the width is (1080 - 117) / 2 = 481,
        // after integer division.
        welfareDetailViewHolder.iv_pic.getLayoutParams().width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(39f)) / 2;
        // The height is a fixed 95dp, whatever the image's aspect ratio.
        welfareDetailViewHolder.iv_pic.getLayoutParams().height = DensityUtils.dp2px(95f);
        loadImage(data.pic, welfareDetailViewHolder.iv_pic);
        // The badge is set both ways because holders are recycled, and a reused row would
        // otherwise keep the previous item's badge.
        if (data.is_video) {
            welfareDetailViewHolder.iv_video.setVisibility(View.VISIBLE);
        } else {
            welfareDetailViewHolder.iv_video.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseViewHolder onCreateItemHolder(int itemType, int layout, View contentView, ViewGroup parent) {
        return new WelfareDetailAlbumViewHolder(View.inflate(mContext, R.layout.item_service_album, null));
    }

    public class WelfareDetailAlbumViewHolder extends BaseViewHolder {

        @BindView(R.id.item_album_iv_pic)
        public ImageView iv_pic;

        @BindView(R.id.item_album_iv_video)
        public ImageView iv_video;

        public WelfareDetailAlbumViewHolder(View parent) {
            super(parent);
        }

        @Override
        public View getContentView() {
            return contentView;
        }
    }

    /**
     * loadImage is final and reads the context field, so it is ready as soon as the constructor
     * has run.
     */
    public final void loadImage(String url, ImageView iv_pic) {
        ImageLoadRequest.ImageRequestBuilder imageRequestBuilder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context).setTarget(iv_pic).setRoundingRadius(6).setUrl(url);
        ImageLoader2.getInstance().load(imageRequestBuilder.build());

    }
}
