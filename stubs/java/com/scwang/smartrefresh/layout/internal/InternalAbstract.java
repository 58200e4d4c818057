// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: its API is
// kept and the work is handed on to the served 2.x kernel (io.github.scwang90:refresh-layout-kernel).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Base of custom headers and footers: a RelativeLayout whose callbacks do nothing until overridden. */
public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {

    protected InternalAbstract(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull @Override public View getView() { return this; }
    @Override public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}
    @Override public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {}
    @Override public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {}
    /** @return how long (ms) the finish animation lasts before the layout closes the header or footer */
    @Override public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) { return 0; }
    public boolean setNoMoreData(boolean noMoreData) { return false; }
}
