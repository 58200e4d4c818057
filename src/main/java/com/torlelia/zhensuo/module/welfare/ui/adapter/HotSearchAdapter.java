/*
 * Lists hot search words, one TextView per row. Each row is inflated from a single layout and
 * filled from the words field of its HotSearchBean. The queryType given to the constructor is
 * handed on to BaseRecyclerAdapter unchanged.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.module.welfare.bean.HotSearchBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class HotSearchAdapter extends BaseRecyclerAdapter<HotSearchBean> {

    public HotSearchAdapter(@NonNull Context context, List<HotSearchBean> beans, String queryType) {
        super(context, beans, queryType);
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position, HotSearchBean bean, int viewType) {
        HotSearchViewHolder viewHolder = (HotSearchViewHolder) holder;
        // Only the text is set, so a reused holder never shows a stale word.
        viewHolder.tvSearchWords.setText(bean.words);
    }

    @Override
    public BaseViewHolder onCreateView(int viewType, int position, View convertView, ViewGroup parent) {
        // Inflates with the parent's context and a null root, so the row's root layout_*
        // attributes are not applied against the parent at this point.
        return new HotSearchViewHolder(View.inflate(parent.getContext(), R.layout.item_welfare_home_header_search_words, null));
    }

    /**
     * Static, so holders keep no link to an adapter instance.
     */
    public static class HotSearchViewHolder extends BaseViewHolder {

        @BindView(R2.id.tv_search_words)
        public TextView tvSearchWords;

        public HotSearchViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
