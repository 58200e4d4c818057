/*
 * Shows a pull-to-refresh list of diary items loaded page by page from a server path that each
 * subclass supplies. onStart resets pageNum to 0 and requests; the response handler passes the
 * parsed list to showDiaries. A page-0 result replaces the list and its adapter, while a later
 * page is appended to the same list. Refresh, item click, retry and response handling live in
 * separate classes that reach the private state through the static accessors.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.DiaryItemClickListener;
import unnamed.DiaryLoadingCallback;
import unnamed.DiaryRefreshListener;
import unnamed.DiaryResponseHandler;

public abstract class PersonalDiaryBookFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private LoadingStatusView loadingView;
    /**
     * Replaced wholesale by the list from each non-empty page-0 result, so later pages are added
     * to that list.
     */
    private List<DiaryItem> diaryItems = new ArrayList<DiaryItem>();
    private int pageNum;
    /**
     * Stays null until a non-empty page 0 arrives; appending a later page depends on that having
     * happened first.
     */
    private DiaryListAdapter adapter;

    // accessors for the listener and response handler classes
    public static int setPageNum(PersonalDiaryBookFragment fragment, int pageNum) {
        fragment.pageNum = pageNum;
        return pageNum;
    }

    public static void refresh(PersonalDiaryBookFragment fragment) {
        fragment.requestDiaries();
    }

    public static void onDiariesLoaded(PersonalDiaryBookFragment fragment, List list) {
        fragment.showDiaries(list);
    }

    public static List getDiaryItems(PersonalDiaryBookFragment fragment) {
        return fragment.diaryItems;
    }

    public static PullToRefreshListView getListView(PersonalDiaryBookFragment fragment) {
        return fragment.listView;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.listitem_personal_store;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests on every start from the first page, so coming back to the fragment reloads
        // the list.
        pageNum = 0;
        requestDiaries();
    }

    @Override
    protected void initialize() {
        listView = (PullToRefreshListView) findViewById(R.id.personalStore_lv_content);
        loadingView = (LoadingStatusView) findViewById(R.id.personalStore_loadingView);
        
        listView.setOnRefreshListener(new DiaryRefreshListener(this));
        listView.setOnItemClickListener(new DiaryItemClickListener(this));
        loadingView.setCallback(new DiaryLoadingCallback(this));
    }
    
    private void showDiaries(List<DiaryItem> diaries) {
        // A null list means the request failed; an empty list means the server had no items.
        if (diaries == null) {
            loadingView.loadFailed();
        } else {
            loadingView.loadSuccess();
            if (diaries.size() == 0) {
                // An empty later page leaves the items already shown unchanged; only an empty
                // first page shows the empty state.
                if(pageNum == 0) {
                    loadingView.loadEmptyData();
                }
            } else {
                loadingView.loadSuccess();
                // BOTH enables pull-down refresh and pull-up loading once there is data.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                if (pageNum == 0) {
                    diaryItems = diaries;
                    adapter = new DiaryListAdapter(getActivity(), diaryItems);
                    listView.getRefreshableView().setAdapter(adapter);
                } else {
                    diaryItems.addAll(diaries);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void requestDiaries() {
        RequestParams params = new RequestParams();
        // pageNum goes out as a string, e.g. 0 becomes "0"; what the server reads it as is decided
        // there.
        params.put("start_num", "" + pageNum);
        ApiClient.fetchDiaryList(mContext, getApiUrl(), params, new DiaryResponseHandler(this, mContext));
    }
    
    protected abstract String getApiUrl();
}
