/*
 * Shows a horizontal list of recommended welfare items at the top of a detail page by inflating
 * view_topwelfare_unified_detail and filling its RecyclerView. A WelfarePage attribute read during
 * construction picks the adapter and background: "image" gives UnifiedDetailImageWelfareAdapter on
 * transparent, and anything else, including no attribute, gives UnifiedDetailTopWelfareAdapter on
 * c_f1f0f6. Callers then push data with updateAllDataList and attach clicks through
 * setOnItemClickListener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.ui.adapter.UnifiedDetailImageWelfareAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.UnifiedDetailTopWelfareAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一详情的顶部福利位部分
 */

public class UnifiedDetailTopWelfareView extends RelativeLayout {

    public View root;
    public RecyclerView rvTopWelfare;
    private Context mContext;
    private List<DetailsRecommendWelfareBean> dataList;
    public LinearLayoutManager rcvllmanager;
    public GMRecyclerAdapter topWelfareAdapter;
    /**
     * Holds the styled attributes only while the two-argument constructor runs. It is recycled
     * right after initialize and stays null with the one-argument constructor.
     */
    private TypedArray typedArray;

    public UnifiedDetailTopWelfareView(Context context) {
        super(context);
        initialize(context);
    }

    public UnifiedDetailTopWelfareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.WelfarePage);
        initialize(context);
        typedArray.recycle();
    }

    private void initialize(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
        root = View.inflate(mContext, R.layout.view_topwelfare_unified_detail, this);
        // Must be read before the constructor recycles typedArray. Index 0 of WelfarePage is read;
        // with no attributes, styleType is null and the default adapter is used.
        String styleType = typedArray != null ? typedArray.getString(0) : null;
        rvTopWelfare = root.findViewById(R.id.rv_top_welfare);
        rcvllmanager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        rvTopWelfare.addItemDecoration(new RecyclerViewSpacesItemDecoration());
        rvTopWelfare.setLayoutManager(rcvllmanager);
        int bgColor;
        if (TextUtils.equals("image",styleType)){
            topWelfareAdapter = new UnifiedDetailImageWelfareAdapter(context, dataList);
            bgColor = mContext.getResources().getColor(R.color.transparent);
        }else {
            topWelfareAdapter = new UnifiedDetailTopWelfareAdapter(context, dataList);
            bgColor = mContext.getResources().getColor(R.color.c_f1f0f6);
        }
        rvTopWelfare.setBackgroundColor(bgColor);
        rvTopWelfare.setAdapter(topWelfareAdapter);

    }

    /**
     * Stores the caller's list itself in both this view and the adapter's mBeans, then redraws
     * every item rather than diffing changes.
     */
    public void updateAllDataList(List<DetailsRecommendWelfareBean> newDataList) {
        dataList = newDataList;
        topWelfareAdapter.mBeans = dataList;
        topWelfareAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(GMRecyclerAdapter.OnItemClickListener onItemClickListener){
        topWelfareAdapter.setOnItemClickListener(rvTopWelfare,onItemClickListener);
    }
}
