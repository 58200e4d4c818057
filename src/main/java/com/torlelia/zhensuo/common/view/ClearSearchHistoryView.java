/*
 * Inflates a clear-search-history row and reports taps on its root layout to an optional
 * OnActionListener as onClickClear.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;

public class ClearSearchHistoryView extends RelativeLayout {

    private RelativeLayout rl_root;
    OnActionListener mOnActionListener;

    public ClearSearchHistoryView(Context context) {
        super(context);
        initContext(context);
    }

    public ClearSearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    private void initContext(Context context) {

        inflate(context, R.layout.layout_clear_search_history, this);
        rl_root = (RelativeLayout) findViewById(R.id.clearSearchHistory_rl_root);
        addListener();

    }

    /**
     * The listener field is read at tap time, so setOnActionListener may be called before or after
     * construction. If the layout has no view with the root id, no click handler is attached and
     * taps do nothing.
     */
    private void addListener() {
        if (rl_root != null) {
            rl_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onClickClear();
                    }
                }
            });
        }
    }


    public interface OnActionListener {
        public void onClickClear();
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

}
