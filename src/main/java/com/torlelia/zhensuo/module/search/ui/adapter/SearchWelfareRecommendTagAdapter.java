/*
 * Lists plain strings as recommended tags in a RecyclerView, one listitem_search_recommend_tag row
 * per entry, with each row's tv_name showing the string at its position.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;

import java.util.List;

public class SearchWelfareRecommendTagAdapter extends GMRecyclerAdapter<String> {
    public SearchWelfareRecommendTagAdapter(@NonNull Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the XML layout_ attributes of its root are not
        // applied and RecyclerView gives the row default layout params.
        return new CommonSearchHotViewHolder(View.inflate(mContext, R.layout.listitem_search_recommend_tag, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        CommonSearchHotViewHolder holder = (CommonSearchHotViewHolder) viewHolder;
        // The string is set directly, with no null or empty handling.
        holder.tv_name.setText(mBeans.get(pos));
    }

    public class CommonSearchHotViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_name)
        public TextView tv_name;

        public CommonSearchHotViewHolder(View view) {
            super(view);
        }
    }
}
