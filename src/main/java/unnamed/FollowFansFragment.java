/*
 * Shows a paged list of users fetched through getFollowOrFans, with pull-to-refresh, load-more, a
 * retry hook and a back-to-top button. requestList sends listType and userUid, which only initArgs
 * sets, so initArgs is expected to run before initialize fires the first request. Every response,
 * success or error, goes through deliverList. It replaces the list when page is 0, appends
 * otherwise, sets the loading view's state and stops both refresh spinners. Tapping a row opens
 * that user's gm_url with a VIEW intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.selledex.cache.core.ICache;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.CommonUserItem;
import com.torlelia.zhensuo.module.personal.ui.adapter.CommonUserItemAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FollowFansFragment extends BaseFragment3 implements View.OnClickListener, LoadingStatusView.LoadingCallback, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public LoadingStatusView loadingView;
    public CommonUserItemAdapter adapter;
    public List<CommonUserItem> items = new ArrayList<>();
    public String listType;
    /**
     * An item offset rather than a page number: 0 means a fresh first load, and load-more sets it
     * to the count already shown, for example 20 after 20 users.
     */
    public int page;
    public String userUid;

    /**
     * @param listType 拉取列表的类型
     */
    public void initArgs(String listType) {
        this.listType = listType;
        ICache cache = CacheManager.getCache(Constants.OLD_CACHE_CONFIG);
        // Falls back to null when no user_uid has been stored under the old cache config.
        userUid = cache.get("user_uid", null);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.layout_listview;
    }

    public final void requestList() {
        ApiClient2.getApi().getFollowOrFans(String.valueOf(page), userUid, listType).enqueue(new ResponseCallback<List<CommonUserItem>>(0) {
            @Override
            public void onSuccess(int statusCode, List<CommonUserItem> result, GMResponse<List<CommonUserItem>> response) {
                deliverList(result);
            }

            @Override
            public void onError(int statusCode, int serverCode, String stateMsg) {
                // Errors are passed on as null so that deliverList shows the failed state.
                deliverList(null);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
            }
        });
    }

    @Override
    public void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_my_card_refreshLayout);
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more only fetches when something is already listed; with an empty list it
                // just stops the spinner, because an offset of 0 would replace the list.
                if (null != items && items.size() > 0) {
                    page = items.size();
                    requestList();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the offset to 0 makes deliverList replace the list instead of
                // appending to it.
                page = 0;
                requestList();
            }
        });
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        // The loading state is shown before the first request so the user sees progress until
        // deliverList changes it.
        loadingView.loading();
        loadingView.setCallback(this);
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        requestList();
    }

    @Override
    public void clickReLoading() {
        requestList();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.commonList_iv_backToTheTop) {
            listView.setSelection(0);
        }
    }

    public final void deliverList(List<CommonUserItem> temp) {
        if (null == temp) {//拉取失败
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else if (page == 0 && temp.size() == 0) {//返回为空
            loadingView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            if (page == 0) {
                // A first page replaces items and gets a new adapter. Later pages are added to
                // items and shown through notifyDataSetChanged, so they need the adapter built
                // here.
                items = temp;
                adapter = new CommonUserItemAdapter(mContext, items);
                listView.setAdapter(adapter);
            } else {
                items.addAll(temp);
                adapter.notifyDataSetChanged();
            }
            loadingView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used directly as the index into items, and an id of -1 is skipped.
        if (null != items && items.size() != 0 && -1 != id) {
            CommonUserItem i = items.get((int) id);
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(i.gm_url)));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button shows once the first visible position passes 10, for example at 11, and is
        // hidden again at 10 or less.
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }
}
