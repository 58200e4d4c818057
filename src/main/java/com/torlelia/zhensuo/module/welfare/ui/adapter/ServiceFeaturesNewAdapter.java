/*
 * Lists service features of a welfare item as name and content pairs, built on GMRecyclerAdapter.
 * onCreateViewHolder inflates one row layout from mContext, and onBindViewHolder fills it from
 * mBeans at the row's position. Both fields are set on each bind, so a reused holder shows no old
 * text.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.module.welfare.bean.WelfareFeatures;

import java.util.List;

public class ServiceFeaturesNewAdapter extends GMRecyclerAdapter<WelfareFeatures> {

    public ServiceFeaturesNewAdapter(@NonNull Context context, List<WelfareFeatures> beans) {
        super(context, beans);
    }

    @Override
    public GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the row's root layout_* attributes are not applied against the
        // RecyclerView here.
        return new ServiceFeaturesViewHolder(View.inflate(mContext, R.layout.listitem_service_features_new, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceFeaturesViewHolder serviceHolder = (ServiceFeaturesViewHolder) holder;
        // position must be a valid index into mBeans, or get() throws. The bean is looked up once
        // for each field.
        serviceHolder.tv_featureContent.setText(mBeans.get(position).content);
        serviceHolder.tv_featureName.setText(mBeans.get(position).name);
    }

    /**
     * Inner class of the adapter, extending GMViewHolder. The binding class in this package fills
     * its two fields.
     */
    public class ServiceFeaturesViewHolder extends GMViewHolder {

        @BindView(R2.id.service_feature_item_name)
        public TextView tv_featureName;

        @BindView(R2.id.service_feature_item_content)
        public TextView tv_featureContent;

        public ServiceFeaturesViewHolder(View itemView) {
            super(itemView);
        }
    }

}
