/*
 * Lists PayAgainSkuInfos items, with each row showing the item's image, name and option
 * description. onCreateItemHolder inflates the row layout into a PayAgainViewHolder, and
 * onBindItem fills that holder from the item the base class passes in.
 */
package com.torlelia.zhensuo.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PayAgainSkuInfos;
import com.torlelia.zhensuo.constant.Constants;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class PayAgainListAdapter extends BaseRecyclerAdapter<PayAgainSkuInfos> {

    public PayAgainListAdapter(@NonNull Context context, List<PayAgainSkuInfos> list) {
        super(context,list);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, PayAgainSkuInfos item, int itemType) {
        PayAgainViewHolder vh = (PayAgainViewHolder) holder;
        // The image loads asynchronously through Universal Image Loader's shared instance, using
        // the display options held in Constants.
        ImageLoader.getInstance().displayImage(item.image, vh.mImageView, Constants.displayOptions);
        vh.mTvTitle.setText(item.name);
        vh.mTvOptionDes.setText(item.options_desc);

    }

    @Override
    public BaseViewHolder onCreateItemHolder(int itemType, int position, View token, ViewGroup parent) {
        // The layout is inflated without a parent, and the itemType, position and token arguments
        // are not read, so every row gets the same layout.
        return new PayAgainViewHolder(View.inflate(context,R.layout.listitem_pay_again_welfare,null));
    }


    public class PayAgainViewHolder extends BaseViewHolder {
        @BindView(R.id.item_pay_again_image) public RoundedImageView mImageView;
        @BindView(R.id.item_pay_again_tv_title) public TextView mTvTitle;
        @BindView(R.id.item_pay_again_options_des) public TextView mTvOptionDes;

        public PayAgainViewHolder( View render) {
            super(render);
        }

        @Override
        public View getView() {
            return this.view;
        }
    }
}
