/*
 * Runs a paged search result list. Subclasses supply the request, the code that pulls items and a
 * total out of a response, and the adapters. This base class fetches, shows and appends the
 * results. onViewCreated wires up the refresh layout, the list, the recommended-word strip and the
 * loading view, then requestData subscribes to createRequestObservable and passes each response to
 * handleResponse. pageState decides whether a response counts as the first page: refresh, retry
 * and view recreation reset it to 0, and every non-empty response sets it from extractTotal.
 */
package unnamed

import io.reactivex.Flowable
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.selledex.base.recycler.CardAdapter
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.networking.response.GMResponse
import com.selledex.uikit.view.LoadingStatusView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.newsearch.bean.SearchResponseBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity

/**
 * Type parameters: T is the response payload and Q is the list item type. The refresh layout's and
 * the adapter's load-more callbacks both end in requestData.
 */
abstract class BaseSearchListFragment<T, Q> : BaseFragment3(), OnRefreshListener, LoadingStatusView.LoadingCallback, LoadingStatusView.EmptyBtnCallback, OnLoadMoreListener, BaseQuickAdapter.RequestLoadMoreListener {

    private var recommendWordAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    /**
     * Holds the words from the last first-page response of a matching tab; the strip's click
     * handler reads it by position.
     */
    var recommendWords: List<String>? = null
        private set
    /**
     * Set after the first onViewCreated, so initData runs only once per fragment instance.
     */
    var initialized = false
        private set
    var searchKeyword: String? = null
    var searchTag: String? = null
    var searchSource: String? = null
    var searchSourceName: String? = null
        protected set
    var page: Int = 0
        protected set
    /**
     * 0 means the next response is handled as the first page. After a non-empty response it holds
     * extractTotal's value, for example 37, so the next response is appended instead.
     */
    var pageState: Int = 0
    /**
     * When 0, the column toggle (change_linear) is shown and view_show is hidden; any other value
     * does the reverse.
     */
    var displayMode: Int = 0
    private var contentAdapter: BaseQuickAdapter<Q, BaseViewHolder>? = null
    private var mulTypeAdapter: CardAdapter? = null
    /**
     * Chooses which adapter every step uses: mulTypeAdapter when true, contentAdapter when false.
     * It must be set before onViewCreated, where the adapter is created.
     */
    var useMulTypeAdapter: Boolean = false
    var preciseHelper: PreciseStatisticsHelper? = null
        private set
    var preciseEnabled: Boolean = false
    /**
     * Asks preciseHelper to recheck item exposure each time the scroll state changes.
     * handleResponse attaches it only when preciseEnabled is true.
     */
    private val exposureScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            preciseHelper?.checkExposure()
        }
    }
    /**
     * Read only when the first page comes back empty: true shows ask_empty_view instead of the
     * loading view's empty state.
     */
    open var hasMoreData: Boolean = false
    var recommendShown: Boolean = false
    var tabId: String = "0"
    var minPrice: String = "0"
    var maxPrice: String = "100000"
    var placeholder: String = ""
        protected set
    var pageSize: Int = 10
        protected set

    /**
     * Starts from the shared Constants.debugEnabled flag, which the column toggle writes back, so
     * later fragments start in the last chosen mode.
     */
    var doubleColumn = Constants.debugEnabled

    open fun initData() {}


    /**
     * Subclasses may override this; the base version depends only on pageState being 0.
     */
    open fun isFirstPage(): Boolean {
        return pageState == 0
    }

    /**
     * May return null or an empty list; handleResponse treats both as "no items".
     */
    abstract fun extractList(response: GMResponse<T>?): List<Q>?

    abstract fun extractTotal(data: T?): Int


    /**
     * Resubscribed on every requestData call. The subclass builds the request from the current
     * fields, such as searchKeyword and pageState.
     */
    abstract fun createRequestObservable(): Flowable<GMResponse<T>>

    abstract fun createAdapter(): BaseQuickAdapter<Q, BaseViewHolder>?

    abstract fun createMulTypeAdapter(): CardAdapter?

    override fun loadLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun createHeaderView(response: GMResponse<T>?): View? {
        return null
    }

    open fun onPrepareData() {}

    /**
     * Clears layoutHeader before adding, so repeated first-page loads never stack headers; if
     * createHeaderView returns null, the header area stays empty.
     */
    fun addHeader(response: GMResponse<T>?) {
        view!!.findViewById<RelativeLayout>(R.id.layoutHeader).removeAllViews()
        createHeaderView(response)?.let {
            view!!.findViewById<RelativeLayout>(R.id.layoutHeader).addView(it)
        }
    }

    /**
     * Non-empty first page: replace the list data and header. Non-empty later page: append the
     * items. Empty first page: show an empty state. Empty later page: end load-more.
     */
    fun handleResponse(response: GMResponse<T>?) {

        val tempList = extractList(response)

        if (!tempList.isNullOrEmpty()) {
            if (isFirstPage()) {
                view!!.findViewById<LoadingStatusView>(R.id.loadingView).loadSuccess()
                addHeader(response)
                if (useMulTypeAdapter) {
                    // In multi-type mode the items must be MultiItemEntity, because the list is
                    // cast unchecked before it reaches the adapter.
                    mulTypeAdapter?.setNewData(tempList as List<MultiItemEntity>)
                    // A new layout manager and the adapter are assigned again, so a refreshed
                    // first page is laid out from scratch.
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = createLayoutManager()
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mulTypeAdapter
                } else {
                    contentAdapter?.setNewData(tempList)
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = createLayoutManager()
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = contentAdapter
                }

                // Only for these two tab names, which getTabType also maps. Here response.data
                // must be a SearchResponseBean, or the cast throws.
                if (getCurrentTabName() == "经验" || getCurrentTabName() == "问答") {
                    val recommendWord = (response?.data as SearchResponseBean).recommend_words
                    this.recommendWords = recommendWord
                    if (recommendWord.isNullOrEmpty() || this.recommendWords?.size == 0) {
                        recommendShown = false
                        view!!.findViewById<RecyclerView>(R.id.recommendWordsRecyleview).visibility = View.GONE
                    } else {
                        recommendShown = true
                        view!!.findViewById<RecyclerView>(R.id.recommendWordsRecyleview).visibility = View.VISIBLE
                        recommendWordAdapter?.setNewData(this.recommendWords)
                        recommendWordAdapter?.notifyDataSetChanged()
                    }
                    val rv = view!!.findViewById<RecyclerView>(R.id.recyclerView)
                    // Runs only if the subclass supplies a decoration, and the swap happens only
                    // if the list already has at least one.
                    createItemDecoration()?.apply {
                        // Swap the last decoration for a fresh one
                        val lastIndex = rv.itemDecorationCount - 1
                        if (lastIndex >= 0) {
                            rv.removeItemDecorationAt(lastIndex)
                            rv.addItemDecoration(createItemDecoration()!!)
                        }
                    }
                }
            } else {
                loadMoreCompleted()
                if (useMulTypeAdapter) {
                    mulTypeAdapter?.addData(tempList as List<MultiItemEntity>)
                } else {
                    contentAdapter?.addData(tempList)
                }
            }

            // Set for first and later pages alike, so isFirstPage stays false only while
            // extractTotal returns a non-zero value.
            pageState = extractTotal(response?.data)

            if (preciseEnabled) {
                preciseHelper?.onDataLoaded(view?.findViewById<ViewGroup>(R.id.recyclerView), tempList)
                // Removing before adding keeps a single registration of the listener across
                // repeated loads.
                view!!.findViewById<RecyclerView>(R.id.recyclerView).removeOnScrollListener(exposureScrollListener)
                view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(exposureScrollListener)
            }
        } else {
            if (isFirstPage()) {
                // An empty first page with hasMoreData set shows ask_empty_view and reports it.
                // Otherwise the header is cleared and the loading view shows its empty state.
                if (hasMoreData) {
                    view!!.findViewById<LoadingStatusView>(R.id.loadingView).visibility = View.GONE
                    view?.findViewById<FrameLayout>(R.id.ask_empty_view)?.visibility = View.VISIBLE
                    StatisticsUtils2.reportAskEmptyView(PAGE_NAME, REFERRER_ID, REFERRER, BUSINESS_ID)
                } else {
                    view?.findViewById<FrameLayout>(R.id.ask_empty_view)?.visibility = View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.layoutHeader).removeAllViews()
                    view!!.findViewById<LoadingStatusView>(R.id.loadingView).loadEmptyData()
                }
            } else {
                loadMoreEnded()
            }
        }
    }

    /**
     * Adds 5dp on both sides of each item, widened to 15dp on the left of the first item and the
     * right of the last. A single item gets 15dp on both sides.
     */
    class HorizontalSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = DensityUtils.dp2px(5.0f)
            outRect.right = DensityUtils.dp2px(5.0f)
            // The item count comes from the layout manager; if none is attached it falls back to
            // 0.
            val count = (parent.layoutManager as LinearLayoutManager?)?.itemCount ?: 0
            val pos = parent.getChildAdapterPosition(view)
            if (pos == 0) {
                outRect.left = DensityUtils.dp2px(15.0f)
            }
            if (pos == count - 1) {
                outRect.right = DensityUtils.dp2px(15.0f)
            }
        }
    }

    /**
     * Builds the horizontal recommended-word strip. Tapping a word opens the search result route
     * with that word and the current tab's type, then reports the click.
     */
    fun initRecommendWords() {
        view!!.findViewById<RecyclerView>(R.id.recommendWordsRecyleview).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recommendWordAdapter = RecommendWordAdapter(R.layout.item_search_recommend_word).apply {
                setOnItemClickListener { _, _, pos ->
                    val bundle = Bundle()
                    bundle.putString("search_content", recommendWords?.get(pos))
                    val tabName = getCurrentTabName()
                    val tabType = getTabType(tabName)
                    bundle.putInt("search_tab", tabType)
                    startActivityWithPath("/selledex/new_search_result", bundle)
                    reportRecommendWordClick(recommendWords?.get(pos), pos)
                }
            }
            adapter = recommendWordAdapter

            addItemDecoration(HorizontalSpaceDecoration())
        }
    }

    /**
     * Only a first-page request shows the loading spinner; later pages rely on the adapter's
     * load-more footer.
     */
    fun requestData() {
        if (isFirstPage()) {
            view!!.findViewById<LoadingStatusView>(R.id.loadingView).loading()
        }

        // Work is subscribed on IoScheduler and observed on MainScheduler, so handleResponse and
        // the error branch touch views from the MainScheduler side. The subscription is registered
        // through addDisposable.
        addDisposable(createRequestObservable().subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get())
            .subscribe(object : ResponseObserver<T>() {
                override fun onSuccess(mGMResponse: GMResponse<T>?) {
                    this@BaseSearchListFragment.handleResponse(mGMResponse)
                }
            },
                object : ErrorObserver() {
                    override fun onError(e: Throwable?) {
                        // A first-page failure shows the loading view's failed state, and
                        // clickReLoading retries from there. A later-page failure stops both the
                        // refresh layout's and the adapter's load-more indicators.
                        if (isFirstPage()) {
                            this@BaseSearchListFragment.view!!.findViewById<LoadingStatusView>(R.id.loadingView).loadFailed()
                        } else {
                            this@BaseSearchListFragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            if (useMulTypeAdapter) mulTypeAdapter?.loadMoreFail() else contentAdapter?.loadMoreFail()
                        }
                        e?.printStackTrace()
                    }
                }))
    }

    /**
     * The adapter's load-more completes, and the footer stays for further pages.
     */
    fun loadMoreCompleted() {
        if (useMulTypeAdapter) {
            mulTypeAdapter?.loadMoreComplete()
        } else {
            contentAdapter?.loadMoreComplete()
        }
    }

    /**
     * The adapter's load-more ends, meaning no further pages will be requested.
     */
    fun loadMoreEnded() {
        if (useMulTypeAdapter) {
            mulTypeAdapter?.loadMoreEnd()
        } else {
            contentAdapter?.loadMoreEnd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData runs only on the first view creation; a recreated view gets new empty
        // adapters, so the list is requested again from the first page.
        if (!initialized) {
            initData()
            // The response is handled by handleResponse, which uses the adapters created further
            // down in this method, so it depends on the result arriving after this method returns.
            requestData()
            initialized = true
        } else {
            pageState = 0
            requestData()
        }

        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // The refresh layout only handles pull-to-refresh; paging comes from the adapter's
            // load-more via onLoadMoreRequested.
            setEnableLoadMore(false)
            setEnableRefresh(true)
            setOnRefreshListener(this@BaseSearchListFragment)
            setOnLoadMoreListener(this@BaseSearchListFragment)
        }

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = createLayoutManager()
            if (useMulTypeAdapter) {
                mulTypeAdapter = createMulTypeAdapter()
                mulTypeAdapter?.setLoadMoreView(SimpleLoadMoreView())
                mulTypeAdapter?.setOnLoadMoreListener(this@BaseSearchListFragment, view.findViewById<RecyclerView>(R.id.recyclerView))
                adapter = mulTypeAdapter
            } else {
                contentAdapter = createAdapter()
                contentAdapter?.setLoadMoreView(SimpleLoadMoreView())
                contentAdapter?.setOnLoadMoreListener(this@BaseSearchListFragment, view.findViewById<RecyclerView>(R.id.recyclerView))
                adapter = contentAdapter
            }
            // createItemDecoration is called twice, so the added decoration is a second instance,
            // not the one that was null-checked.
            if (createItemDecoration() != null) {
                addItemDecoration(createItemDecoration()!!)
            }
        }

        initRecommendWords()

        view.findViewById<LoadingStatusView>(R.id.loadingView).apply {
            setCallback(this@BaseSearchListFragment)
            setEmptyBtnCallback(this@BaseSearchListFragment)
        }

        // preciseHelper already exists here because onCreate runs before onViewCreated.
        if (preciseEnabled) {
            preciseHelper?.bindRecyclerView(view.findViewById<ViewGroup>(R.id.recyclerView))
        }

        bindChangeListener()

        view.findViewById<LinearLayout>(R.id.change_linear).visibility = if (displayMode == 0) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.view_show).visibility = if (displayMode == 0) View.GONE else View.VISIBLE
        updateChangeButtonIcon()
    }

    /**
     * Flipping the column mode builds a new multi-type adapter that carries over the current
     * items, and re-attaches load-more to it. The flag is written back to Constants so new
     * fragments start in the same mode.
     */
    fun bindChangeListener() {
        view!!.findViewById<LinearLayout>(R.id.change_linear).setOnClickListener {
            doubleColumn = !doubleColumn
            // Called after the flip, so the event reports the newly chosen column mode.
            reportPageView()
            updateChangeButtonIcon()
            Constants.debugEnabled = doubleColumn
            val list = mulTypeAdapter!!.data
            mulTypeAdapter = createMulTypeAdapter()
            mulTypeAdapter?.setNewData(list)
            mulTypeAdapter?.setLoadMoreView(SimpleLoadMoreView())
            mulTypeAdapter?.setOnLoadMoreListener(this@BaseSearchListFragment, view?.findViewById<RecyclerView>(R.id.recyclerView))
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mulTypeAdapter
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Shows the double-column icon while doubleColumn is true, and the single-column icon
     * otherwise.
     */
    fun updateChangeButtonIcon() {
        view!!.findViewById<ImageView>(R.id.bt_change).setBackgroundResource(
            if (doubleColumn) R.drawable.double_group_change_button else R.drawable.single_group_change_button
        )
    }


    /**
     * Resetting pageState to 0 makes the retried request show the spinner and replace the list
     * instead of appending to it.
     */
    override fun clickEmptyBtn() {
        pageState = 0
        requestData()
    }

    override fun clickReLoading() {
        pageState = 0
        requestData()
    }

    /**
     * The helper is created here, before any view exists, so onViewCreated and the load callbacks
     * can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preciseHelper = PreciseStatisticsHelper(this)
    }

    /**
     * pageState 0 makes the response replace the current list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageState = 0
        requestData()

        if (preciseEnabled) {
            preciseHelper?.onRefreshStart(view?.findViewById<ViewGroup>(R.id.recyclerView))
        }
    }

    /**
     * Called by the adapter's load-more footer. pageState is left unchanged, so a non-empty
     * response is appended.
     */
    override fun onLoadMoreRequested() {
        requestData()

        if (preciseEnabled) {
            preciseHelper?.onLoadMore(view?.findViewById<ViewGroup>(R.id.recyclerView))
        }

        reportUploadPage(PAGE_NAME)
    }

    /**
     * Does the same work as onLoadMoreRequested, but for the refresh layout's own load-more, which
     * onViewCreated disables.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestData()
        if (preciseEnabled) {
            preciseHelper?.onLoadMore(view?.findViewById<ViewGroup>(R.id.recyclerView))
        }
        reportUploadPage(PAGE_NAME)
    }

    fun reportPageView() {
        val extraMap = HashMap<String, Any>()
        extraMap["referrer_link"] = REFERER_LINK
        // The query is the keyword of the hosting SearchResultActivity, or an empty string when
        // the context is not that activity.
        extraMap["query"] = (context as? SearchResultActivity)?.keyword ?: ""
        extraMap["tab_name"] = "综合"
        reportClickButtonWithReferrer(PAGE_NAME, if (doubleColumn) "doublecolumn" else "singlecolumn", BUSINESS_ID, REFERRER, REFERRER_ID, extraMap)
    }


    /**
     * Builds the card-click parameters for a tapped recommended word, with its index in the strip
     * as position.
     */
    fun reportRecommendWordClick(recommendWord: String?, position: Int) {
        val extraParams = HashMap<String, Any>()
        extraParams["cpc_referer"] = ""
        extraParams["tab_name"] = getCurrentTabName()
        extraParams["in_page_pos"] = "recommand"
        extraParams["card_id"] = ""
        extraParams["card_name"] = recommendWord!!
        extraParams["card_type"] = "search_word"
        extraParams["transaction_type"] = "operation"
        extraParams["card_content_type"] = ""
        extraParams["position"] = position

        // If the hosting SearchResultActivity reports pending statistics, the referrer is this
        // page's name; otherwise it is REFERRER.
        val hasStatistics = (context as? SearchResultActivity)?.isStatsPending() ?: false
        reportClickCard(
            pageName = PAGE_NAME,
            businessId = BUSINESS_ID,
            referrer = if (hasStatistics) PAGE_NAME else REFERRER,
            referrerId = REFERRER_ID,
            map = extraParams
        )
    }

    /**
     * Maps a tab name to the search_tab value sent with a recommended-word search: the first name
     * gives 2, the second gives 8, and any other name gives 0.
     */
    fun getTabType(tabName: String): Int {
        return when (tabName) {
            "经验" -> 2
            "问答" -> 8
            else -> 0
        }
    }
}
