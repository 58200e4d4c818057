/*
 * Lists hospitals found by a search, each HospitalSearchForAddInfo shown as one row. createHolder
 * inflates the row layout into HospitalSearchViewHolder. bindHolder writes the hospital name into
 * the row's only text view.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.HospitalSearchForAddInfo;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class HospitalSearchAdapter extends BaseRecyclerAdapter<HospitalSearchForAddInfo> {
    public HospitalSearchAdapter(@NonNull Context context, @NonNull List<HospitalSearchForAddInfo> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder createHolder(int viewType, int layoutId, View itemView, ViewGroup parent) {
        // The incoming itemView is ignored; a new row is inflated without a parent for every
        // holder.
        itemView=View.inflate(context, R.layout.listitem_hospital_search,null);
        return new HospitalSearchViewHolder(itemView);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position, HospitalSearchForAddInfo bean, int viewType) {
        // Safe only because createHolder never produces any other holder type.
        HospitalSearchViewHolder vh = (HospitalSearchViewHolder)holder;
        // The empty-string prefix turns hospital_name into a String before setText, whatever its
        // declared type.
        vh.tv_hospitalName.setText(""+bean.hospital_name);
    }

    public class HospitalSearchViewHolder extends BaseViewHolder{

        @BindView(R.id.hospitalSearch_tv_hospitalName)
        public TextView tv_hospitalName;

        public HospitalSearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
