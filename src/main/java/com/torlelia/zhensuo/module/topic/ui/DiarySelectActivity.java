/*
 * Shows the user's recent diaries in a two-column grid so one can be picked, and offers a button
 * that opens diary creation. initialize wires the views and starts the first request, and each
 * response goes through updateDiaryList. That method either replaces the list when pageIndex is 0
 * or appends to it. Paging is offset-based: pageIndex holds how many diaries are already shown, so
 * it must be set before loadRecentDiaries runs. Pull-to-refresh is off, so reloading from the top
 * happens only in onRestart, which resets pageIndex to 0.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.RecentDiary;
import com.torlelia.zhensuo.module.topic.bean.RecentDiaryData;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiarySelectAdapter;
import com.torlelia.zhensuo.utils.HFGridLayoutManager;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

/**
 * 选择日记页面
 */
@Route(path = "/selledex/select_diary")
public class DiarySelectActivity extends BaseActivity implements LoadingStatusView.LoadingCallback, View.OnClickListener {
    public LoadingStatusView loadingView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    public RecentDiaryData recentData;
    public List<RecentDiary> diaries;
    public DiarySelectAdapter adapter;

    /**
     * Offset sent to getDiaryRecent: 0 for the first page, otherwise the count of diaries already
     * loaded, e.g. 20 after one page of 20 items.
     */
    public int pageIndex = 0;
    @Override
    public void initialize() {
        PAGE_NAME = "diary_select";
        ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.diary_select_title);
        findViewById(R.id.diary_select_ll_create_diary).setOnClickListener(this);
        refreshLayout =  findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_content);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);

        HFGridLayoutManager layoutManager = new HFGridLayoutManager(mContext.getApplicationContext(), 2);
        // adapter is read at layout time; it stays null until the first response, but the
        // RecyclerView has no rows to size before an adapter is set. Ordinary rows take 1 of the 2
        // spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型为1的条目占满整行
                if (adapter.getItemViewType(position) == 1) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        loadingView = findViewById(R.id.diary_select_loading);
        emptyView = findViewById(R.id.diary_select_ll_empty);
        loadingView.setCallback(this);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset comes from the current list size, so a load-more after 20 items asks
                // for offset 20; with no list yet it starts again at 0.
                if(diaries == null || diaries.size() == 0){
                    pageIndex = 0;
                } else {
                    pageIndex = diaries.size();
                }
                loadRecentDiaries();
            }
        });
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        loadRecentDiaries();
    }

    public final void loadRecentDiaries(){
        // Sends whatever pageIndex the caller set; callers change pageIndex first and then call
        // this.
        ApiClient2.getApi().getDiaryRecent(pageIndex).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse resp) {
                recentData = (RecentDiaryData) data;
                // If the response carries no diaries list, null reaches updateDiaryList and is
                // shown as a failed load.
                updateDiaryList(recentData.diaries);
            }
            @Override
            public void onError(int code, int errorCode, String msg) {
                updateDiaryList(null);
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
            }
        });
    }


    /**
     * The parameter shadows the field of the same name; this.diaries is the list the adapter
     * displays. Every branch ends load-more, so the loading footer does not stay spinning.
     */
    public final void updateDiaryList(List<RecentDiary> diaries){
        if (diaries == null){ // 接口调用失败
            loadingView.loadFailed();
            refreshLayout.finishLoadMore();
            return;
        }

        loadingView.loadSuccess();
        if (diaries.size() == 0 && pageIndex == 0){//这里表示是第一次加载，并且没有数据,注意，这里必须要加(pageIndex == 0)这个判断，防止在加载非首页数据时显示空白页
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            refreshLayout.finishLoadMore();
            return;
        }
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // A first page, such as after onRestart, replaces the list and builds a new adapter; later
        // pages are appended to the existing list and the current adapter is refreshed.
        if(adapter == null || pageIndex == 0){
            this.diaries = diaries;
            adapter = new DiarySelectAdapter(mContext, this.diaries);
            recyclerView.setAdapter(adapter);
        } else {
            this.diaries.addAll(diaries);
            adapter.notifyDataSetChanged();
        }
        refreshLayout.finishLoadMore();

    }

    @Override
    public void clickReLoading() {
        loadRecentDiaries();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_diary_select;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if(!isFinishing()) finish();
                break;
            case R.id.diary_select_ll_create_diary:
                StatisticsSDK.onEvent("diary_book_create_click");
                startActivity(new Intent(mContext, CreateDiaryTitleActivity.class));
                break;

        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back to this screen, e.g. from CreateDiaryTitleActivity, reloads from offset 0 so
        // the first page replaces the old list.
        pageIndex = 0;
        loadRecentDiaries();
    }
}
