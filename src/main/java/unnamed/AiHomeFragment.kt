/*
 * Shows one home tab as a two-column staggered feed of content cards, driven by three LiveData
 * streams from AiIndexViewModel: a locked flag, a question, and pages of cards. refreshData clears
 * the view model's offset and sets isFirstPage, then requests the index. onDataLoaded replaces or
 * appends adapter data depending on isFirstPage, and passes the combined list to the precise
 * statistics helper. While the tab is locked, an animated overlay sits on the root layout; its
 * button requests a question, which opens the picture screen first when need_scan is set, and
 * otherwise opens the question screen directly. onActivityResult forwards the stored question with
 * the photo path, or removes the overlay and reloads when the question screen returns 273.
 * initialize must run before any load method, because the adapter, layout manager and loading view
 * are lateinit.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.selledex.common.base.BaseActivity
import com.selledex.common.bean.DeviceInfo
import com.selledex.common.bean.HomeTab
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.uikit.view.LoadingStatusView
import com.selledex.utils.ToastUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.takePic.TakePicActivity
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecoration
import com.torlelia.zhensuo.module.home.ui.RefreshDataListener
import com.torlelia.zhensuo.module.home.ui.fragment.ai.question.AiQuestionActivity
import com.torlelia.zhensuo.module.home.ui.fragment.ai.question.AiQuestionBean
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper

/**
 * 首页 - AI 医美推荐问答tab
 */
class AiHomeFragment : BaseFragment3(), LoadingStatusView.LoadingCallback {

    /**
     * Each card is half the screen width minus 18dp. For example, a 1080px screen at density 3
     * gives (1080 - 54) / 2 = 513px, which matches SPAN_COUNT of 2.
     */
    private val itemWidth =
        (DeviceInfo.screenWidth - DensityUtils.dp2px(18f)) / 2

    @JvmField
    var refreshListener: RefreshDataListener? = null
    @JvmField
    var scrollListener: HomeRecyclerViewHelper.OnRecyclerViewScrollListener? = null

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var rootLayout: ConstraintLayout? = null
    private lateinit var footerView: View
    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager
    private lateinit var mAdapter: ContentCardAdapter
    private lateinit var mLoadingStatusView: LoadingStatusView

    var shouldRefresh = false
    /**
     * Makes the next visibility or loadIfNeeded call reload even when the adapter already holds
     * data, and is cleared as soon as it is honored.
     */
    var forceRefresh = false

    /**
     * Inflated only on first use, so its animations start only when the tab is first locked; the
     * same instance is added and removed after that.
     */
    private val emptyView: View by lazy { createEmptyView() }

    /**
     * The lazy initializer attaches the helper to recyclerView, so its first access must come
     * after initialize has assigned that view.
     */
    private val preciseStatistics: PreciseStatisticsHelper by lazy {
        PreciseStatisticsHelper(this, buildStatisticsParams()).attach(recyclerView)
    }

    private var isFirstPage = true

    /**
     * arguments!! throws if the fragment has no arguments, so whoever creates it must supply this
     * key and the tab.
     */
    private val homeTabClickCount: String? by lazy {
        arguments!!.getString("extra_home_tab_click_count")
    }
    private val requestCodeScan = 0x123
    private val requestCodeQuestion = 0x567
    private val homeTab: HomeTab by lazy { arguments!!.getSerializable("extra_home_tab") as HomeTab }
    /**
     * The view model is built from homeTab and the click count on its first use in
     * observeViewModel, which fixes both values for the fragment's lifetime.
     */
    private val viewModel: AiIndexViewModel by lazy {
        AiIndexViewModel(homeTab, homeTabClickCount)
    }

