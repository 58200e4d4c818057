/*
 * A non-scrolling five-column grid of category items: onMeasure lets it grow to the height of all
 * its rows. Each data call builds a new WelfareHomeGridviewAdapter for the given list and gives it
 * the stored click listener, so the listener may be set before or after the data.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeGridviewAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class WelfareHomeGridView extends GridView {

    private WelfareHomeGridviewAdapter mAdapter;
    private Context mContext;
    private int mTextColor;


    /**
     * Holds the list last passed to setData or setDataForHomeStyle, as the same reference.
     */
    public List<WelfareNewHomeCategory> mGroups = new ArrayList<>();

    /**
     * Only this constructor sets mTextColor; the XML constructors leave it 0.
     */
    public WelfareHomeGridView(Context context, int textColor) {
        super(context);
        this.mContext = context;
        this.mTextColor = textColor;
        init();
    }

    public WelfareHomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public WelfareHomeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dp2px(12.5f), 0, DensityUtils.dp2px(12.5f), 0);
        setNumColumns(5);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Spacing in pixels; setDataForHomeStyle sets it to 0.
        setHorizontalSpacing(30);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets GridView measure every row instead of fitting a
        // given height; the shift keeps the size within the 30 bits a MeasureSpec allows, since
        // the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setData(List<WelfareNewHomeCategory> all, int type) {
        this.mGroups = all;
        // Type 0 uses the adapter constructor without a type; any other value is passed through.
        if (type != 0) {
            mAdapter = new WelfareHomeGridviewAdapter(mContext, all, mTextColor, type);
        } else {
            mAdapter = new WelfareHomeGridviewAdapter(mContext, all, mTextColor);
        }
        setAdapter(mAdapter);
        mAdapter.setItemClickListener(mListener);
    }

    /**
     * Always uses adapter type 1 with no horizontal spacing; the small style also adds 22 px
     * between rows and removes the side padding set in init.
     */
    public void setDataForHomeStyle(List<WelfareNewHomeCategory> all, boolean isBig) {
        this.mGroups = all;
        mAdapter = new WelfareHomeGridviewAdapter(mContext, all, mTextColor, 1);
        if (isBig) {
            setHorizontalSpacing(0);
        } else {
            setHorizontalSpacing(0);
            setVerticalSpacing(22);
            setPadding(0, 0, 0, 0);
        }
        setAdapter(mAdapter);
        mAdapter.setItemClickListener(mListener);
    }

    private OnCustomItemClickListener mListener;

    /**
     * Stored so that adapters made by later data calls get it too, and passed to the current
     * adapter if one exists.
     */
    public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
        mListener = listener;
        if (mAdapter != null) {
            mAdapter.setItemClickListener(listener);
        }
    }

    public interface OnCustomItemClickListener {
        void onClick(WelfareNewHomeCategory group, int position);
    }
}
