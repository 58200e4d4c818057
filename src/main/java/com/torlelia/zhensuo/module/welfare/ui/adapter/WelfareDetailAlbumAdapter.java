/*
 * Shows album items as a name and an image. onCreateViewHolder inflates the item layout into a
 * WelfareDetailAlbumViewHolder. onBindViewHolder then sets the name from each bean, sizes the
 * image as a square and starts loading bean.pic into it through the shared ImageLoader.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailAlbumItemBean;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.DisplayOptions;
import unnamed.ScreenUtils;

public class WelfareDetailAlbumAdapter extends BaseListAdapter<WelfareDetailAlbumItemBean> {


    public WelfareDetailAlbumAdapter(@NonNull Context context, List<WelfareDetailAlbumItemBean> beans) {
        super(context,beans);
    }

    @Override
    protected BaseListViewHolder onCreateViewHolder(int dataPosition, int layoutId, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new item view with no parent.
        return new WelfareDetailAlbumViewHolder(View.inflate(mContext, R.layout.item_service_album,null));
    }

    @Override
    protected void onBindViewHolder(BaseListViewHolder holder, int position, WelfareDetailAlbumItemBean bean, int dataPosition) {
        WelfareDetailAlbumViewHolder h = (WelfareDetailAlbumViewHolder) holder;

        h.tv_name.setText(bean.name);
        // Width and height get the same value, so the image is a square half the screen width less
        // 41dp. For example, a 1080px screen at density 3 gives (1080 - 123) / 2 = 478px, and
        // integer division drops any remainder.
        h.iv_pic.getLayoutParams().width = (ScreenUtils.getScreenWidth()- DensityUtils.dp2px(41.0F))/2;
        h.iv_pic.getLayoutParams().height = (ScreenUtils.getScreenWidth()- DensityUtils.dp2px(41.0F))/2;
        ImageLoader.getInstance().displayImage(bean.pic, h.iv_pic, DisplayOptions.OPTIONS);
    }

    class WelfareDetailAlbumViewHolder extends BaseListViewHolder {
        @Bind(R.id.item_service_album_iv) public RoundedImageView iv_pic;
        @Bind(R.id.item_service_album_tv) public TextView tv_name;
        public WelfareDetailAlbumViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
