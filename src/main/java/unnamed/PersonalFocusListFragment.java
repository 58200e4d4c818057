/*
 * Shows a paged list of the zones the user has joined, fetched with getMyJoinZone. initialize
 * wires the list, loading view and refresh layout, then starts the first load. Pull-to-refresh
 * resets pageIndex to 0, and load-more sets it to the current item count, so pageIndex is an
 * offset rather than a page number. Each response goes to renderHomeData, which replaces or
 * appends deduplicated items, updates the loading view and ends any refresh or load-more.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.adapter.PersonalFocusItemAdapter;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeItemBean;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 个人关注社区列表页
 *
 */

public class PersonalFocusListFragment extends BaseFragment3 implements View.OnClickListener, LoadingStatusView.LoadingCallback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public LoadingStatusView loadingView;
    public PersonalFocusItemAdapter adapter;
    /**
     * This list is shared with the adapter, so appending to it and calling notifyDataSetChanged
     * updates the rows without a new adapter.
     */
    public List<ZoneHomeItemBean> items = new ArrayList<>();
    /**
     * The offset sent to the server: 0 for the first page, otherwise the number of items already
     * loaded.
     */
    public int pageIndex;
    /**
     * Passed to every dedup call and cleared only when page 0 loads.
     */
    public Map<String, Integer> positions = new HashMap<>();


    @Override
    public int loadLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    public void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mRefreshLayout);
        listView = (ListView) findViewById(R.id.lv_content);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        // Loading stays visible until renderHomeData switches it to success, empty or failed.
        loadingView.loading();
        loadingView.setCallback(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 0;
                loadJoinedZones();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more runs only once something is loaded; with 20 items, pageIndex becomes
                // 20 and the next request asks for offset 20.
                if (items != null && items.size() > 0) {
                    pageIndex = items.size();
                    loadJoinedZones();
                }
            }
        });

        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);

        loadJoinedZones();
    }

    @Override
    public void clickReLoading() {
        // A retry from the loading view reuses the current pageIndex.
        loadJoinedZones();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                // Jumps straight to the first row without a scroll animation.
                listView.setSelection(0);
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 加载关注圈子数据
     */
    public final void loadJoinedZones() {
        // The offset is sent as a string; both outcomes end in renderHomeData, with null on error
        // so the failure view is shown.
        Call<GMResponse<ZoneHomeBean>> call = ApiClient2.getApi().getMyJoinZone(String.valueOf(pageIndex));
        call.enqueue(new ResponseCallback<ZoneHomeBean>(0) {

            @Override
            public void onComplete(int sequence, Call<GMResponse<ZoneHomeBean>> call) {
                super.onComplete(sequence, call);
            }

            @Override
            public void onSuccess(int sequence, ZoneHomeBean response, GMResponse<ZoneHomeBean> body) {
                renderHomeData(response);
            }

            @Override
            public void onError(int sequence, int errorCode, String message) {
                renderHomeData(null);
            }
        });
    }

    public final void renderHomeData(ZoneHomeBean response) {
        if (response != null && response.my_tags != null) {
            // Empty data counts as "no data" only on the first page; an empty later page falls
            // through and appends nothing.
            if (pageIndex == 0 && response.my_tags.size() == 0) {
                //没数据显示暂无数据
                loadingView.loadEmptyData();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                return;
            }
            if (pageIndex == 0) {
                // Both the dedup map and the items are cleared before a refresh, so nothing from
                // earlier pages carries over into the new list.
                positions.clear();
                items.clear();
                items.addAll(DistinctUtils.dedupByField(positions, response.my_tags, ZoneHomeItemBean.class, "tag_id"));
                // The new adapter is bound to the same items list that later pages append to.
                adapter = new PersonalFocusItemAdapter(mContext, items);
                listView.setAdapter(adapter);
            } else {
                items.addAll(DistinctUtils.dedupByField(positions, response.my_tags, ZoneHomeItemBean.class, "tag_id"));
                // adapter was set by an earlier page-0 load, which load-more depends on, since it
                // runs only when items is non-empty.
                adapter.notifyDataSetChanged();
            }
            loadingView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            // A null response or null my_tags is treated as a failure, on the first page or any
            // later one.
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes items, so the adapter's ids must equal list
        // indices; id -1 means there is no valid row.
        if (items == null || items.size() == 0 || id == -1) {
            return;
        }
        // Rows without a tag_id open nothing.
        if (!TextUtils.isEmpty(items.get((int) id).tag_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", items.get((int) id).tag_id);
            bundle.putString("name", items.get((int) id).name);
            startActivity(new Intent(mContext, ZoneDetailNewActivity.class).putExtras(bundle));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button shows once the first visible row is past index 10: row 11 shows
        // it, row 10 hides it.
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }
}
