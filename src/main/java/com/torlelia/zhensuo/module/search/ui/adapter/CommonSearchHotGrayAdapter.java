/*
 * Shows SearchHotWordsBean entries as gray hot-search chips, each with the keyword and an optional
 * hot icon. The base adapter calls onCreateItemHolder to inflate a holder, then calls
 * onBindItemHolder to fill it for each position. Holders are reused, so every bind sets both the
 * icon visibility and the name's layout params. Each holder stores the name's first layout params
 * so that special items can have them restored after a plain item has replaced them.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.SearchHotWordsBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils4;

public class CommonSearchHotGrayAdapter extends BaseRecyclerAdapter<SearchHotWordsBean> {
    public Context context;

    public CommonSearchHotGrayAdapter(@NonNull Context context, List<SearchHotWordsBean> entryList) {
        super(context, entryList);
        this.context = context;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position, SearchHotWordsBean bean, int viewType) {
        CommonSearchHotGrayAdapter.CommonSearchHotViewHolder h = (CommonSearchHotGrayAdapter.CommonSearchHotViewHolder) holder;
        h.tv_name.setText(bean.keyword);
        // The params are captured only on a holder's first bind, before the else branch can swap
        // them. For example, a holder first bound to a plain word saves its inflated params, and a
        // later special word puts them back.
        if (h.nameParams == null) {
            h.nameParams = h.tv_name.getLayoutParams();
        }
        if (bean.is_special) {
            h.iconHot.setVisibility(View.VISIBLE);
            h.tv_name.setLayoutParams(h.nameParams);
        } else {
            h.iconHot.setVisibility(View.GONE);
            // Plain words get new params: wrap-content width, 25dp height converted to pixels for
            // the screen density, and a zero left margin.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils4.dip2px(context, 25.0F));
            lp.leftMargin = DensityUtils4.dip2px(this.context, 0.0F);
            h.tv_name.setLayoutParams(lp);
        }
    }

    @Override
    public BaseViewHolder onCreateItemHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // No parent is passed, so the root's layout attributes from the XML are not applied when
        // the view is inflated.
        CommonSearchHotGrayAdapter.CommonSearchHotViewHolder vh = new CommonSearchHotGrayAdapter.CommonSearchHotViewHolder(View.inflate(context, R.layout.flowitem_common_search_hot_gray, null));
        return vh;
    }


    public static class CommonSearchHotViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.flowitem_common_search_hot_icon)
        public ImageView iconHot;

        @BindView(R.id.flowitem_common_search_hot_tv_name)
        public TextView tv_name;

        /**
         * Holds tv_name's layout params from the first bind. It stays null until then, and only
         * special items reapply it.
         */
        private ViewGroup.LayoutParams nameParams;

        public CommonSearchHotViewHolder(View view) {
            super(view);
        }

        @Override
        public View getConvertView() {
            return convertView;
        }
    }
}
