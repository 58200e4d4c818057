/*
 * Shows a paged list of the users followed by a target uid, fetched through getFollowOrFans with
 * the "following" type, and opens the tapped user's home page. setTargetUid supplies the uid sent
 * with every request. initialize makes the first request right away. Refresh and load-more set the
 * startNum offset to 0 or to the current user count, and bindResult either replaces the list and
 * its adapter or appends to it, depending on that offset.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.personal.bean.CommonUserItem;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.CommonUserItemAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PreferenceHelper;
import unnamed.PrefKeys;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PersonalFocusUserFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadingStatusView.Callback {

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private LoadingStatusView loadingView;
    private CommonUserItemAdapter adapter;
    private List<CommonUserItem> users = new ArrayList<>();
    private int startNum;
    /**
     * targetUid is sent with each request; userUid holds the stored "user_uid" preference, or null
     * when it is absent.
     */
    private String targetUid, userUid;

    /**
     * This should run before initialize, because initialize issues the first request using
     * targetUid.
     */
    public void setTargetUid(String uid) {
        this.targetUid = uid;
        userUid = PreferenceHelper.get(PrefKeys.USER_PREFS).getString("user_uid", null);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initialize() {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (users != null && users.size() > 0) {
                    // The next offset is the number of users already shown, e.g. 20 after one page
                    // of 20.
                    startNum = users.size();
                    loadData();
                } else {
                    // With nothing loaded there is no offset to continue from, so the spinner is
                    // simply stopped without a request.
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startNum = 0;
                loadData();
            }
        });
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setCallback(this);
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        // First load uses startNum at its default of 0.
        loadData();
    }

    private void bindResult(List<CommonUserItem> result) {
        if (result == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // An empty reply shows the empty state only on the first page; later empty pages just
        // append nothing.
        if (startNum == 0 && result.size() == 0) {
            loadingView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (startNum == 0) {
            // The first page swaps in the response list itself as users, and the new adapter holds
            // that list, so later addAll calls grow what the adapter shows.
            users = result;
            adapter = new CommonUserItemAdapter(mContext, users);
            listView.setAdapter(adapter);
        } else {
            users.addAll(result);
            adapter.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void loadData() {
        ApiService.get().getFollowOrFans(String.valueOf(startNum),
                targetUid, "following").enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int request, Object result, GMResponse response) {
                // The callback's result is cast unchecked to a list of CommonUserItem.
                bindResult((List<CommonUserItem>) result);
            }

            @Override
            public void onError(int request, int error_code, String message) {
                bindResult(null);
            }

            @Override
            public void onComplete(int request, Call call) {
                super.onComplete(request, call);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                listView.setSelection(0);
                break;
        }
    }

    @Override
    public void clickReLoading() {
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes users; -1 is rejected.
        if (users == null || users.size() == 0 || id == -1) {
            return;
        }
        // Appending "" turns user_id into a String whatever its declared type.
        String uid = users.get((int) id).user_id + "";
        Intent intent = new Intent(mContext, OtherHomePageActivity.class)
                .putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Back-to-top appears once the first visible row index is above 10.
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }
}
