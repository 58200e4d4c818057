package com.selledex.common.mvp.view.lce;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selledex.common.R;
import com.selledex.common.mvp.presenter.MvpPresenter;
import com.selledex.common.mvp.view.MvpActivity;
import com.torlelia.zhensuo.common.mvp.view.CommonLoadingView;

import unnamed.StatusView;

/**
 * A list screen with a presenter: its layout's recycler_view shows the adapter that the subclass
 * makes, and swipe_layout (where the layout has one) pulls to refresh. loadData gets 0 for the
 * first load, 1 for a refresh and 2 for the next page. statusView (the adapter's empty view) shows
 * loading, empty and failed states; a tap on the failed one loads again.
 */
public abstract class MvpLceListActivity<V, P extends MvpPresenter<V>> extends MvpActivity<V, P>
        implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public StatusView statusView;

    public abstract BaseQuickAdapter createAdapter();

    public abstract void loadData(int pullToRefresh);

    public StatusView createStatusView() {
        return new CommonLoadingView(this);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = createAdapter();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
        adapter.setOnLoadMoreListener(this, recyclerView);
        statusView = createStatusView();
        adapter.setEmptyView((View) statusView);
        statusView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(0);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loadData(1);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(2);
    }
}
