/*
 * Shows a two-column, paged feed of recommendation cards for a skin scan, topped by a header whose
 * title has a downloaded image set into it. skinResId and scanType come from the launch URI and go
 * into every request, and initialize sets up the list, adapter and loading view before the first
 * fetch. requestFeeds is reached from the first load, load-more, retry and empty-button callbacks.
 * It fetches page pageNum on the IO scheduler and hands the result on the main scheduler to
 * handleFeedResponse, which fills or appends the list and advances pageNum. Whether pageNum is 1
 * decides in each case whether the full-screen loading view or the adapter's load-more footer
 * reports progress and failure.
 */
package com.torlelia.zhensuo.module.kyc.ui

import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selledex.base.bean.CardBean
import com.selledex.common.base.BaseActivity
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.networking.response.GMResponse
import com.selledex.uikit.view.LoadingStatusView
import com.selledex.utils.ToastUtils2
import com.bumptech.glide.Glide
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.cards.bean.DataConverter
import com.torlelia.zhensuo.common.view.CenterAlignImageSpan
import com.torlelia.zhensuo.common.view.FaceStaggeredDividerItemDecoration
import com.torlelia.zhensuo.common.view.HomeSearchView
import com.torlelia.zhensuo.module.kyc.bean.RecommendFeedBean
import unnamed.BitmapTarget
import unnamed.ErrorObserver
import unnamed.IoScheduler
import unnamed.MainScheduler
import unnamed.RecommendFeedAdapter
import unnamed.ResponseObserver
import unnamed.RxServiceHolder
import unnamed.addToCompositeDisposable
import unnamed.reportClickButtonWithReferrer

/**
 * 测肤结果完成落地页
 */
