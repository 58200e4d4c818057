/*
 * Lists post-operation days as cards, each with a relative-day label and a date string. The first
 * row is colored as clickable and every other row as plain content.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.PostOperationDay;

import unnamed.CardAdapterBase;

public class SelectPostOperationDateAdapter extends CardAdapterBase<PostOperationDay> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root gives the item no parent, so the layout params declared on
        // the item root are dropped.
        return new SelectPostOperationDateViewHolder(View.inflate(mContext, R.layout.item_select_post_operation, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SelectPostOperationDateViewHolder postOperationDateViewHolder = (SelectPostOperationDateViewHolder) holder;
        // A content of 0 shows the "today" string; any other value, e.g. 3, is formatted into the
        // date template's placeholder.
        postOperationDateViewHolder.tv_content.setText(
                mBeans.get(position).content == 0 ?
                        mContext.getString(R.string.postoperation_time_today)
                        : String.format(mContext.getString(R.string.postoperation_date_time), mBeans.get(position).content));
        postOperationDateViewHolder.tv_date.setText(mBeans.get(position).dateStr);
        // Both colors are set for every position, not only position 0, so recycled holders never
        // keep a stale highlight.
        postOperationDateViewHolder.tv_content.setTextColor(position == 0 ? mContext.getResources().getColor(R.color.f_clickable) : mContext.getResources().getColor(R.color.f_content));
        postOperationDateViewHolder.tv_date.setTextColor(position == 0 ? mContext.getResources().getColor(R.color.f_clickable) : mContext.getResources().getColor(R.color.f_content));


    }

    /**
     * Passes null for both the context and the list; onCreateViewHolder and onBindViewHolder read
     * mContext and mBeans, so these must be non-null before rows are shown.
     */
    protected SelectPostOperationDateAdapter() {
        super(null, null);
    }

    public class SelectPostOperationDateViewHolder extends CardAdapterBase.CardViewHolder {

        @Bind(R.id.post_operation_date)
        TextView tv_date;
        @Bind(R.id.post_operation_content)
        TextView tv_content;

        public SelectPostOperationDateViewHolder(View view) {
            super(view);

        }

    }
}
