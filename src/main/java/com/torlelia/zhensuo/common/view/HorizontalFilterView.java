/*
 * Shows a horizontally scrolling RecyclerView row of a fixed height and reports the tapped
 * position to OnHorizontalSelectedListener. Height comes from styleable index 0, or from
 * dp2px(45). Every constructor sets height before calling init, which builds the layout params,
 * layout manager and click hook. Only the adapter constructor supplies an adapter; the other paths
 * pass null to setAdapter in init.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.view.filter.ItemClickSupport;
import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;

public class HorizontalFilterView extends RecyclerView{
    private Context context;
    /**
     * Pixel height that init reads, so each constructor must set it before calling init.
     */
    private int height = 0;
    public HorizontalFilterView(Context context) {
        this(context, null, 0);
    }
    private OnHorizontalSelectedListener onHorizontalSelectedListener;
    /**
     * Assigned only by the (Context, Adapter) constructor.
     */
    private RecyclerView.Adapter adapter;
    /**
     * This path never reads attributes, so height takes the same default as the styleable
     * before init() builds the layout params.
     */
    public HorizontalFilterView(Context context,RecyclerView.Adapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        height = (int) DensityUtils.dp2px(45);
        init();
    }

    public HorizontalFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Index 0 is read as a dimension and falls back to dp2px(45). The TypedArray is recycled
        // straight after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalFilterView);
        height = (int) a.getDimension(0, DensityUtils.dp2px(45));
        a.recycle();
        init();
    }


    private void init(){
        // Full parent width with the fixed pixel height. A parent that assigns its own params when
        // the view is added replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(mLayoutManager);
        setAdapter(adapter);
        // ItemClickSupport passes the adapter position. Taps are dropped while no listener is set.
        ItemClickSupport.obtain(this).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if(onHorizontalSelectedListener != null){
                    onHorizontalSelectedListener.onHorizontalSelected(position);
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public HorizontalFilterView setOnHorizontalSelectedListener(OnHorizontalSelectedListener onHorizontalSelectedListener) {
        this.onHorizontalSelectedListener = onHorizontalSelectedListener;
        return this;
    }

    public interface OnHorizontalSelectedListener{
        void onHorizontalSelected(int position);
    }
}