@Route(path = "/selledex/ai_recommend_feeds", name = "测肤结果完成落地页")
class FaceScanCompleteLandingActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    HomeSearchView.OnClickTitleBarListener, LoadingStatusView.EmptyBtnCallback,
    LoadingStatusView.LoadingCallback {

    lateinit var preciseStatisticsHelper: PreciseStatisticsHelper

    lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager

    lateinit var feedAdapter: RecommendFeedAdapter

    /**
     * Page to request next, counted from 1. It advances only when a response carries data, and
     * retry or empty-button taps reset it to 1 so the next response replaces the list instead of
     * appending to it.
     */
    var pageNum: Int = 1

    var skinResId: String = ""
    var scanType: String = ""
    /**
     * Read from the "is_share_community" intent extra, false if absent. It must be true for the
     * header's tractate button to appear.
     */
    private var isShardCommunity: Boolean = false

    override fun loadLayoutId(): Int {
        return R.layout.activity_face_scan_complete_landing
    }

    override fun initialize() {
        super.initialize()
        PAGE_NAME = "ai_complete_recommend"
        findViewById<HomeSearchView>(R.id.searchView).setOnClickTitleBarListener(this)
        preciseStatisticsHelper = PreciseStatisticsHelper(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(
            FaceStaggeredDividerItemDecoration(
                mContext,
                8,
                "home_7230"
            )
        )
        staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE keeps the layout manager from moving cards between the two columns to
        // close gaps.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = staggeredGridLayoutManager
        feedAdapter = RecommendFeedAdapter(this, PAGE_NAME, preciseStatisticsHelper)
        feedAdapter.setOnLoadMoreListener(this)
        recyclerView.adapter = feedAdapter
        preciseStatisticsHelper.bindRecyclerView(recyclerView)
        findViewById<LoadingStatusView>(R.id.loadingView).setCallback(this)
        findViewById<LoadingStatusView>(R.id.loadingView).setEmptyBtnCallback(this)
        // pageNum is still 1 here, so this first call shows the full-screen loading state.
        requestFeeds()
    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        if (uri != null) {
            // A missing query parameter becomes an empty string rather than null, because requests
            // take non-null strings.
            skinResId = uri.getQueryParameter("skin_res_id") ?: ""
            scanType = uri.getQueryParameter("scan_type") ?: ""
        }
        if (intent != null) {
            isShardCommunity = intent.getBooleanExtra("is_share_community", false)
        }
    }

    override fun onLoadMoreRequested() {
        // No reset happens here, so this asks for the page after the last one that loaded. A
        // failed page is asked for again, since pageNum did not advance.
        requestFeeds()
        preciseStatisticsHelper.onLoadMore(findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun clickReLoading() {
        // Resetting to 1 sends the response down the first-page branches: full-screen status,
        // header binding and setNewData.
        pageNum = 1
        requestFeeds()
    }

    override fun clickEmptyBtn() {
        pageNum = 1
        requestFeeds()
    }

    override fun onClickBack() {
        finish()
    }

    private fun requestFeeds() {
        if (pageNum == 1) {
            findViewById<LoadingStatusView>(R.id.loadingView).loading()
        }
        addToCompositeDisposable(
            RxServiceHolder.rxApi.recommendFeeds(skinResId, "", pageNum, scanType)
                .subscribeOn(IoScheduler.scheduler())
                .observeOn(MainScheduler.scheduler())
                .subscribe(object :
                    ResponseObserver<RecommendFeedBean>() {

                    override fun onSuccess(res: GMResponse<RecommendFeedBean>?) {
                        handleFeedResponse(res?.data)
                    }

                }, object : ErrorObserver() {

                    // A first-page failure replaces the screen with the failed state. A later-page
                    // failure only closes the footer and shows a toast, keeping the cards already
                    // loaded, and pageNum is left as it was.
                    override fun onError(e: Throwable?) {
                        if (pageNum == 1) {
                            findViewById<LoadingStatusView>(R.id.loadingView).loadFailed()
                        } else {
                            feedAdapter.loadMoreComplete()
                            ToastUtils2.showToast(e?.message)
                        }
                    }

                }), compositeDisposable
        )
    }

    /**
     * If data is null, pageNum stays put. If data is present but has no features, it still counts
     * as success: the loading view succeeds and pageNum advances, so page 3 with no cards moves
     * pageNum to 4.
     */
    private fun handleFeedResponse(data: RecommendFeedBean?) {
        if (data == null) {
            if (pageNum == 1) {
                findViewById<LoadingStatusView>(R.id.loadingView).loadEmptyData()
            } else {
                feedAdapter.loadMoreComplete()
            }
            return
        }
        if (pageNum == 1) {
            bindHeader(data.header)
        }
        if (!data.features.isNullOrEmpty()) {
            // Converted once for the append and exposure paths. On page 1 the adapter gets its own
            // second conversion of the same features.
            val featureList = DataConverter.convertIndexV8Features(data.features) as ArrayList<CardBean>
            if (pageNum == 1) {
                val headerView = View.inflate(
                    this, R.layout.layout_face_scan_complete_landing_header, null
                )
                feedAdapter.setNewData(DataConverter.convertIndexV8Features(data.features) as List<CardBean>)
                // The header view is added after setNewData, on every first-page load that has
                // features.
                feedAdapter.addHeaderView(headerView)
            } else {
                feedAdapter.addData(featureList)
            }
            // Only the cards from this response are reported, not the whole list.
            preciseStatisticsHelper.reportExposure(findViewById<RecyclerView>(R.id.recyclerView), featureList)
        }
        findViewById<LoadingStatusView>(R.id.loadingView).loadSuccess()
        feedAdapter.loadMoreComplete()
        pageNum++
    }

    private fun bindHeader(header: RecommendFeedBean.RecommendFeedHeader?) {
        // A null header leaves the title and the tractate button as the layout defines them.
        if (header == null) {
            return
        }
        // The image loads asynchronously, and tvTitle is set only when the bitmap arrives, so
        // without an image this method never sets the title.
        if (!TextUtils.isEmpty(header.image)) {
            Glide.with(this).asBitmap().load(header.image)
                .into(HeaderImageTarget(header, this))
        }
        // Both a non-empty URL and the share-community flag are needed; otherwise the button keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(header.tractate_gm_url) && isShardCommunity) {
            findViewById<TextView>(R.id.tvWatchTractate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvWatchTractate).setOnClickListener {
                reportClickButtonWithReferrer(
                    PAGE_NAME,
                    "view",
                    BUSINESS_ID,
                    REFERRER,
                    REFERRER_ID
                )
                startActivityWithUri(Uri.parse(header.tractate_gm_url))
            }
        }
    }

    /**
     * Glide target that builds the header title once the header bitmap has loaded.
     */
    private class HeaderImageTarget(
        private val header: RecommendFeedBean.RecommendFeedHeader,
        private val activity: FaceScanCompleteLandingActivity
    ) : BitmapTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            resource.density = 160
            // The single space between the two title parts is where the image goes. With
            // title_first "Oily", the span covers index 4 to 5, which is exactly that space.
            val title =
                SpannableString("${header.title_first} ${header.title_sec}")
            title.setSpan(
                CenterAlignImageSpan(
                    resource
                ), header.title_first?.length ?: 0, header.title_first?.length?.plus(1) ?: 1,
                1
            )
            activity.findViewById<TextView>(R.id.tvTitle).text = title
        }

    }

}
