/*
 * Recycler adapter that shows a name and a content line for each welfare feature in the list given
 * to the constructor. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder
 * copies the item at the position into its two text views.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareFeatures;

import java.util.List;

public class ServiceFeaturesAdapter extends GMRecyclerAdapter<WelfareFeatures> {
    public ServiceFeaturesAdapter(Context ctx, List<WelfareFeatures> list) {
        super(ctx, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type, for every view
        // type.
        ServiceFeaturesViewHolder viewHolder = (ServiceFeaturesViewHolder) holder;
        viewHolder.tv_featureContent.setText(mBeans.get(position).content);
        viewHolder.tv_featureName.setText(mBeans.get(position).name);
    }

    @Override
    public GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes have no parent to
        // apply to.
        GMViewHolder holder = new ServiceFeaturesViewHolder(View.inflate(mContext,R.layout.listitem_service_features,null));
        return holder;
    }

    public class ServiceFeaturesViewHolder extends GMViewHolder {
        @BindView(R.id.tv_featureName) public TextView tv_featureName;
        @BindView(R.id.tv_featureContent) public TextView tv_featureContent;

        public ServiceFeaturesViewHolder(View itemView) {
            super(itemView);
        }
    }
}
