package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;

import java.util.List;

import unnamed.CardAdapterBase;

/**
 * The history row of the older search page (SearchWordsFragment): one earlier search word a chip.
 */
public class CommonSearchHistoryAdapter extends CardAdapterBase<String> {

    public CommonSearchHistoryAdapter(Context context, List<String> words) {
        super(context, words);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderBase(View.inflate(mContext, R.layout.item_search_history, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tvHistory)).setText(mBeans.get(position));
    }
}
