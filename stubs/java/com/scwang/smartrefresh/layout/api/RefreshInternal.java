// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: its API is
// kept and the work is handed on to the served 2.x kernel (io.github.scwang90:refresh-layout-kernel).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

/** What a header and a footer have in common: the layout calls these as the user drags and as it finishes. */
public interface RefreshInternal {
    @NonNull View getView();
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
