/*
 * Shows the feed entries of a V6 wiki search response, each a SearchWikiListV6Bean.Card.Feed, in a
 * RecyclerView using the item_search_result_wiki_content_v6 layout. Data flows from mBeans through
 * onBindViewHolder into bindFeed. bindFeed writes the name, a type label, the prefixed description
 * and the optional recovery-time and price rows into a SearchContentWikiViewHolder. The display
 * rules match SearchResultWikiAdapter field for field; only the bean type and the layout differ.
 * Every view bindFeed touches is set on every call, which keeps reused holders from showing stale
 * values.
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
import com.torlelia.zhensuo.module.search.bean.SearchWikiListV6Bean;

import java.util.List;

public class SearchResultWikiV6Adapter extends GMRecyclerAdapter<SearchWikiListV6Bean.Card.Feed> {


    /**
     * Built from context in the constructor and shared by all onCreateViewHolder calls.
     */
    public LayoutInflater inflater;
    public Context context;

    /**
     * context is kept for string lookups in bindFeed; data and eventPageName go to the base
     * adapter.
     */
    public SearchResultWikiV6Adapter(@NonNull Context context, List<SearchWikiListV6Bean.Card.Feed> data, String eventPageName) {
        super(context, data,eventPageName);
        this.context = context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_search_result_wiki_content_v6, parent, false);
        SearchContentWikiViewHolder viewHolder = new SearchContentWikiViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null entries are not bound, which leaves the recycled holder with its previous contents.
        SearchWikiListV6Bean.Card.Feed searchWikiBean = mBeans.get(position);
        if (searchWikiBean != null) {
            // Every holder comes from onCreateViewHolder, which only creates
            // SearchContentWikiViewHolder, so the cast cannot fail.
            bindFeed((SearchContentWikiViewHolder) holder, searchWikiBean);
        }

    }

    public final void bindFeed(@NonNull SearchContentWikiViewHolder holder, SearchWikiListV6Bean.Card.Feed searchWikiBean) {

        /* 对数据内容进行赋值 */
        /* 设置标题-高亮显示 */
        holder.tvTitle.setText(searchWikiBean.name);
        // Hidden unconditionally; no path in this adapter makes the load-more row visible.
        holder.tvLoadMore.setVisibility(View.GONE);
        // new_wiki_type selects the tag label and the prefix placed before the description. For
        // example, type 4 gives the material_introduction string followed directly by the
        // description. Unlisted types show only the description and clear tvWikiTag.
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

        // Types 1 and 6 always hide both rows. Any other type shows a row only if its string is
        // non-empty, with null counting as empty. For example, type 2 with recover_time set and
        // price empty shows the recovery row and hides the price row.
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
         * Container for the recovery-time row; it is made visible only when tvWikiRecovery is
         * filled.
         */
        @BindView(R.id.llRecovery)
        public LinearLayout llRecovery;

        @BindView(R.id.search_wiki_tv_recovery_value)
        public TextView tvWikiRecovery;

        /**
         * Container for the price row, toggled by the same rule together with tvWikiPriceInterval.
         */
        @BindView(R.id.llPriceInterval)
        public LinearLayout llPriceInterval;

        @BindView(R.id.search_wiki_tv_priceinterval_value)
        public TextView tvWikiPriceInterval;

        /**
         * Receives a type label for types 1 to 6 and is set to empty text for any other type.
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
