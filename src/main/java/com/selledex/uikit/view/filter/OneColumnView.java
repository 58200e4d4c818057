/*
 * Shows one white, full-width list of filter options and reports which row was tapped. The caller
 * supplies an adapter through setAdapter, which installs it in the list built by init, and a
 * listener. Taps on rows reach the listener as the row position, and are dropped while no listener
 * is set.
 */
package com.selledex.uikit.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.R;

/**
 * 只有一列list的筛选，通用
 */
public class OneColumnView extends FrameLayout {
    /**
     * Created in init during construction, so it is non-null once a constructor returns;
     * setAdapter relies on that.
     */
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public OnOneColumnSelectedListener listener;

    /**
     * Returns this so it can be chained with setOnFilterSelectedListener; passing null clears the
     * list's adapter.
     */
    public OneColumnView setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        return this;
    }

    public OneColumnView setOnFilterSelectedListener(OnOneColumnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public Context context;

    public OneColumnView(Context context) {
        this(context, null, 0);
    }

    public OneColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void setTouchable(View item) {
        // can't drop through to touch view using OneColumnView here
        item.setFocusable(true);
        item.setFocusableInTouchMode(true);
        item.setClickable(true);
    }

    /**
     * Runs from the three-argument constructor, which the other two delegate to. The list asks for
     * MATCH_PARENT width and WRAP_CONTENT height, so it grows with the number of rows.
     */
    public final void init() {
        setTouchable(this);

        setBackgroundColor(getResources().getColor(R.color.white));

        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context);
        leftLayoutManager.setSmoothScrollbarEnabled(true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(leftLayoutManager);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        addView(recyclerView);
        setTouchable(recyclerView);

        ItemClickSupport.obtain(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                // The listener field is read at click time, so a listener set after construction
                // still receives clicks.
                if (listener != null) {
                    listener.onFilterSelected(position);
                }
            }
        });
    }

    public interface OnOneColumnSelectedListener {
        void onFilterSelected(int position);
    }
}
