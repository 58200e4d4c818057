/*
 * Shows a panel for an empty filtered result, listing the selected filter tags as removable chips
 * so the user can widen the search. setEmptyBean parses the JSON array of selected tag ids,
 * resolves them against the given tag list, and fills mEmptyBeanList, which backs the adapter; it
 * also remembers the filter string and the price range. setEmptyText instead shows a plain message
 * with the chips hidden. Tapping a chip removes one filter and reports the new filter string and
 * prices through OnClickEmptyTagListener, while the delete button drops every tag. Each path also
 * updates the static tag store on FilterWelfareEmptyBean, so that store and mEmptyBeanList change
 * together.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.filter.ui.adapter.FilterWelfareEmptyTagAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class FilterWelfareEmptyView extends RelativeLayout implements FilterWelfareEmptyTagAdapter.OnFilterWelfareEmptyClickListener {

    private TextView mEmptyTv;
    private RecyclerView mTagRecyclerView;
    /**
     * Backs the chip adapter by reference, so it is cleared and refilled in place, and each change
     * is followed by notifyDataSetChanged.
     */
    private List<FilterWelfareEmptyBean> mEmptyBeanList = new ArrayList<>();
    private TextView mTvDelete;
    private FilterWelfareEmptyTagAdapter mAdapter;
    private OnClickEmptyTagListener mOnClickEmptyTagListener;
    /**
     * JSON array text of selected filter ids, as given to setEmptyBean; each removed chip that is
     * not the price chip shortens it.
     */
    private String mMoreFilters = "";
    /**
     * Min and max stay empty until setEmptyBean finds a stored price tag with both bounds set, and
     * removing the price chip empties both.
     */
    private String mMinPrice = "";
    private String mMaxPrice = "";
    private View mView;
    private Context mContext;

    public FilterWelfareEmptyView(Context context) {
        this(context,null);
    }

    public FilterWelfareEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FilterWelfareEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.layout_filter_welfare_empty, null);
        addView(view);
        mTagRecyclerView = view.findViewById(R.id.welfare_rv_empty_data);
        mView = view.findViewById(R.id.welfare_view_empty_data);
        // Chips wrap into centered rows, and the list is never scrolled vertically.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        mTagRecyclerView.setLayoutManager(layoutManager);

        mTvDelete = view.findViewById(R.id.welfare_tv_empty_data_delete);
        mTvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown chips and the static store are cleared before the listener is told, so
                // the listener sees an already empty store.
                mEmptyBeanList.clear();
                mAdapter.notifyDataSetChanged();
                mTvDelete.setVisibility(GONE);
                FilterWelfareEmptyBean.clearAllTags();
                if(mOnClickEmptyTagListener != null){
                    mOnClickEmptyTagListener.onClearAllTags();
                }
            }
        });

        mEmptyTv = (TextView) view.findViewById(R.id.welfare_tv_empty_data);
        // Starts each new panel with an empty static tag store, so tags from an earlier panel are
        // not returned by findTagById.
        clearAllTags();
        // Together with onTouchEvent returning true, this keeps touches from reaching views behind
        // the panel.
        setClickable(true);
    }

    @Override
    public void onClickTag(FilterWelfareEmptyBean filterWelfareEmptyBean) {
        // The price chip carries both bounds, so removing it empties min and max; any other chip
        // is dropped from the filter id array instead.
        if(TextUtils.equals(FilterWelfareEmptyBean.FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID,filterWelfareEmptyBean.id)){
            mMaxPrice = "";
            mMinPrice = "";
        }else {
            mMoreFilters = FilterWelfareEmptyBean.deleteSelectTag(mMoreFilters,filterWelfareEmptyBean.id);
        }
        mEmptyBeanList.remove(filterWelfareEmptyBean);
        mAdapter.notifyDataSetChanged();
        if(mOnClickEmptyTagListener != null){
            // hasTag is computed after the removal, so it is false when the last chip has just
            // been removed.
            mOnClickEmptyTagListener.onRemoveTag(mMoreFilters,mMinPrice,mMaxPrice,filterWelfareEmptyBean,mEmptyBeanList.size() > 0);
        }
        if(mEmptyBeanList.size() == 0){
            mTvDelete.setVisibility(GONE);
        }
        // The static store is updated only after the listener has run, so the listener can still
        // find the removed tag there.
        FilterWelfareEmptyBean.removeTag(filterWelfareEmptyBean);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int recyclerViewHeight = mTagRecyclerView.getHeight();
        // Caps the space reserved for the chips at 120dp. For example, at density 2 a 400px list
        // is capped to 240px, and topMargin becomes 240 + 30 = 270px.
        if(recyclerViewHeight > dpTpPx(120)){
            recyclerViewHeight = dpTpPx(120);
        }
        // Setting the params asks for another layout, so only a changed margin is set: asking on
        // every pass laid the panel out again frame after frame while it showed.
        int topMargin = recyclerViewHeight + dpTpPx(15);
        LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();
        if (layoutParams.topMargin != topMargin) {
            layoutParams.setMargins(0,topMargin,0,0);
            mView.setLayoutParams(layoutParams);
        }
    }

    private int dpTpPx(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel; 15dp at density 1.5 is 22.5px,
        // which gives 23.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5);
    }

    public void setEmptyBean(String moreFilter, List<FilterDataWelfareTag> list,OnClickEmptyTagListener listener){
        // An empty filter string leaves the panel exactly as it was, including its listener and
        // chips.
        if(TextUtils.isEmpty(moreFilter)){
            return;
        }
        mEmptyTv.setText(mContext.getString(R.string.filter_welfare_empty_text));
        mTagRecyclerView.setVisibility(VISIBLE);
        mView.setVisibility(VISIBLE);
        List<FilterWelfareEmptyBean> tags = FilterWelfareEmptyBean.getTags(JsonUtils.parseArray(moreFilter,String.class),list);
        if(tags == null || tags.size() ==0){
            mTvDelete.setVisibility(GONE);
        }else {
            mTvDelete.setVisibility(VISIBLE);
        }

        mEmptyBeanList.clear();
        if(tags != null){
            mEmptyBeanList.addAll(tags);
        }
        // A new adapter is made on each call around the same list. Both click paths refresh this
        // adapter, so it exists only after the first setEmptyBean.
        mAdapter = new FilterWelfareEmptyTagAdapter(mContext,mEmptyBeanList,"id",this);
        mTagRecyclerView.setAdapter(mAdapter);
        mOnClickEmptyTagListener = listener;
        mMoreFilters = moreFilter;
        FilterWelfareEmptyBean priceEmptyBean = FilterWelfareEmptyBean.findTagById(FilterWelfareEmptyBean.FILTER_ADVANCED_TWO_TAG_TYPE_PRICE_RANGE_ID);
        // Prices are restored only when both bounds are set; otherwise the previous min and max
        // stay.
        if(priceEmptyBean != null && !TextUtils.isEmpty(priceEmptyBean.max_price) && !TextUtils.isEmpty(priceEmptyBean.min_price)){
            mMaxPrice = priceEmptyBean.max_price;
            mMinPrice = priceEmptyBean.min_price;
        }
    }

    public void setEmptyText(String content){
        // An empty message is ignored; otherwise the chip list and the view placed below it are
        // hidden.
        if(!TextUtils.isEmpty(content)){
            mEmptyTv.setText(content);
            mTagRecyclerView.setVisibility(GONE);
            mView.setVisibility(GONE);
        }
    }

    public void clearAllTags(){
        FilterWelfareEmptyBean.clearAllTags();
    }

    public boolean hasAdvacedFilter(){
        return mEmptyBeanList.size()>0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch on the panel.
        return true;
    }

    public interface  OnClickEmptyTagListener{
        void onRemoveTag(String moreFilter,String minPrice,String maxPrice,FilterWelfareEmptyBean bean,boolean hasTag);
        void onClearAllTags();
    }
}