    override fun initialize() {
        TAB_NAME = homeTab.tab_name
        PAGE_NAME = "home"
        REFERRER = "personal_home"
        rootLayout = findViewById(R.id.cl_main) as ConstraintLayout
        // Pull-to-refresh and the layout's own load-more are switched off; paging comes only from
        // the adapter's load-more callback.
        refreshLayout = (findViewById(R.id.refresh) as SmartRefreshLayout).apply {
            setEnableAutoLoadMore(false)
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
        mLoadingStatusView = LoadingStatusView(context).apply {
            setCallback(this@AiHomeFragment)
        }
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        recyclerView = (findViewById(R.id.recyclerView) as RecyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(
                SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL
            ).apply {
                // Gap handling is disabled, so items are not moved between spans to fill gaps left
                // after layout changes.
                gapStrategy = 0
            }.also { this@AiHomeFragment.staggeredGridLayoutManager = it }
            addItemDecoration(StaggeredDividerItemDecoration(mContext, 5))
            adapter = ContentCardAdapter(
                activity, homeTab.tab_name, null, false,
                "home", "", "", itemWidth
            ).apply {
                // Load-more fires when the list is within 10 items of its end.
                setPreLoadNumber(10)
                // Used as the adapter's empty view, so loading, failure and empty states appear in
                // the list area while it holds no items.
                setEmptyView(mLoadingStatusView)
                setOnLoadMoreListener({
                    loadMore()
                }, this@AiHomeFragment.view?.findViewById<RecyclerView>(R.id.ai_recycle))
            }.also { this@AiHomeFragment.mAdapter = it }
            // 监听 RecyclerView 滚动
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollListener?.onRecyclerViewScroll(dy)
                }
            })
        }

        // Observers are registered after the adapter exists, because every callback touches
        // mAdapter.
        observeViewModel()
    }

    override fun loadLayoutId(): Int {
        return R.layout.layout_ai_home_recycler7230
    }

    override fun onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible()
        // Without a login, the login screen starts and nothing loads; the cast assumes the host
        // activity is a BaseActivity.
        if (!isLogin()) {
            (activity as BaseActivity).startLogin()
            return
        }
        // A tab with an empty type never loads data on becoming visible.
        if (TextUtils.isEmpty(homeTab.tab_type)) {
            return
        }
        // Loads on the first visible pass, or when forced; later visits keep the existing cards.
        if (mAdapter.data.size == 0 || forceRefresh) {
            forceRefresh = false
            shouldRefresh = true
            refreshData()
        }
    }

    /**
     * Applies the same first-load-or-forced rule for callers outside the visibility callback.
     */
    fun loadIfNeeded() {
        if (mAdapter.data.size == 0 || forceRefresh) {
            forceRefresh = false
            shouldRefresh = true
            refreshData()
        }
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    // 跳转到AI提问页面是否需要跳转拍照页面
    private var pendingAiQuestion: AiQuestionBean? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pendingAiQuestion is set in onQuestionLoaded before the picture screen starts. If it is
        // missing, a toast shows and the method returns. A missing or empty path falls through to
        // the second check, which cannot match this request code.
        if (requestCode == requestCodeScan && data != null) {
            data.getStringExtra(TakePicActivity.getResultKey())?.also {
                if (it.isNotEmpty()) {
                    pendingAiQuestion ?: kotlin.run {
                        ToastUtils2.showResToast(com.selledex.live.R.string.unknown_error)
                        return
                    }
                    // 调用ai提问
                    startActivityForResult(Intent(context, AiQuestionActivity::class.java).apply {
                        putExtra("AI_QUSTION_BEAN", pendingAiQuestion)
                        putExtra("AI_QUSTION_IMAGE", data.getStringExtra(TakePicActivity.getResultKey()))
                    }, requestCodeQuestion)
                    return
                }
            }
        }
        // isFirstPage is not reset here, so the cards delivered by this load are appended to the
        // list unless no page has arrived yet.
        if (requestCode == requestCodeQuestion && resultCode == 273) {
            // 隐藏提问按钮
            rootLayout?.removeView(emptyView)
            viewModel.loadIndex()
        }
    }

    fun refreshData() {
        if (!isLogin()) {
            ToastUtils2.showResToast(R.string.home_please_ligin)
            return
        }

        // clear offset
        viewModel.offset = ""
        isFirstPage = true
        viewModel.loadIndex()

        //clear precise statistics
        recyclerView?.apply {
            // This may be the first access to the statistics helper, which creates it and attaches
            // it to the list.
            preciseStatistics.onRefreshStart(this)
        }
        refreshListener?.refreshData()
    }

    override fun clickReLoading() {
        // Hides the failure state and shows the loading dialog before retrying; the observers
        // dismiss the dialog.
        mLoadingStatusView.loadSuccess()
        showLD()
        viewModel.loadIndex()
    }

    private fun observeViewModel() {
        // Observers are bound to the fragment's lifecycle: initialize runs once per instance, and
        // they are removed when the fragment is destroyed.
        viewModel.getLocked().observe(this, Observer {
            onLoadingVisibilityChanged(it)
        })
        viewModel.getQuestions().observe(this, Observer {
            onQuestionLoaded(it)
        })
        viewModel.getCards().observe(this, Observer {
            onDataLoaded(it)
        })
    }

    /**
     * Paging and refresh both call loadIndex; only refreshData's offset reset and isFirstPage flag
     * tell them apart.
     */
    private fun loadMore() {
        viewModel.loadIndex()
    }

    private fun createEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_ai_home_empty,
            rootLayout,
            false).apply {
            val animationView = findViewById<LottieAnimationView>(R.id.la_anim)
            animationView.setAnimation("login_ai.json")
            // A repeat count of -1 makes the animation loop indefinitely.
            animationView.repeatCount = -1
            animationView.playAnimation()
            val hand = findViewById<ImageView>(R.id.hand)
            hand.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_hand_tran).apply {
                interpolator = LinearInterpolator()
            })

            findViewById<TextView>(R.id.tv_ai_open).setOnClickListener { onLoginClick(it) }
        }
    }

    fun onLoginClick(view: View) {
        // The fast-click guard keeps repeated taps from sending several question requests.
        if (ClickUtils.isFastClick()) return
        showLD()
        viewModel.loadQuestions(REFERER_LINK)
    }

    private fun onLoadingVisibilityChanged(locked: Boolean) {
        dismissLD()
        if (locked) {
            // Removing before adding keeps a single copy of the overlay, because addView throws if
            // the view already has a parent.
            rootLayout?.apply {
                removeView(emptyView)
                addView(emptyView)
            }
        } else {
            rootLayout?.apply {
                removeView(emptyView)
            }
        }
    }

    fun onQuestionLoaded(question: AiQuestionBean?) {
        dismissLD()
        // A null question only dismisses the loading dialog.
        question ?: return

        if (question.need_scan) {
            // Stored so that onActivityResult can pair the returned photo with this question.
            pendingAiQuestion = question
            startActivityForResultWithPath("/selledex/take_pic", requestCodeScan)
        } else {
            startActivityForResult(Intent(context, AiQuestionActivity::class.java).apply {
                putExtra("AI_QUSTION_BEAN", question)
            }, requestCodeQuestion)
        }
    }

    fun onDataLoaded(data: List<MultiItemEntity>?) {
        dismissLD()
        // A null list is treated as a failed request: the failure state shows and load-more is
        // marked failed.
        data ?: kotlin.run {
            mLoadingStatusView.loadFailed()
            mAdapter.loadMoreFail()
            return
        }
        // An empty page ends paging. On the first page it shows the empty state, otherwise the
        // normal list state.
        if (data.isNullOrEmpty()) {
            mAdapter.loadMoreEnd()
            if (isFirstPage) {
                mLoadingStatusView.loadEmptyData()
            } else mLoadingStatusView.loadSuccess()
        } else {
            // Statistics receive the existing adapter items plus the new page, built before the
            // adapter changes. For example, 20 shown cards and 10 new ones give 30 entries.
            val originalData: ArrayList<MultiItemEntity> = ArrayList()
            mAdapter.data?.run {
                originalData.addAll(this)
            }
            originalData.addAll(data)
            preciseStatistics.updateData(recyclerView, originalData)
            preciseStatistics.report()
            if (isFirstPage) {
                mAdapter.setNewData(data)
            } else {
                mAdapter.addData(data)
            }
            mAdapter.run {
                // Footers are cleared and load-more is marked complete, so the next page can be
                // requested.
                this.removeAllFooterView()
                loadMoreComplete()
            }
        }
        // Reached only for non-null lists, so after a failed first load isFirstPage stays true and
        // a retry still replaces the data.
        isFirstPage = false
    }

    /**
     * Read once when the statistics helper is created, so it captures the page fields set in
     * initialize only if the helper is first used after initialize.
     */
    private fun buildStatisticsParams(): HashMap<String?, Any?> {
        return hashMapOf<String?, Any?>(
            // PageName 上报页面英文名称
            "page_name" to PAGE_NAME,
            // business_id 业务id，页面唯一界定属性，非必须
            "business_id" to BUSINESS_ID,
            // referrer 入口名称，页面唯一界定属性，非必须
            "referrer" to REFERRER,
            // referrer_id：引用及唯一id，页面唯一界定属性，非必须
            "referrer_id" to REFERRER_ID,
            // TabName 上报互动框架tab主键id(首页传tab的name or 其他页面传name)
            "tab_name" to TAB_NAME
        )
    }

    companion object {
        private const val SPAN_COUNT = 2
    }
}
