/*
 * Shows a paged pull-to-refresh list of experts, with a category grid added as the list header.
 * The first onCreateView builds the views and starts the category and first-page requests.
 * Requests take pageOffset plus the shared AppConstants.categoryId and provinceId;
 * ExpertCityFragment sets these public fields and calls loadExperts directly. Results come back
 * through setExperts into renderExperts, which replaces the list at offset 0 and appends
 * otherwise. The static getters expose private state to the listener and callback classes.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ExpertCategoryBean;
import com.torlelia.zhensuo.bean.ExpertInfoBean;
import com.torlelia.zhensuo.ui.MainActivity;
import com.torlelia.zhensuo.view.CustomGridViewForHeader;
import com.torlelia.zhensuo.common.view.LoadingStatusView;

import java.util.List;

import unnamed.ListScrollHelper;
import unnamed.RequestParams;
import unnamed.ExpertListAdapter;
import unnamed.ExpertCategoryAdapter;
import unnamed.AppConstants;
import unnamed.ApiClient;
import unnamed.ExpertRefreshListener;
import unnamed.ExpertItemClickListener;
import unnamed.ExpertLoadingCallback;
import unnamed.CategoryItemClickListener;
import unnamed.ExpertListCallback;
import unnamed.ExpertResponseCallback;

public class ExpertListFragment extends BaseFragment implements View.OnClickListener {
    private LoadingStatusView statusView;
    private CustomGridViewForHeader headerGrid;
    public TextView filterText;
    private PullToRefreshListView pullListView;
    /**
     * At offset 0 the delivered list itself becomes the adapter's backing list, and later pages
     * addAll into it, so it must be mutable.
     */
    private List<ExpertInfoBean> expertList;
    private List<ExpertCategoryBean> categories;
    private View contentView;
    public ExpertCategoryAdapter categoryAdapter;
    private ExpertListAdapter expertAdapter;
    public ProgressBar progressBar;
    /**
     * Sent as start_num; 0 means the first page, which replaces the list rather than extending it.
     */
    public int pageOffset = 0;
    private String currentCategoryId = "0"; // 记录当前的category，如果category发生变化，那么触发加载

    /**
     * An empty result at offset 0 clears the list, disables both pulls and shows the empty state;
     * an empty later page only ends the refresh. For example, offset 20 with no rows leaves the 20
     * shown rows untouched.
     */
    private void renderExperts(List<ExpertInfoBean> experts) {
        statusView.loadSuccess();
        pullListView.onRefreshComplete();
        if (experts == null || experts.size() == 0) {
            if (pageOffset == 0) {
                if (expertList != null && expertAdapter != null) {
                    expertList.clear();
                    expertAdapter.notifyDataSetChanged();
                }
                pullListView.setMode(Mode.DISABLED);
                statusView.loadEmptyData();
            }
        } else {
            // Turns pulls back on after an empty first page turned them off.
            pullListView.setMode(Mode.BOTH);
            if (pageOffset == 0) {
                expertList = experts;
                expertAdapter = new ExpertListAdapter(expertList, getActivity());
                pullListView.getRefreshableView().setAdapter(expertAdapter);
            } else {
                expertList.addAll(experts);
                expertAdapter.notifyDataSetChanged();
            }
            pullListView.onRefreshComplete();
        }
    }

    public void loadExperts() {
        RequestParams params = new RequestParams();
        params.put("start_num", pageOffset + "");
        // Either branch sends AppConstants.categoryId's value: "0" sends "0", and "12" sends "12".
        if (!"0".equals(AppConstants.categoryId)) {
            params.put("category_id", AppConstants.categoryId);
        } else {
            params.put("category_id", "0");
        }
        params.put("province_id", AppConstants.provinceId);
        ExpertResponseCallback callback = new ExpertResponseCallback(this);
        ApiClient.getExperts(params, callback);
    }

    /**
     * If AppConstants.categoryId differs from the tracked id, the tracker takes the new value and
     * a request is made. For example, tracked "0" and shared "5" gives a reload, and a second call
     * with "5" does nothing. pageOffset is left unchanged, so a caller that wants the first page
     * sets it to 0 first.
     */
    public void reloadOnCategoryChange() {
        if (!currentCategoryId.equals(AppConstants.categoryId)) {
            if (currentCategoryId != null) {
                currentCategoryId = AppConstants.categoryId;
            }
            progressBar.setVisibility(View.VISIBLE);
            loadExperts();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.fragment_expert_list, null);
            contentView.findViewById(R.id.expert_btn_ToTop).setOnClickListener(this);
            filterText = (TextView) contentView.findViewById(R.id.expert_header_listfilter);
            // The grid is inflated on its own and added as a list header before any adapter is
            // set; renderExperts sets the adapter later.
            headerGrid = (CustomGridViewForHeader) View.inflate(getActivity(), R.layout.fragment_expert_list_header, null);
            pullListView = (PullToRefreshListView) contentView.findViewById(R.id.expert_content_list);
            pullListView.setMode(Mode.BOTH);
            // The (false, true) pair picks the pull-up footer loading layout, so only that one
            // gets the custom drawable.
            pullListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(getResources().getDrawable(R.drawable.doctor_more));
            pullListView.getRefreshableView().addHeaderView(headerGrid);
            statusView = (LoadingStatusView) contentView.findViewById(R.id.expert_content_loadstatus);
            progressBar = (ProgressBar) contentView.findViewById(R.id.expert_content_loadprograss);
            contentView.findViewById(R.id.expert_btn_search).setOnClickListener(this);
            contentView.findViewById(R.id.expert_btn_ToTop).setOnClickListener(this);
            pullListView.setOnRefreshListener(new ExpertRefreshListener(this));
            pullListView.setOnItemClickListener(new ExpertItemClickListener(this));
            statusView.setCallback(new ExpertLoadingCallback(this));
            // Ties list scrolling to MainActivity's menu container, so the host must be
            // MainActivity.
            View menuContainer = ((MainActivity) getActivity()).getMenuContainer();
            ListScrollHelper.bind(pullListView, menuContainer);
            // Both loads are asynchronous, so the header click listener is in place before their
            // results arrive.
            loadCategories();
            loadExperts();
            setupHeaderItemClick();
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    public void setupHeaderItemClick() {
        headerGrid.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    /**
     * Puts a synthetic "all categories" entry with id "0" at position 0 of the caller's list,
     * which must be mutable. Three server categories become four grid cells, and the first one
     * matches the "0" that loadExperts treats as all categories.
     */
    public void renderCategories(List<ExpertCategoryBean> categories) {
        ExpertCategoryBean elem = new ExpertCategoryBean();
        elem.id = "0";
        elem.name = getActivity().getString(R.string.expert_filter_all_categories);
        categories.add(0, elem);
        this.categories = categories;
        categoryAdapter = new ExpertCategoryAdapter(getActivity(), categories);
        headerGrid.setAdapter(categoryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showSearchFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expert_btn_search:
                MobclickAgent.onEvent(appContext, "AFFAIR_EXPERT_SEARCH");
                ((MainActivity) getActivity()).slidingMenu.toggle();
                break;
            case R.id.expert_btn_ToTop:
                // Scrolls only when rows exist.
                if (expertList != null && expertList.size() > 0) {
                    pullListView.getRefreshableView().smoothScrollToPosition(0);
                }
                break;
        }
    }

    public void loadCategories() {
        ExpertListCallback callback = new ExpertListCallback(this);
        ApiClient.getCategories(callback);
    }

    public static List getExperts(ExpertListFragment fragment) {
        return fragment.expertList;
    }

    public static void setExperts(ExpertListFragment fragment, List experts) {
        fragment.renderExperts(experts);
    }

    public static List getCategories(ExpertListFragment fragment) {
        return fragment.categories;
    }

    public static PullToRefreshListView getListView(ExpertListFragment fragment) {
        return fragment.pullListView;
    }

    public static LoadingStatusView getStatusView(ExpertListFragment fragment) {
        return fragment.statusView;
    }
}
