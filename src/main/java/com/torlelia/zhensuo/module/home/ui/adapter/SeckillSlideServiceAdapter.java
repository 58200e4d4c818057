/*
 * Shows a horizontal list of services, each with an image, a tag, a price and a city and doctor
 * line taken from a HorizontalService. Items are display only, because this adapter sets no click
 * listener.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.HorizontalService;

import java.util.List;

import unnamed.CardAdapterBase;
import unnamed.PrefKeys;

public class SeckillSlideServiceAdapter extends CardAdapterBase<HorizontalService> {

    public SeckillSlideServiceAdapter(@NonNull Context mContext, List<HorizontalService> mBeans) {
        super(mContext, mBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WelfareHomeSpecialHorizontalViewHolder(View.inflate(mContext, R.layout.listitem_seckill_slide_service, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalService bean = mBeans.get(position);
        WelfareHomeSpecialHorizontalViewHolder viewHolder = (WelfareHomeSpecialHorizontalViewHolder) holder;
        // The image goes through the shared ImageLoader with PrefKeys.DISPLAY_OPTIONS, the same
        // options the other adapters in this package pass.
        ImageLoader.getInstance().displayImage(bean.service_image, viewHolder.imgIcon, PrefKeys.DISPLAY_OPTIONS);
        viewHolder.tvPrice.setText(bean.selledex_price);
        // The name view shows service_tag and the user info view shows city_doctor, so the bean
        // fields do not match the view names one to one.
        viewHolder.tvName.setText(bean.service_tag);
        viewHolder.tvUserInfo.setText(bean.city_doctor);
    }

    /**
     * A non-static inner holder whose four fields are filled by the matching ViewBinder, by
     * resource id.
     */
    public class WelfareHomeSpecialHorizontalViewHolder extends CardAdapterBase.BaseViewHolder {
        @Bind(R.id.horizontal_service_image)
        public ImageView imgIcon;
        @Bind(R.id.horizontal_service_tv_price)
        public TextView tvPrice;
        @Bind(R.id.horizontal_service_tv_name)
        public TextView tvName;
        @Bind(R.id.horizontal_service_tv_user_info)
        public TextView tvUserInfo;

        public WelfareHomeSpecialHorizontalViewHolder(View itemView) {
            super(itemView);
        }


    }
}
