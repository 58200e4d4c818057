/*
 * Builds one row per attribute group, each a titled FlowLayout of options, and keeps at most one
 * selected option per row. Clicking an unselected option deselects the row's current choice,
 * selects the new one and rechecks all rows. Only when every row has a selection does
 * OnRefushPriceListener receive the chosen option ids in row order. setData replaces all rows and
 * runs that check once.
 */
package com.torlelia.zhensuo.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeBean;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean;
import com.torlelia.zhensuo.module.welfare.ui.adapter.MultiattributeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

@SuppressLint("NewApi")
public class MultiattributeView extends LinearLayout {


    private Context mContext;
    /**
     * Holds each row's FlowLayout in the order the rows were added; checkSelectedStatus walks this
     * list.
     */
    private List<FlowLayout> mFlowLayouts = new ArrayList<>();
    private OnRefushPriceListener mListener;
    /**
     * This one list is handed to the listener every time. It is cleared at the start of each
     * check, so a listener that keeps the reference sees its contents change.
     */
    private List<Integer> mSelectedTags = new ArrayList<Integer>();

    public MultiattributeView(Context context) {
        super(context);
        mContext = context;
    }

    public MultiattributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MultiattributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    private void checkSelectedStatus() {
        //检查每一个单选按钮是否被选择了
        if (mFlowLayouts == null || mFlowLayouts.size() == 0) {
            return;
        }
        mSelectedTags.clear();
        for (FlowLayout flowLayout : mFlowLayouts) {
            boolean flag = false;
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                View v = flowLayout.getChildAt(i);
                if (v.isSelected()) {
                    flag = true;
                    // Each option view's tag must be a MultiattributeOptionsBean, or this cast
                    // throws. Only the first selected child of each row is taken.
                    mSelectedTags.add(((MultiattributeOptionsBean) v.getTag()).id);

                    break;
                }
            }
            if (!flag) { //如果没有一个被选择，直接返回
                // Returning here skips the callback and leaves mSelectedTags holding only the rows
                // checked so far.
                return;
            }
        }
        if (mListener != null) {
            mListener.onRefushPrice(mSelectedTags);
        }
    }

    private void createView(MultiattributeBean data, int size) {
        View v = View.inflate(mContext, R.layout.layout_multiattribute, null);
        View viewSplit = v.findViewById(R.id.multiattribute_view_split);
        TextView tvType = (TextView) v.findViewById(R.id.multiattribute_tv_part);
        FlowLayout flowLayout = (FlowLayout) v.findViewById(R.id.multiattribute_flowLayout);

        flowLayout.setHorizontalSpacing(DensityUtils.dp2px(15.0F));
        flowLayout.setVerticalSpacing(DensityUtils.dp2px(15.0F));
        flowLayout.setAdapter(new MultiattributeAdapter(mContext, data.options));
        flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                // Clicking an already selected option does nothing, so clicking can never leave a
                // row empty.
                if (!view.isSelected()) {
                    setViewSelected(parent, view, obj);
                }

            }
        });
        // The split view is hidden only when there is a single row.
        if (size == 1) {
            viewSplit.setVisibility(GONE);
        } else {
            viewSplit.setVisibility(VISIBLE);
        }
        tvType.setText(data.name);
        mFlowLayouts.add(flowLayout);
        addView(v);
    }


    private void setViewSelected(ViewGroup parent, View v, Object obj) {
        //排他 同一行的只保留一个
        for (int i = 0; i < parent.getChildCount(); i++) {
            View itemView = parent.getChildAt(i);
            // Stops at the first selected child. The row holds at most one, because this method
            // keeps it that way.
            if (itemView != null && itemView.isSelected()) {
                itemView.setSelected(false);
                break;
            }
        }
        v.setSelected(true);
        checkSelectedStatus();
    }

    public void setData(List<MultiattributeBean> mList) {
        // Null or empty input returns early and leaves the existing rows on screen.
        if (mList == null || mList.size() == 0)
            return;
        removeAllViews();
        //清空流式布局
        mFlowLayouts.clear();

        for (int i = 0; i < mList.size(); i++) {
            MultiattributeBean multiattributeBean = mList.get(i);
            createView(multiattributeBean, mList.size());
        }
        checkSelectedStatus(); //某些情况，每一条抽中的项目只有一个选择，所以需要在默认会进行一次回调

    }

    public void setOnRefushPriceListener(OnRefushPriceListener listener) {
        mListener = listener;
    }


    public interface OnRefushPriceListener {
        void onRefushPrice(List<Integer> proIds);
    }
}
