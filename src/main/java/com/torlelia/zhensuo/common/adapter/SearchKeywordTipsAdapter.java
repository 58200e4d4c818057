/*
 * Shows AggregationWordBean suggestions as a list of tappable text rows. Each row displays the
 * bean's ori_name, and a tap passes the bean and its position to the registered
 * OnTipItemClickListener.
 */
package com.torlelia.zhensuo.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.AggregationWordBean;

import java.util.List;

public class SearchKeywordTipsAdapter extends RecyclerView.Adapter<SearchKeywordTipsAdapter.TipViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and nothing is bound.
     */
    public List<AggregationWordBean> data;

    public Context context;

    public OnTipItemClickListener tipItemClickListener;

    public SearchKeywordTipsAdapter(Context context, List<AggregationWordBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public TipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TipViewHolder tipViewHolder = new TipViewHolder(View.inflate(context,
                R.layout.item_search_keyword_header_tips, null));
        return tipViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TipViewHolder holder, final int position) {
        holder.tvContent.setText(data.get(position).ori_name);
        // The click handler reads data at the position captured during binding, and does nothing
        // until setTipItemClickListener has supplied a listener.
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipItemClickListener != null) {
                    tipItemClickListener.onTipItemClicked(data.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    /**
     * Passing null makes taps do nothing, since the click handler checks for null.
     */
    public void setTipItemClickListener(OnTipItemClickListener tipItemClickListener) {
        this.tipItemClickListener = tipItemClickListener;
    }

    public class TipViewHolder extends RecyclerView.ViewHolder {

        public TextView tvContent;

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up once here, so each bind only sets the text and the click
            // handler.
            tvContent = itemView.findViewById(R.id.tv_tip_content);
        }
    }

    public interface OnTipItemClickListener {
        void onTipItemClicked(AggregationWordBean bean, int position);
    }
}
