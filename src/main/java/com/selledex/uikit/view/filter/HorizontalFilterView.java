/*
 * Shows filter choices as a single horizontal scrolling row with a fixed height of 45dp. It
 * reports the position of a tapped item to an optional listener, and item taps are wired through
 * ItemClickSupport when the view is constructed.
 */
package com.selledex.uikit.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalFilterView extends RecyclerView {

    public int itemHeight = 0;

    public Context context;

    public RecyclerView.Adapter adapter;

    public OnHorizontalSelectedListener selectedListener;

    public HorizontalFilterView(Context context) {
        this(context, null, 0);
    }

    public HorizontalFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    public final void init() {
        // Converts 45dp to pixels and truncates: at density 2.75 this is 123.75, which gives 123.
        itemHeight = (int) (45 * (context.getResources().getDisplayMetrics().density));

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);

        // selectedListener is checked at tap time, so it can be set after construction. Positions
        // come from the adapter and can be RecyclerView.NO_POSITION while updates are pending.
        ItemClickSupport.obtain(this).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (selectedListener != null) {
                    selectedListener.onHorizontalSelected(position);
                }
            }
        });
    }

    public interface OnHorizontalSelectedListener {
        void onHorizontalSelected(int position);
    }

}
