/*
 * Lists Hospital beans from mBeans as RecyclerView rows. Each row shows a selection mark, a round
 * portrait, the name, a star rating, a price range and the address. onCreateViewHolder inflates
 * the row and onBindViewHolder copies one bean's fields into its holder. No click handling is set
 * here.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.module.msg.bean.Hospital;

import java.util.List;

public class HospitalListAdapter extends GMRecyclerAdapter<Hospital> {
    public HospitalListAdapter(@NonNull Context context, List<Hospital> list) {
        super(context, list);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params but
        // leaves attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_hospital, parent, false);
        return new HospitalViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HospitalViewHolder holder = (HospitalViewHolder) viewHolder;
        Hospital hospital = mBeans.get(position);
        // The selected state is set on every bind, so the mark follows the bean and not whatever a
        // recycled holder showed before.
        holder.ivHospitalSelected.setSelected(hospital.selected);
        // The -w suffix is added to the portrait string before Glide loads it, and circleCrop
        // clips the image to a circle.
        Glide.with(mContext).load(hospital.portrait + "-w").circleCrop().into(holder.ivHospitalHeader);
        holder.tvHospitalName.setText(hospital.name);
        // Float.parseFloat throws if star is null or not numeric. For example, "4.5" becomes 4.5f,
        // but "n/a" throws.
        holder.llHospitalStar.setRating(Float.parseFloat(hospital.star));
        holder.llHospitalStar.setClickable(false);
        // The two bounds are joined with a hyphen. For example, min_price 100 and max_price 500
        // show as 100-500.
        holder.tvHospitalPrice.setText(hospital.min_price + "-" + hospital.max_price);
        holder.tvHospitalAddress.setText(hospital.address);
    }

    public class HospitalViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.iv_hospital_selected)
        public ImageView ivHospitalSelected;
        @BindView(R.id.iv_hospital_header)
        public ImageView ivHospitalHeader;
        @BindView(R.id.tv_hospital_name)
        public TextView tvHospitalName;
        @BindView(R.id.crb_hospital_star)
        public CommonRatingBar llHospitalStar;
        @BindView(R.id.ll_hospital_address)
        public TextView tvHospitalAddress;
        @BindView(R.id.tv_hospital_price)
        public TextView tvHospitalPrice;

        public HospitalViewHolder(View itemView) {
            super(itemView);
        }
    }
}
