/*
 * Lays out three side-by-side lists, each a third of the screen width, for picking one value per
 * column, and keeps them equally tall. Row taps in each list go to the listener's left, middle or
 * right callback with the row position. Heights are re-aligned after every layout pass and
 * whenever the left adapter reports a data change, through one observer registered on attach and
 * unregistered on detach; observedAdapter records which adapter holds it. setAdapters must supply
 * a non-null left adapter before the view is attached to a window.
 */
package com.selledex.uikit.view.filter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.R;

public class ThreeColumnView extends LinearLayout {
    public RecyclerView leftColumn;
    public RecyclerView middleColumn;
    public RecyclerView rightColumn;

    public RecyclerView.Adapter leftAdapter;
    public RecyclerView.Adapter middleAdapter;
    public RecyclerView.Adapter rightAdapter;

    public OnThreeColumnSelectedListener listener;
    /**
     * Built in init; whatever kind of change is reported, it only calls updateHeights.
     */
    public RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * The adapter the observer is currently registered on, or null while detached, so detach and
     * adapter swaps unregister from the right one.
     */
    private RecyclerView.Adapter observedAdapter;

    /**
     * Tallest of the three column heights from the latest updateHeights call that found them
     * unequal; it stays 0 until then.
     */
    public int maxHeight = 0;

    /**
     * Moves the observer to the new left adapter only while one is registered, that is between
     * attach and detach; before attach, onAttachedToWindow registers it on whatever left adapter
     * is stored here. Middle and right adapters are never observed.
     */
    public ThreeColumnView setAdapters(RecyclerView.Adapter leftAdapter, RecyclerView.Adapter middleAdapter,
            RecyclerView.Adapter rightAdapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            // Set even when the new left adapter is null, in which case a later detach skips
            // unregistering.
            observedAdapter = leftAdapter;
            if (leftAdapter != null) {
                leftAdapter.registerAdapterDataObserver(adapterDataObserver);
            }
        }
        this.leftAdapter = leftAdapter;
        this.middleAdapter = middleAdapter;
        this.rightAdapter = rightAdapter;

        leftColumn.setAdapter(leftAdapter);
        middleColumn.setAdapter(middleAdapter);
        rightColumn.setAdapter(rightAdapter);
        return this;
    }

    public ThreeColumnView setOnColumnSelectedListener(OnThreeColumnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Throws if setAdapters has not supplied a left adapter before the view is attached.
        leftAdapter.registerAdapterDataObserver(adapterDataObserver);
        observedAdapter = leftAdapter;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            observedAdapter = null;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the columns are positioned, so their getHeight values are current.
        super.onLayout(changed, l, t, r, b);
        updateHeights();
    }

    /**
     * 将三列的高度对齐到最高的一列
     */
    public void updateHeights() {
        // When all three heights match the method returns, which is what ends the cycle of this
        // method, requestLayout and onLayout once the columns are aligned.
        final int leftHeight = leftColumn.getHeight();
        final int middleHeight = middleColumn.getHeight();
        final int rightHeight = rightColumn.getHeight();
        if (leftHeight == middleHeight && middleHeight == rightHeight) {
            return;
        }

        // Example: left 300, middle 500, right 200 gives 500 here, and 500 stays after comparing
        // with the right column.
        maxHeight = leftHeight > middleHeight ? leftHeight : middleHeight;
        maxHeight = maxHeight > rightHeight ? maxHeight : rightHeight;

        // The Handler is bound to the calling thread's looper, and the change is applied 50 ms
        // later instead of inside the current layout pass. The heights the task compares are the
        // values read above, not re-read when it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Leaves the tallest column's params alone and sets the other two to maxHeight;
                // with 300, 500, 200 the middle branch runs and left and right become 500 pixels.
                // On a tie for tallest, the first matching branch wins.
                if (maxHeight == leftHeight) {
                    middleColumn.getLayoutParams().height = maxHeight;
                    rightColumn.getLayoutParams().height = maxHeight;
                } else if (maxHeight == middleHeight) {
                    leftColumn.getLayoutParams().height = maxHeight;
                    rightColumn.getLayoutParams().height = maxHeight;
                } else {
                    leftColumn.getLayoutParams().height = maxHeight;
                    middleColumn.getLayoutParams().height = maxHeight;
                }
                // Forces another measure and layout so the fixed heights take effect, which calls
                // onLayout and this method again.
                requestLayout();
            }
        }, 50);
    }

    public Context context;

    public ThreeColumnView(Context context) {
        this(context, null, 0);
    }

    public ThreeColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void setTouchable(View item) {
        // can't drop through to touch view using ThreeColumnView here
        item.setFocusable(true);
        item.setFocusableInTouchMode(true);
        item.setClickable(true);
    }

    /**
     * Runs from the three-argument constructor, which the other two delegate to.
     */
    public final void init() {
        setTouchable(this);

        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        // A third of the display width in pixels with integer division, e.g. 1080 / 3 = 360; up to
        // two pixels of the width stay unused.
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

        // Columns start WRAP_CONTENT tall; updateHeights later replaces the shorter ones' heights
        // with a fixed pixel value, after which they no longer follow their content.
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(column_width, ViewGroup.LayoutParams.WRAP_CONTENT);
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

        middleColumn = new RecyclerView(context);
        middleColumn.setLayoutParams(params1);
        middleColumn.setLayoutManager(new LinearLayoutManager(context));
        middleColumn.setBackgroundColor(getResources().getColor(R.color.white));
        addView(middleColumn);
        ItemClickSupport.obtain(middleColumn).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                if (listener != null) {
                    listener.onMiddleColumnSelected(position);
                }
            }
        });
        setTouchable(middleColumn);

        rightColumn = new RecyclerView(context);
        rightColumn.setLayoutParams(params1);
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

    public interface OnThreeColumnSelectedListener {
        void onLeftColumnSelected(int position);

        void onMiddleColumnSelected(int position);

        void onRightColumnSelected(int position);
    }
}
