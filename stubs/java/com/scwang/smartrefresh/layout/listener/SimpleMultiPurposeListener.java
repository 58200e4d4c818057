// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: its API is
// kept and the work is handed on to the served 2.x kernel (io.github.scwang90:refresh-layout-kernel).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** An OnMultiPurposeListener that does nothing: subclasses override what they need. */
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    @Override public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {}
    @Override public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {}
    @Override public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {}
    @Override public void onHeaderFinish(RefreshHeader header, boolean success) {}
    @Override public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {}
    @Override public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {}
    @Override public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {}
    @Override public void onFooterFinish(RefreshFooter footer, boolean success) {}
    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {}
    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {}
    @Override public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {}
}
