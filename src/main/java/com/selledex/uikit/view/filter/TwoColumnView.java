/*
 * Lays out two side-by-side lists, a left one a third of the screen wide and a right one taking
 * the rest, and keeps them equally tall. Row taps go to the listener's left or right callback with
 * the row position. Heights are re-aligned after every layout pass and when the left adapter
 * reports a data change, through an observer registered on attach and unregistered on detach.
 * Because both lifecycle methods use leftAdapter directly, a non-null left adapter must be set
 * before attach and stay non-null while attached.
 */
package com.selledex.uikit.view.filter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.R;

public class TwoColumnView extends LinearLayout {
    public RecyclerView leftColumn;
    public RecyclerView rightColumn;

    public RecyclerView.Adapter leftAdapter;
    public RecyclerView.Adapter rightAdapter;

    public OnTwoColumnSelectedListener listener;
    /**
     * Built in init; it only calls updateHeights and is registered on the left adapter alone.
     */
    public RecyclerView.AdapterDataObserver adapterDataObserver;

    /**
     * While attached, moves the observer from the old left adapter to the new one; while detached
     * it only stores the adapters, and onAttachedToWindow registers on the stored left one later.
     * Returns this for chaining.
     */
    public TwoColumnView setAdapters(RecyclerView.Adapter leftAdapter, RecyclerView.Adapter rightAdapter) {
        if (ViewCompat.isAttachedToWindow(this)) {
            if (this.leftAdapter != null) {
                this.leftAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            }
            if (leftAdapter != null) {
                leftAdapter.registerAdapterDataObserver(adapterDataObserver);
            }
        }
        // Assigned after the swap above, which needs the old value still in this.leftAdapter.
        this.leftAdapter = leftAdapter;
        this.rightAdapter = rightAdapter;

        leftColumn.setAdapter(leftAdapter);
        rightColumn.setAdapter(rightAdapter);
        return this;
    }

    public TwoColumnView setOnColumnSelectedListener(OnTwoColumnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Throws if no left adapter was set before attach.
        leftAdapter.registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from the current left adapter, which setAdapters keeps as the registered one
        // while attached.
        leftAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the columns are positioned, so their heights are current.
        updateHeights();
    }

    public void updateHeights() {
        // Equal heights end the method; this stops the layout loop once the shorter column has
        // been resized and laid out again.
        final int leftHeight = leftColumn.getHeight();
        final int rightHeight = rightColumn.getHeight();
        if (leftHeight == rightHeight) {
            return;
        }

        // Applied 50 ms later on the calling thread's looper, outside the current layout pass,
        // using the heights read above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the shorter column changes: with left 400 and right 250, the right column's
                // params get height 400, and the fixed value replaces its WRAP_CONTENT.
                if (leftHeight > rightHeight) {
                    rightColumn.getLayoutParams().height = leftHeight;
                } else {
                    leftColumn.getLayoutParams().height = rightHeight;
                }
                // Starts a new layout pass; onLayout then calls updateHeights, which finds equal
                // heights and stops.
                requestLayout();
            }
        }, 50);
    }

    public Context context;

    public TwoColumnView(Context context) {
        this(context, null, 0);
    }

    public TwoColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void setTouchable(View item) {
        // can't drop through to touch view using TwoColumnView here
        item.setFocusable(true);
        item.setFocusableInTouchMode(true);
        item.setClickable(true);
    }

    public final void init() {
        setTouchable(this);

        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        // A third of the display width in pixels, e.g. 1080 / 3 = 360, used only for the left
        // column.
        int column_width = getResources().getDisplayMetrics().widthPixels / 3;

        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateHeights();
            }

            @Override
            public void onItemRangeChanged(int i, int i1) {
                super.onItemRangeChanged(i, i1);
                updateHeights();
            }

            @Override
            public void onItemRangeChanged(int i, int i1, Object o) {
                super.onItemRangeChanged(i, i1, o);
                updateHeights();
            }

            @Override
            public void onItemRangeInserted(int i, int i1) {
                super.onItemRangeInserted(i, i1);
                updateHeights();
            }

            @Override
            public void onItemRangeMoved(int i, int i1, int i2) {
                super.onItemRangeMoved(i, i1, i2);
                updateHeights();
            }

            @Override
            public void onItemRangeRemoved(int i, int i1) {
                super.onItemRangeRemoved(i, i1);
                updateHeights();
            }
        };

        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(column_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width for the right column, which in this horizontal layout leaves it the
        // width remaining after the left column.
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        leftColumn = new RecyclerView(context);
        leftColumn.setLayoutParams(params1);
        leftColumn.setLayoutManager(new LinearLayoutManager(context));
        leftColumn.setBackgroundColor(getResources().getColor(R.color.white));
        addView(leftColumn);
        ItemClickSupport.obtain(leftColumn).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                // Read at click time, so a listener set after construction still gets clicks; with
                // none set, taps are ignored.
                if (listener != null) {
                    listener.onLeftColumnSelected(position);
                }
            }
        });
        setTouchable(leftColumn);

        rightColumn = new RecyclerView(context);
        rightColumn.setLayoutParams(params2);
        rightColumn.setLayoutManager(new LinearLayoutManager(context));
        rightColumn.setBackgroundColor(getResources().getColor(R.color.white));
        addView(rightColumn);
        ItemClickSupport.obtain(rightColumn).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                if (listener != null) {
                    listener.onRightColumnSelected(position);
                }
            }
        });
        setTouchable(rightColumn);
    }

    public interface OnTwoColumnSelectedListener {
        void onLeftColumnSelected(int position);

        void onRightColumnSelected(int position);
    }
}
