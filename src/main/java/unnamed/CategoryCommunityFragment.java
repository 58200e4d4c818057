/*
 * Loads paged category content into a two-column staggered grid and tracks which cards the user
 * sees. Each request goes through loadData, and onDataLoaded either replaces the list (page 1) or
 * appends to it, then advances the page counter. Scroll, resume and visibility callbacks share the
 * scrolling, scrollOffset and counter fields with an ExposureTracker. That tracker is created
 * lazily after the first layout that follows a successful load. Pending exposures are reported
 * when the fragment stops or is hidden. The setters must run before onCreate and initialize,
 * because tabName and the category fields are read there.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.DeviceInfo;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecoration;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CommunityDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryCommunityFragment extends BaseFragment3 implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Query values sent with every request; an empty category makes the loading view show its
     * failure and empty states.
     */
    public String category = "";
    public String subCategory = "";
    public String type = "";
    public String tabName = "";
    public String sourceId;
    /**
     * One-based number of the next page to request; onDataLoaded advances it only after a
     * non-empty result, and resetAndLoad puts it back to 1.
     */
    public int page = 1;
    /**
     * Item count after the previous successful load; -1 until the first one, so the footer check
     * is skipped that first time.
     */
    public int lastCount = -1;
    /**
     * Vertical delta of the latest scroll event only, not a running total.
     */
    public int scrollOffset = 0;
    public boolean scrolling = false;
    /**
     * Counts load-more requests; it is passed to the exposure report and zeroed by resetExposure.
     */
    public int loadMoreIndex = 0;
    public int exposureCount = 0;
    public ExposureTracker exposureTracker;
    public boolean visibleToUser = false;
    public boolean wasVisible = false;
    /**
     * When true, refreshIfNeeded reloads even if the adapter already holds data.
     */
    public boolean refreshPending;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public BaseQuickAdapter adapter;
    public LoadingStatusView loadingView;
    public View footerView;

    public final void loadData() {
        // Success and error both end in onDataLoaded, with a null bean on error, so all result
        // handling lives in one place.
        ApiClient.getService().getPolymerizationContent(type, subCategory, page, category).enqueue(new ResponseCallback<CommunityDataBean>(0) {
            @Override
            public void onSuccess(int flag, CommunityDataBean bean, GMResponse<CommunityDataBean> response) {
                onDataLoaded(bean);
            }

            @Override
            public void onError(int flag, int code, String msg) {
                onDataLoaded(null);
            }
        });
    }

    /**
     * Applies a response to the adapter; on failure the page is not advanced, so the next
     * load-more retries the same page.
     */
    public final void onDataLoaded(CommunityDataBean bean) {
        if (bean == null) {
            if (TextUtils.isEmpty(category)) {
                loadingView.loadFailed();
            }
            // Tells the adapter the load failed so its load-more footer can offer a retry.
            adapter.loadMoreFail();
            return;
        }
        List<CardBean> cardBeans = DataConverter.convertIndexV7Features(bean.features);
        if (cardBeans != null && cardBeans.size() != 0) {
            loadingView.loadSuccess();
            if (page == 1) {
                adapter.setNewData(cardBeans);
            } else {
                adapter.addData(cardBeans);
            }
            // The footer is shown once the item count stops changing between loads
            if (adapter != null && lastCount != -1 && !TextUtils.isEmpty(category)) {
                if (adapter.getData().size() == 0 || adapter.getData().size() - lastCount == 0) {
                    adapter.setFooterView(footerView);
                } else {
                    adapter.removeAllFooterView();
                }
            } else {
                adapter.removeAllFooterView();
            }
            // Stored for the footer comparison on the next load.
            lastCount = adapter.getData().size();
            // Adds a one-shot layout listener so exposure is measured after the new items are laid
            // out.
            initExposureTracker(recyclerView);
            adapter.loadMoreComplete();
            page++;
        } else {
            // A non-empty list that arrived with zero cards is treated as the end of the data.
            loadingView.loadSuccess();
            if (TextUtils.isEmpty(category)) {
                loadingView.loadEmptyData();
            }
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initialize() {
        // Inflated once and reused whenever the footer is shown again.
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // The refresh layout's own pull and load-more are turned off; paging is driven by the
        // adapter's load-more listener instead.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findViewById(com.selledex.gm_flutter.R.id.rv_content);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 8));
        recyclerView.setLayoutManager(layoutManager);
        // Card width is half the screen after 24dp of spacing; for example, with a 1080px screen
        // and 24dp = 72px, the width is (1080 - 72) / 2 = 504.
        int itemMaxWidth = (DeviceInfo.screenWidth - DensityUtils.dp2px(24.0F)) / 2;
        adapter = new ContentCardAdapter(getActivity(), tabName, null, false, PAGE_NAME, "cpc_referer", "0", itemMaxWidth);
        // Requests the next page while six items are still left to scroll, rather than at the very
        // end.
        adapter.setPreLoadNumber(6);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the page that onDataLoaded already advanced, so each load-more fetches the
                // next page.
                loadData();
                loadMoreIndex++;
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        loadingView = new LoadingStatusView(getContext());
        // The loading view shows only while the adapter has no data.
        adapter.setEmptyView(loadingView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked only once scrolling stops, and only a fling sets the
                // scrolling flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureTracker != null) {
                        exposureTracker.checkExposure(scrolling, scrollOffset, false);
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = dy;
            }
        });
        // Built from subCategory, sourceId and category, so these must be set before initialize
        // runs.
        setTriggerPayload(JsonHelper.Companion.buildTriggerPayload(subCategory, sourceId, category));
        setTraceLineRecyclerView(recyclerView);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate so the base class sees them during creation.
        PAGE_NAME = "category";
        TAB_NAME = tabName;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_categroy_community;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible page restarts tracking; resetExposure zeroes scrollOffset first, so the
        // tracker receives 0.
        if (visibleToUser) {
            if (exposureTracker != null) {
                exposureTracker.reset();
                resetExposure();
                exposureTracker.setScrollOffset(scrollOffset);
                exposureTracker.checkExposure(scrolling, scrollOffset, true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports unsent exposures before the page goes to the background, then clears the
        // counters.
        if (visibleToUser) {
            if (exposureTracker != null) {
                if (exposureTracker.getPendingCount() > 0) {
                    exposureTracker.report(loadMoreIndex, exposureCount, "page_precise_exposure");
                    resetExposure();
                }
            }
        }
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        // Loads data on first display, or again when a refresh is pending.
        refreshIfNeeded();
    }

    public final void resetExposure() {
        loadMoreIndex = 0;
        exposureCount = 0;
        scrolling = false;
        scrollOffset = 0;
    }

    /**
     * Each call adds a listener that removes itself after one layout. The first run builds the
     * tracker with the page dimensions and does an initial check; later runs only rebind the
     * layout manager and adapter.
     */
    public final void initExposureTracker(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureTracker == null) {
                    Map<String, Object> dimensions = new HashMap<>();
                    // Uses the page name found from the recycler view, falling back to PAGE_NAME
                    // when that is empty.
                    dimensions.put("page_name", TextUtils.isEmpty(ActivityLauncher.findPageInfo(CategoryCommunityFragment.this.recyclerView).pageName) ? PAGE_NAME : ActivityLauncher.findPageInfo(CategoryCommunityFragment.this.recyclerView).pageName);
                    dimensions.put("tab_name", tabName);
                    dimensions.put("referrer", REFERRER);
                    dimensions.put("referrer_id", REFERRER_ID);
                    dimensions.put("business_id", BUSINESS_ID);
                    dimensions.put("filter", "");
                    exposureTracker = new ExposureTracker()
                            .setLayoutManager(layoutManager)
                            .setExtraParams(buildExtraParams())
                            .setAdapter(adapter)
                            .setPageParams(dimensions)
                            .setFilterHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(com.selledex.base.R.dimen.titlebar_height))
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.checkExposure(scrolling, scrollOffset, true);
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                exposureTracker.setLayoutManager(layoutManager)
                        .setAdapter(adapter);
                exposureTracker.checkExposure(scrolling, scrollOffset, false);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public Map<String, Object> buildExtraParams() {
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("cpc_referer", "0");
        return extraParams;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Hiding reports pending exposures only if the page was shown before, so repeated hide
        // calls send nothing twice.
        if (!visibleToUser) {
            if (wasVisible) {
                if (exposureTracker != null) {
                    if (exposureTracker.getPendingCount() > 0) {
                        exposureTracker.report(loadMoreIndex, exposureCount, "page_precise_exposure");
                        resetExposure();
                    }
                }
                wasVisible = false;
            }
        } else {
            // Becoming visible clears the counters and the tracker and rechecks as an initial
            // pass.
            wasVisible = true;
            if (exposureTracker != null) {
                resetExposure();
                exposureTracker.reset();
                exposureTracker.setScrollOffset(scrollOffset);
                exposureTracker.checkExposure(scrolling, scrollOffset, true);
            }
        }
    }

    public void refreshIfNeeded() {
        // Returns early when data is already shown and no refresh is pending; otherwise it clears
        // the flag and loads the current page without resetting it.
        if (adapter != null && adapter.getData().size() > 0 && !refreshPending) {
            return;
        }
        refreshPending = false;
        refreshData();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so onDataLoaded replaces the list instead of appending to it.
        resetAndLoad();
    }

    public final void refreshData() {
        loadData();
    }

    public final void resetAndLoad() {
        page = 1;
        loadData();
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
