package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

import unnamed.CardAdapter;
import unnamed.CardAdapterBase;
import unnamed.DensityUtils;

/**
 * Offline (commission) services: each card shows the service, its hospital, its price and the
 * commission it pays.
 */
public class CommissionListAdapter extends CardAdapter<WelfareItem> {

    /** The field that tells two services apart when pages are joined ("service_id"); a card's unique id is that field. */
    public String uniqueKey;

    private final DisplayImageOptions imageOptions;

    public CommissionListAdapter(@NonNull Context context, @NonNull List<WelfareItem> objects, String uniqueKey) {
        super(context, objects);
        this.uniqueKey = uniqueKey;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(3.0F)))
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommissionViewHolder(View.inflate(mContext, R.layout.listitem_commission, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WelfareItem bean = mBeans.get(position);
        CommissionViewHolder holder = (CommissionViewHolder) viewHolder;
        ImageLoader.getInstance().displayImage(bean.image_header, holder.iv_img, imageOptions);
        holder.tv_content.setText(bean.short_description);
        holder.tv_hospital.setText(bean.doctor_type == 1 ? bean.hospital_name : bean.doctor_name + "  " + bean.hospital_name);
        holder.tv_price.setText(bean.selledex_price);
        if (TextUtils.isEmpty(bean.commission_price)) {
            holder.tv_commission.setVisibility(View.GONE);
        } else {
            holder.tv_commission.setVisibility(View.VISIBLE);
            holder.tv_commission.setText(mContext.getString(R.string.welfare_commission_price, bean.commission_price));
        }
    }

    public class CommissionViewHolder extends CardAdapterBase.ViewHolderBase {
        @BindView(R.id.commissionItem_iv_img)
        public ImageView iv_img;
        @BindView(R.id.commissionItem_tv_content)
        public TextView tv_content;
        @BindView(R.id.commissionItem_tv_hospital)
        public TextView tv_hospital;
        @BindView(R.id.commissionItem_tv_price)
        public TextView tv_price;
        @BindView(R.id.commissionItem_tv_commission)
        public TextView tv_commission;

        public CommissionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
