// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: its API is
// kept and the work is handed on to the served 2.x kernel (io.github.scwang90:refresh-layout-kernel).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The refresh layout as the code uses it. It holds one 2.x layout, which gets this layout's
 * attributes (srlEnableLoadMore, ...) and children, and does the dragging, the header and footer
 * animation and the refresh/load-more states; listeners, headers and footers of the 1.x API are
 * adapted to it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;
    private static DefaultRefreshInitializer sRefreshInitializer;

    private final com.scwang.smart.refresh.layout.SmartRefreshLayout kernel;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        kernel = new com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs);
        // The View attributes (id, background, padding) stay with this layout.
        kernel.setId(View.NO_ID);
        kernel.setBackground(null);
        kernel.setPadding(0, 0, 0, 0);
        kernel.setVisibility(View.VISIBLE);
        super.addView(kernel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public static void setDefaultRefreshInitializer(@NonNull DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout file move into the kernel: headers and footers as such, the rest as content.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == kernel) continue;
            removeViewAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                setRefreshHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                setRefreshFooter((RefreshFooter) child);
            } else {
                kernel.addView(child, 0, child.getLayoutParams());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (mRefreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (mRefreshFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
        super.onAttachedToWindow();
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        mRefreshHeader = header;
        kernel.setRefreshHeader(new Bridge(header));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        mRefreshFooter = footer;
        kernel.setRefreshFooter(new Bridge(footer));
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        kernel.setHeaderMaxDragRate(rate);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        kernel.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        kernel.setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        kernel.setEnableAutoLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        kernel.setOnRefreshListener(listener == null ? null : layout -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        kernel.setOnLoadMoreListener(listener == null ? null : layout -> listener.onLoadMore(this));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        kernel.setOnMultiListener(listener == null ? null : new MultiListener(listener));
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        kernel.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        kernel.finishLoadMore();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        kernel.finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        kernel.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return kernel.autoRefresh();
    }

    @Override
    public boolean isRefreshing() {
        return kernel.isRefreshing();
    }

    @Override
    public boolean isLoading() {
        return kernel.isLoading();
    }

    @Override
    public RefreshState getState() {
        return kernel.getState();
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private RefreshHeader headerOf(com.scwang.smart.refresh.layout.api.RefreshHeader header) {
        return header instanceof Bridge && ((Bridge) header).internal instanceof RefreshHeader
                ? (RefreshHeader) ((Bridge) header).internal : mRefreshHeader;
    }

    private RefreshFooter footerOf(com.scwang.smart.refresh.layout.api.RefreshFooter footer) {
        return footer instanceof Bridge && ((Bridge) footer).internal instanceof RefreshFooter
                ? (RefreshFooter) ((Bridge) footer).internal : mRefreshFooter;
    }

    /** Shows a 1.x header or footer to the kernel: the kernel places its view and calls it through here. */
    private final class Bridge extends SimpleComponent
            implements com.scwang.smart.refresh.layout.api.RefreshHeader, com.scwang.smart.refresh.layout.api.RefreshFooter {
        final RefreshInternal internal;

        Bridge(RefreshInternal internal) {
            super(internal.getView());
            this.internal = internal;
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            internal.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }

        @Override
        public void onReleased(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            internal.onReleased(SmartRefreshLayout.this, height, maxDragHeight);
        }

        @Override
        public void onStartAnimator(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            internal.onStartAnimator(SmartRefreshLayout.this, height, maxDragHeight);
        }

        @Override
        public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            return internal.onFinish(SmartRefreshLayout.this, success);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return internal instanceof RefreshFooter && ((RefreshFooter) internal).setNoMoreData(noMoreData);
        }
    }

    /** Hands the kernel's events to a 1.x multi-purpose listener. */
    private final class MultiListener implements OnMultiListener {
        private final OnMultiPurposeListener listener;

        MultiListener(OnMultiPurposeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            listener.onHeaderMoving(headerOf(header), isDragging, percent, offset, headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderReleased(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            listener.onHeaderReleased(headerOf(header), headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderStartAnimator(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            listener.onHeaderStartAnimator(headerOf(header), headerHeight, maxDragHeight);
        }

        @Override
        public void onHeaderFinish(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean success) {
            listener.onHeaderFinish(headerOf(header), success);
        }

        @Override
        public void onFooterMoving(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            listener.onFooterMoving(footerOf(footer), isDragging, percent, offset, footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterReleased(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            listener.onFooterReleased(footerOf(footer), footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterStartAnimator(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            listener.onFooterStartAnimator(footerOf(footer), footerHeight, maxDragHeight);
        }

        @Override
        public void onFooterFinish(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean success) {
            listener.onFooterFinish(footerOf(footer), success);
        }

        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
            listener.onRefresh(SmartRefreshLayout.this);
        }

        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
            listener.onLoadMore(SmartRefreshLayout.this);
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            listener.onStateChanged(SmartRefreshLayout.this, oldState, newState);
        }
    }
}
