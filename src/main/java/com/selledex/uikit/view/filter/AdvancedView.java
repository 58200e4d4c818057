/*
 * Hosts a filter panel: a list of options above reset and confirm buttons. The panel is inflated
 * from a layout into this RelativeLayout when it is constructed. Button taps go to an optional
 * listener, and after each layout pass the list is held to at most 250dp tall. Callers supply the
 * list content with setAdapter.
 */
package com.selledex.uikit.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.R;

public class AdvancedView extends RelativeLayout {

    public Context context;

    public RecyclerView recyclerView;

    public Button resetButton;

    public Button confirmButton;

    public RecyclerView.Adapter adapter;

    public OnAdvancedClickListener clickListener;

    public void setOnAdvancedClickListener(OnAdvancedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AdvancedView(Context context) {
        this(context, null, 0);
    }

    public AdvancedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    /**
     * Runs from the constructor, so recyclerView and both buttons exist before any setter or
     * layout call. Each button checks the listener at tap time, so a listener set later still
     * receives taps.
     */
    public final void initView() {
        View layout = View.inflate(context, R.layout.gm_layout_advanced, null);
        addView(layout);

        recyclerView = (RecyclerView) layout.findViewById(R.id.filter_recycler_advanced);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        resetButton = (Button) layout.findViewById(R.id.filter_bt_value_reset);
        confirmButton = (Button) layout.findViewById(R.id.filter_bt_value_confirm);

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onReset();
                }
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
            }
        });
    }

    /**
     * Rounds half up: at density 2.0, 250dp gives 500.0 + 0.5, which truncates to 500; at density
     * 1.5, 3dp gives 4.5 + 0.5 = 5.
     */
    public final int dpToPx(float dpValue) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics) + 0.5);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The new height applies only on a later layout pass; notifying the adapter makes the list
        // lay out again. This reads the adapter field, so setAdapter must have run before the list
        // can grow past 250dp.
        if (recyclerView.getHeight() > dpToPx(250)) {
            recyclerView.getLayoutParams().height = dpToPx(250);
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public interface OnAdvancedClickListener{
        void onReset();

        void onConfirm();
    }
}
