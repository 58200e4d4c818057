package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.SearchHotWordsBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * Shows hot search keywords as chips (see CommonSearchHotGrayAdapter for the grey page's copy).
 * Items with is_special set show the hot icon.
 */
public class CommonSearchHotAdapter extends BaseRecyclerAdapter<SearchHotWordsBean> {
    public Context context;

    public CommonSearchHotAdapter(@NonNull Context context, List<SearchHotWordsBean> entryList) {
        super(context, entryList);
        this.context = context;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position, SearchHotWordsBean bean, int viewType) {
        CommonSearchHotViewHolder h = (CommonSearchHotViewHolder) holder;
        h.tv_name.setText(bean.keyword);
        if (h.iconHot != null) {
            h.iconHot.setVisibility(bean.is_special ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public BaseViewHolder onCreateItemHolder(int position, int viewType, View convertView, ViewGroup parent) {
        return new CommonSearchHotViewHolder(View.inflate(context, R.layout.flowitem_common_search_hot, null));
    }

    /** A keyword chip: its text, and the hot icon where the layout has one. */
    public static class CommonSearchHotViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public ImageView iconHot;
        public TextView tv_name;

        public CommonSearchHotViewHolder(View view) {
            super(view);
            iconHot = (ImageView) view.findViewById(R.id.flowitem_common_search_hot_icon);
            tv_name = (TextView) view.findViewById(R.id.flowitem_common_search_hot_tv_name);
        }
    }
}
