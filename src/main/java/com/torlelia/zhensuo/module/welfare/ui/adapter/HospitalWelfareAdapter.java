/*
 * Shows hospital welfare services as rows, each with a picture, a name, a price and up to three
 * markers. onCreateView inflates one row layout per holder. onBindView then fills that holder from
 * one ServiceList bean. It picks the badge, the recommend tip, the "start" label and the price
 * from the bean's flags. Pictures load through Universal Image Loader with the shared
 * imageOptions. The promotion badge loads through GlideRequests.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.module.welfare.bean.ServiceList;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.GlideRequests;

public class HospitalWelfareAdapter extends BaseRecyclerAdapter<ServiceList> {

    public HospitalWelfareAdapter(@NonNull Context context, List<ServiceList> welfares) {
        super(context, welfares);
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position, ServiceList bean, int viewType) {
        // The cast holds because onCreateView only ever returns HospitalWelfareViewHolder.
        HospitalWelfareViewHolder hospitalWelfareViewHolder = (HospitalWelfareViewHolder) holder;
        // The promotion badge wins over the recommend tip, so at most one of the two shows. With a
        // non-empty double_eleven_image, the tip is hidden even when is_recommend is true. Every
        // branch sets both visibilities, so a holder bound before to another bean keeps none of
        // its old state.
        if (!TextUtils.isEmpty(bean.double_eleven_image)) {
            hospitalWelfareViewHolder.doubleEleven.setVisibility(View.VISIBLE);
            GlideRequests.with(context).load(bean.double_eleven_image).into(hospitalWelfareViewHolder.doubleEleven);
            hospitalWelfareViewHolder.iv_tip.setVisibility(View.GONE);
        } else {
            hospitalWelfareViewHolder.doubleEleven.setVisibility(View.GONE);
            if (bean.is_recommend) {
                hospitalWelfareViewHolder.iv_tip.setVisibility(View.VISIBLE);
            } else {
                hospitalWelfareViewHolder.iv_tip.setVisibility(View.GONE);
            }
        }
        // tv_start is shown only for services with several attributes.
        if (bean.is_multiattribute) {
            hospitalWelfareViewHolder.tv_start.setVisibility(View.VISIBLE);
        } else {
            hospitalWelfareViewHolder.tv_start.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(bean.pic, hospitalWelfareViewHolder.iv_pic, imageOptions);
        hospitalWelfareViewHolder.tv_name.setText(bean.service_name);
        // When has_discount is true the discounted total is shown and prices is ignored; otherwise
        // prices is shown as it stands.
        hospitalWelfareViewHolder.tv_price.setText(bean.has_discount ? bean.discount_total_payment : bean.prices);
    }

    /**
     * One options object serves every row. Images are cached in memory and on disk. The 3 dp
     * corner radius is turned into pixels for the screen's density. RGB_565 uses 2 bytes per pixel
     * instead of 4 and has no alpha channel.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(3f)))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public BaseViewHolder onCreateView(int viewType, int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the layout_* attributes on the row's root element are
        // not applied against a parent here.
        return new HospitalWelfareViewHolder(View.inflate(context, R.layout.item_welfare_detail_hospital_horizontal_welfare, null));
    }

    /**
     * An inner class, so each holder also keeps a link to its adapter. The fields carry R2 ids,
     * and the binding class in this package fills them with the matching R ids.
     */
    public class HospitalWelfareViewHolder extends BaseViewHolder {

        @BindView(R2.id.horizontal_hospital_item_iv_pic)
        public ImageView iv_pic;

        @BindView(R2.id.horizontal_hospital_item_tv_name)
        public TextView tv_name;

        @BindView(R2.id.horizontal_hospital_item_tv_price)
        public TextView tv_price;

        @BindView(R2.id.horizontal_hospital_item_tv_start)
        public TextView tv_start;

        @BindView(R2.id.horizontal_hospital_item_iv_tip)
        public ImageView iv_tip;

        @BindView(R2.id.iv_double_eleven)
        public ImageView doubleEleven;

        public HospitalWelfareViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            // Returns rootView from BaseViewHolder, the view this holder was built with.
            return rootView;
        }
    }

}
