/*
 * Shows the user's services, returned by getMyServices as WelfareItem entries, in a RecyclerView,
 * ten per request. A load runs on every onStart with the current startNum. Refresh resets the
 * offset to 0 and calls the adapter's refresh first. Load-more takes its offset from
 * adapter.getStartNum, and bindResult either creates a fresh WelfareAdapter for page 0 or merges
 * later pages with addWithoutDuplicate. Tapping an item logs a "goto_welfare_detail" event and
 * then opens either the item's gm_url or the native detail screen.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.cards.bean.PersonalShopCardData;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.CardAdapterBase;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PersonalStoreServiceFragment extends BaseFragment {

    /**
     * Offset of the next request; 0 makes bindResult rebuild the adapter.
     */
    private int startNum;
    private RecyclerView recyclerView;
    private LoadingStatusView loadingView;
    private SmartRefreshLayout refreshLayout;
    private WelfareAdapter adapter;

    @Override
    protected int loadLayoutId() {
        return R.layout.listitem_personal_store;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start with whatever startNum is current, so an earlier load-more offset
        // carries over.
        loadData();
    }

    @Override
    protected void initialize() {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingView = (LoadingStatusView) findViewById(R.id.personalStore_loadingView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses 0 when no adapter or bean list exists yet; otherwise the adapter decides
                // the offset.
                startNum = adapter == null || adapter.mBeans == null ? 0 : adapter.getStartNum();
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startNum = 0;
                if (adapter != null) {
                    // The adapter's refresh runs before the request, and the response then builds
                    // a new adapter because startNum is 0.
                    adapter.refresh();
                }
                loadData();
            }
        });
        loadingView.setCallback(new LoadingStatusView.Callback() {
            @Override
            public void clickReLoading() {
                loadData();
            }
        });
    }

    private void bindResult(List<WelfareItem> result) {
        if (result == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // An empty reply shows the empty state only on the first page; later empty pages report
        // success.
        if (result.size() == 0 && startNum == 0) {
            loadingView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (startNum == 0) {
            // Each first page builds a new adapter keyed by "service_id" and attaches the click
            // listener through recyclerView, replacing any previous adapter.
            adapter = new WelfareAdapter(getActivity(), result, null, "service_id");
            adapter.setOnItemClickListener(recyclerView, new CardAdapterBase.OnItemClickListener() {
                @Override
                public void onItemClicked(int i, View view) {
                    openDetail(i);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // Later pages are merged through addWithoutDuplicate on the existing adapter.
            adapter.addWithoutDuplicate(result);
        }
        loadingView.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void openDetail(int position) {
        // Clicks are ignored while no beans are loaded or when position is -1.
        if (adapter == null || adapter.mBeans == null || adapter.mBeans.size() == 0 || position == -1) {
            return;
        }

        // The event records the item's service_id, the "my_favor" source, its position and an
        // empty order_by.
        HashMap<String, Object> map = new HashMap<>();
        map.put("service_id", adapter.mBeans.get(position).service_id);
        map.put("from", "my_favor");
        map.put("position", position);
        map.put("order_by", "");
        StatisticsSDK.onEvent("goto_welfare_detail", map);


        // A non-empty gm_url takes priority: it is opened with a VIEW intent, and if startActivity
        // throws (for example, when no app handles the URI), the trace is printed and the method
        // returns without opening the native screen.
        String gmUrl = adapter.mBeans.get(position).gm_url;
        if (!TextUtils.isEmpty(gmUrl)) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(gmUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Without a gm_url, the native detail screen is opened with the item's service_id.
        Intent intent = new Intent(getActivity(), WelfareDetailActivityNative.class);
        intent.putExtra("service_id", adapter.mBeans.get(position).service_id);
        startActivity(intent);
    }

    private void loadData() {
        ApiService.get().getMyServices(
                startNum, 10).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int request, Object result, GMResponse response) {
                bindResult(((PersonalShopCardData) result).services);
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
}
