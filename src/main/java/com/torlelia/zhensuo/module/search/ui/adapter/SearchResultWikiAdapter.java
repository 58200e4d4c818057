/*
 * Shows wiki search results in a RecyclerView, one SearchWikiBean per row, with every row built
 * from the item_search_result_wiki_content layout. onCreateViewHolder inflates that layout into a
 * SearchContentWikiViewHolder. onBindViewHolder takes the bean at the position from mBeans and
 * hands it to bindItem. bindItem fills the title, a type tag and the description text, and shows
 * the recovery-time and price rows only for some types and only when their strings are non-empty.
 * Because holders are reused, bindItem sets the text and visibility of every view it touches on
 * each call.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.search.bean.SearchWikiBean;

import java.util.List;

public class SearchResultWikiAdapter extends GMRecyclerAdapter<SearchWikiBean> {


    /**
     * Created once in the constructor from the given context and reused for every row inflation.
     */
    public LayoutInflater inflater;
    public Context context;

    /**
     * eventPageName is only passed on to the base adapter; context is also kept here for the
     * string lookups in bindItem.
     */
    public SearchResultWikiAdapter(@NonNull Context context, List<SearchWikiBean> data,String eventPageName) {
        super(context, data,eventPageName);
        this.context = context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it, since RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_search_result_wiki_content, parent, false);
        SearchContentWikiViewHolder viewHolder = new SearchContentWikiViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null bean is skipped, so the holder keeps whatever it displayed for its previous
        // position.
        SearchWikiBean searchWikiBean = mBeans.get(position);
        if (searchWikiBean != null) {
            // The cast holds because onCreateViewHolder only ever creates
            // SearchContentWikiViewHolder.
            bindItem((SearchContentWikiViewHolder) holder, searchWikiBean);
        }

    }

    public final void bindItem(@NonNull SearchContentWikiViewHolder holder, SearchWikiBean searchWikiBean) {

        /* 对数据内容进行赋值 */
        /* 设置标题-高亮显示 */
        holder.tvTitle.setText(searchWikiBean.name);
        // The load-more row is hidden on every bind, whatever the bean holds.
        holder.tvLoadMore.setVisibility(View.GONE);
        // new_wiki_type picks the tag label and the introduction prefix shown before the
        // description. For example, type 2 shows the medicinal_introduction string directly
        // followed by the description. Any other value shows the bare description and clears
        // tvWikiTag.
        switch (searchWikiBean.new_wiki_type) {
            case 1:
                holder.tvWikiTag.setText(context.getString(R.string.wiki_brand));
                holder.tvContent.setText(String.format("%s%s",context.getString(R.string.brand_introduction),searchWikiBean.description));
                break;
            case 2:
                holder.tvWikiTag.setText(context.getString(R.string.wiki_medicinal));
                holder.tvContent.setText(String.format("%s%s",context.getString(R.string.medicinal_introduction),searchWikiBean.description));
                break;
            case 3:
                holder.tvWikiTag.setText(context.getString(R.string.wiki_instrument));
                holder.tvContent.setText(String.format("%s%s",context.getString(R.string.instrument_introduction),searchWikiBean.description));
                break;
            case 4:
                holder.tvWikiTag.setText(context.getString(R.string.wiki_material));
                holder.tvContent.setText(String.format("%s%s",context.getString(R.string.material_introduction),searchWikiBean.description));
                break;
            case 5:
                holder.tvWikiTag.setText(context.getString(R.string.wiki_project));
                holder.tvContent.setText(String.format("%s%s",context.getString(R.string.science_introduction),searchWikiBean.description));
                break;
            case 6:
                holder.tvWikiTag.setText(context.getString(R.string.project_convergence));
                holder.tvContent.setText(String.format("%s%s",context.getString(R.string.project_introduction),searchWikiBean.description));
                break;
            default:
                holder.tvWikiTag.setText("");
                holder.tvContent.setText(searchWikiBean.description);
        }

        // Types 1 and 6 hide both extra rows even when recover_time or price is set. For other
        // types each row is decided on its own, and TextUtils.isEmpty counts null as empty. For
        // example, type 3 with recover_time null and a non-empty price shows only the price row.
        if (searchWikiBean.new_wiki_type == 1||searchWikiBean.new_wiki_type == 6){
            holder.llRecovery.setVisibility(View.GONE);
            holder.llPriceInterval.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isEmpty(searchWikiBean.recover_time)){
                holder.llRecovery.setVisibility(View.VISIBLE);
                holder.tvWikiRecovery.setText(searchWikiBean.recover_time);
            }else {
                holder.llRecovery.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(searchWikiBean.price)){
                holder.llPriceInterval.setVisibility(View.VISIBLE);
                holder.tvWikiPriceInterval.setText(searchWikiBean.price);
            }else {
                holder.llPriceInterval.setVisibility(View.GONE);
            }
        }

    }

    public static class SearchContentWikiViewHolder extends BaseViewHolder {
        /* 高亮显示的标题 */
        @BindView(R.id.search_content_tv_title)
        public HighlightTextView tvTitle;
        /* 高亮显示的正文内容 */
        @BindView(R.id.search_content_tv_content)
        public HighlightTextView tvContent;

        @BindView(R.id.search_result_wiki_rl_more)
        public RelativeLayout tvLoadMore;

        /**
         * Row for the recovery time; bindItem shows it only in the same step that fills
         * tvWikiRecovery.
         */
        @BindView(R.id.llRecovery)
        public LinearLayout llRecovery;

        @BindView(R.id.search_wiki_tv_recovery_value)
        public TextView tvWikiRecovery;

        /**
         * Follows the same rule as llRecovery, paired with tvWikiPriceInterval and price.
         */
        @BindView(R.id.llPriceInterval)
        public LinearLayout llPriceInterval;

        @BindView(R.id.search_wiki_tv_priceinterval_value)
        public TextView tvWikiPriceInterval;

        /**
         * Set to a type label for types 1 to 6 and to empty text for any other type.
         */
        @BindView(R.id.search_content_tv_tag)
        public TextView tvWikiTag;

        @BindView(R.id.vSpliteView)
        public View vSpliteView;



        public SearchContentWikiViewHolder(View itemView) {
            super(itemView);
        }
    }


}
