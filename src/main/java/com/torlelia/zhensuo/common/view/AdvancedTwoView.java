/*
 * Builds a filter panel made of a height-capped vertical list and reset and confirm buttons,
 * inflating its layout once during construction. The list shows whatever adapter is passed to
 * setAdapter, and both buttons forward taps to one optional listener. The listener is read only
 * when a button is tapped, so it can be set or replaced at any time after construction.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;

public class AdvancedTwoView extends RelativeLayout {

    private Context mContext;
    private MaxHeightRecyclerView mRecyclerView;
    private TextView mTvReset;
    private TextView mTvConfirm;
    private RecyclerView.Adapter mAdapter;

    public AdvancedTwoView(Context context) {
        this(context, null);
    }

    public AdvancedTwoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors chain into, so
     * every instance has its child views before any setter runs; setAdapter dereferences
     * mRecyclerView without a check.
     */
    private void init() {
        View view = View.inflate(mContext, R.layout.gm_layout_advanced_two, null);
        addView(view);
        mRecyclerView = view.findViewById(R.id.filter_recycler_advanced_two);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The 200 dp limit is converted to pixels for the current screen density before being
        // handed to the list as its maximum height.
        mRecyclerView.setMaxHeight(DensityUtils.dp2px(200));
        mTvReset = view.findViewById(R.id.filter_tv_value_reset);
        mTvConfirm = view.findViewById(R.id.filter_tv_value_confirm);
        mTvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored rather than failing.
                if (onAdvancedClickListener != null) {
                    onAdvancedClickListener.onReset();
                }
            }
        });
        mTvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdvancedClickListener != null) {
                    onAdvancedClickListener.onConfirm();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setOnAdvancedClickListener(OnAdvancedClickListener onAdvancedClickListener) {
        this.onAdvancedClickListener = onAdvancedClickListener;
    }

    /**
     * Only one listener is kept; each call to setOnAdvancedClickListener replaces the previous
     * one, and both buttons report to it.
     */
    private OnAdvancedClickListener onAdvancedClickListener;

    public interface OnAdvancedClickListener {
        void onReset();

        void onConfirm();
    }
}
