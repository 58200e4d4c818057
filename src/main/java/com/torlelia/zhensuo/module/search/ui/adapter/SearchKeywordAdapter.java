/*
 * Shows TipKeysBean search suggestions and reports clicks through OnActionListener. Hospital and
 * doctor suggestions use SearchHospitalSugView, and other types use the normal row with
 * highlighted name, description and a fixed icon. Each bind toggles both layouts, because holders
 * are reused across types. A click passes the plain-text ori_name, the type_flag, the position and
 * the skip_url to the listener, if one is set.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchHospitalSugView;
import com.torlelia.zhensuo.module.search.bean.TipKeysBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class SearchKeywordAdapter extends BaseRecyclerAdapter<TipKeysBean> {
    public String keyword;
    public OnActionListener listener;

    public SearchKeywordAdapter(Context context, List<TipKeysBean> datas) {
        super(context, datas);
    }

    @Override
    public void onBindItemHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position, TipKeysBean data, int viewType) {

        SearchKeywordViewHolder viewHolder = (SearchKeywordViewHolder) holder;
        // Comparing against the literals keeps a null type_flag safe, and a null type_flag goes to
        // the normal branch. Any other value, such as a keyword type, also shows the normal
        // layout.
        if ("hospital".equals(data.type_flag) || "doctor".equals(data.type_flag)) {
            viewHolder.searchHospitalSugView.setVisibility(View.VISIBLE);
            viewHolder.search_keyword_normal_layout.setVisibility(View.GONE);
            viewHolder.searchHospitalSugView.setData(data);
        } else {
            viewHolder.searchHospitalSugView.setVisibility(View.GONE);
            viewHolder.search_keyword_normal_layout.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(data.highlight_name);
            viewHolder.tvDesc.setText(data.describe);
            viewHolder.searchKeyword_iv_icon.setImageResource(R.drawable.common_search_item_icon);
        }
        // A new lambda is set on each bind, so it captures this row's bean and the position at
        // bind time.
        viewHolder.rl_root.setOnClickListener(v -> dispatchItemClick(data, position, v));


    }

    /**
     * Does nothing while listener is null. The name sent is ori_name after highlight2Normal, not
     * the highlight_name shown in the row.
     */
    private void dispatchItemClick(TipKeysBean data, int position, View v) {
        if (listener != null) {
            listener.onItemClick(HighlightTextView.highlight2Normal(data.ori_name), data.type_flag, position, data.skip_url);
        }
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateItemHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // Inflating against parent without attaching keeps the root's XML layout params.
        return new SearchKeywordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_search_keyword, parent, false));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller and registered with setListener to receive row clicks.
     */
    public interface OnActionListener {

        void onItemClick(String name, String type_flag, int position, String skip_url);
    }

    /**
     * An inner class, so each holder keeps a reference to this adapter. Its fields are filled by
     * the matching ViewBinding class.
     */
    public class SearchKeywordViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.searchKeyword_rl_root)
        public RelativeLayout rl_root;

        @BindView(R.id.searchKeyword_tv_name)
        public HighlightTextView tv_name;
        @BindView(R.id.tv_desc)
        public TextView tvDesc;
        @BindView(R.id.searchKeyword_iv_icon)
        public ImageView searchKeyword_iv_icon;
        @BindView(R.id.search_keyword_normal_layout)
        public RelativeLayout search_keyword_normal_layout;
        @BindView(R.id.search_keyword_hospital_sug_layout)
        public SearchHospitalSugView searchHospitalSugView;

        public SearchKeywordViewHolder(View view) {
            super(view);
        }

        @Override
        public View getConvertView() {
            return convertView;
        }
    }

}
