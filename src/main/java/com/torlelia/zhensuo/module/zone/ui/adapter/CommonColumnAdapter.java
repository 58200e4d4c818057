/*
 * Shows a list of CommonColumnItem entries as cards with a title, a date and a banner image. The
 * constructor fixes one image height for every row from the screen width. onCreateItemViewHolder
 * inflates the row layout, and onBindItemViewHolder fills the holder's views and applies that
 * height to the image on each bind.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class CommonColumnAdapter extends BaseRecyclerAdapter<CommonColumnItem> {
    public int itemImageHeight;//图片高度

    public CommonColumnAdapter(@NonNull Context context, @NonNull List<CommonColumnItem> list) {
        super(context, list);
        // The image height is two fifths of the screen width in integer arithmetic: a 1080 px wide
        // screen gives 1080 * 2 / 5 = 432 px.
        itemImageHeight = ScreenUtils.getScreenWidth() * 2 / 5;
    }


    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int viewType, CommonColumnItem data, int position) {
        CommonColumnViewHolder viewHolder = (CommonColumnViewHolder) holder;
        // Appending an empty string turns a null title or date into the text "null" rather than
        // passing null to setText.
        viewHolder.tv_title.setText(data.title + "");
        viewHolder.tv_date.setText(data.date + "");
        ImageLoader.getInstance().displayImage(data.banner, viewHolder.iv_image);
        //图片高度动态计算
        viewHolder.iv_image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemImageHeight));
        ((RelativeLayout.LayoutParams) viewHolder.iv_image.getLayoutParams()).topMargin = (int) DensityUtils.dp2px(3.0F);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int viewType, int pos, View itemView, ViewGroup parent) {
        return new CommonColumnViewHolder(View.inflate(mContext, R.layout.listitem_common_column, null));
    }

    public class CommonColumnViewHolder extends BaseViewHolder {
        /**
         * title
         */
        @BindView(R.id.commonColumn_tv_title)
        public TextView tv_title;
        /**
         * 时间
         */
        @BindView(R.id.commonColumn_tv_date)
        public TextView tv_date;
        /**
         * 图片
         */
        @BindView(R.id.commonColumn_iv_image)
        public ImageView iv_image;

        public CommonColumnViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return rootView;
        }
    }
}
