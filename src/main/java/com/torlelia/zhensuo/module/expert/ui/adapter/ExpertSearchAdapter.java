/*
 * Lists expert search results, each row showing a doctor name and a hospital name.
 * createViewHolder inflates the row layout, and bindViewHolder copies the two names from the item
 * into the row's text views.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertSearchForAddInfo;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class ExpertSearchAdapter extends BaseRecyclerAdapter<ExpertSearchForAddInfo> {
    public ExpertSearchAdapter(@NonNull Context context, @NonNull List<ExpertSearchForAddInfo> data) {
        super(context, data);
    }

    @Override
    public BaseViewHolder createViewHolder(int position, int viewType, View itemView, ViewGroup viewGroup) {
        // The passed itemView is ignored; every holder gets a newly inflated row.
        return new ExpertSearchViewHolder(View.inflate(context, R.layout.listitem_expert_search, null));
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int id, ExpertSearchForAddInfo data, int p) {
        // The cast holds because createViewHolder only returns ExpertSearchViewHolder.
        ExpertSearchViewHolder searchHolder = (ExpertSearchViewHolder) holder;
        // Concatenating with an empty string turns a null name into the text null rather than
        // clearing the view.
        searchHolder.tv_doctorName.setText("" + data.doctor_name);
        searchHolder.tv_hospitalName.setText("" + data.hospital_name);
    }

    /**
     * Its fields are filled by ExpertSearchAdapter$ExpertSearchViewHolder_ViewBinding, whose ids
     * must match these annotations.
     */
    public class ExpertSearchViewHolder extends BaseViewHolder {
        @BindView(R.id.expertSearch_tv_doctorName)
        public TextView tv_doctorName;
        @BindView(R.id.hospitalSearch_tv_hospitalName)
        public TextView tv_hospitalName;

        public ExpertSearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
