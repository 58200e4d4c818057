/*
 * Shows a two-page dialog in a pager, with goods on page 0 and coupons on page 1; both pages are
 * AudienceFragment instances. onCreateView builds or reuses both pages, tracks the popup view and
 * starts on the goods page. Tapping a tab label moves the pager, refreshes that page's adapter and
 * calls switchTab, which restyles the labels and tracks the switch. When a page reports a tapped
 * item through onClickWelfare, the dialog passes the URL to its callback and closes. showingGoods
 * is the only state kept across clicks, and it stops a tap on the active tab from doing anything.
 */
package com.selledex.live.player.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.selledex.base.GMActivity
import com.selledex.live.R
import com.selledex.live.player.dialog.fragment.AudienceFragment
import com.selledex.live.utils.CustomScrollViewPager

import kotlinx.android.synthetic.main.dialog_audience.*

import unnamed.BaseWelfareDialog
import unnamed.FragmentsPagerAdapter

/**
 * The ids and the flag are kept in the arguments, so a dialog the system makes again has them too.
 */
class AudienceDialog : BaseWelfareDialog, AudienceFragment.AudienceOnClickWelfareFragment {

    /**
     * Used when the system makes the dialog again: the arguments then come back from saved state
     * and givenCallback stays null.
     */
    constructor() : super()

    constructor(
        activity: GMActivity,
        streamId: String,
        channelId: String,
        callback: AudienceOnClickWelfare,
        isLive: Boolean
    ) : super(activity, channelId) {
        // The getters below read these keys with !!, so a dialog built by this constructor has
        // them set.
        arguments = Bundle().apply {
            putString("stream_id", streamId)
            putString("channel_id", channelId)
            putBoolean("is_live", isLive)
        }
        givenCallback = callback
    }

    /**
     * requireActivity throws if the dialog is not attached, and the cast requires the host to be a
     * GMActivity.
     */
    private val activity: GMActivity get() = requireActivity() as GMActivity
    private val streamId: String get() = requireArguments().getString("stream_id")!!
    private val channelId: String get() = requireArguments().getString("channel_id")!!
    private val isLive: Boolean get() = requireArguments().getBoolean("is_live")

    /**
     * Not kept in the arguments, so it is lost when the system makes the dialog again.
     */
    private var givenCallback: AudienceOnClickWelfare? = null

    /** A dialog made again by the system reports to the page that holds it. */
    private val callback: AudienceOnClickWelfare
        get() = givenCallback ?: parentFragment as AudienceOnClickWelfare

    private var goodsFragment: AudienceFragment? = null
    private var couponFragment: AudienceFragment? = null

    private var showingGoods: Boolean = true

    /**
     * Uses the synthetic view references, so it can only run after onCreateView. For example,
     * switchTab(false) hides iv_goods and shows iv_coupon. It makes tv_coupon bold in the darker
     * color, and tracks the coupon tab name, the goods tab as from_tab_name and position 2.
     */
    fun switchTab(defaultGoods: Boolean) {
        showingGoods = defaultGoods
        iv_goods.visibility = if (defaultGoods) View.VISIBLE else View.GONE
        iv_coupon.visibility = if (defaultGoods) View.GONE else View.VISIBLE

        tv_goods
            .setTextColor(
                if (defaultGoods) activity.resources.getColor(R.color.c_282828)
                else activity.resources.getColor(R.color.c_666666)
            )
        tv_goods
            .typeface =
            if (defaultGoods) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

        tv_coupon
            .setTextColor(
                if (defaultGoods) activity.resources.getColor(R.color.c_666666)
                else activity.resources.getColor(R.color.c_282828)
            )
        tv_coupon
            .typeface =
            if (defaultGoods) Typeface.DEFAULT else Typeface.DEFAULT_BOLD

        // from_tab_name is always the tab opposite to tab_name, because only two tabs exist.
        trackClickTab(
            mapOf<String, Any>(
                Pair("channel_id", channelId),
                Pair("stream_id", streamId),
                Pair("sec_tab_name", ""),
                Pair("tab_type", "in_tab"),
                Pair("tab_name", (if (defaultGoods) "商品" else "美券")),
                Pair("from_tab_name", (if (defaultGoods) "美券" else "商品")),
                Pair("position", (if (defaultGoods) 1 else 2))
            )
        )
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_dismiss -> {
                dismiss()
            }
            R.id.tv_goods -> {
                // A tap on the tab already shown does nothing, so the page is not refreshed and no
                // tracking event is sent.
                if (showingGoods) return
                // Index 0 is the goods page because of the order of the list given to the adapter
                // in onCreateView.
                vp_data.currentItem = 0
                goodsFragment?.setupAdapter(true)
                switchTab(true)
            }
            R.id.tv_coupon -> {
                if (!showingGoods) return
                vp_data.currentItem = 1
                couponFragment?.setupAdapter(false)
                switchTab(false)
            }
        }
    }

    override fun onClickWelfare(gmUrl: String) {
        // The callback is resolved and called before dismiss. The getter falls back to
        // parentFragment, which is only set while the dialog is attached.
        callback.onClickWelfare(gmUrl)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each new view sends one popup-view tracking event, so a view made again is counted
        // again.
        val view = inflater.inflate(R.layout.dialog_audience, container, false)
        setPopupName("service_list")
        trackPopupView(mapOf<String, Any>(Pair("channel_id", channelId), Pair("stream_id", streamId)))
        view.findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_goods).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_coupon).setOnClickListener(this)
        // Pages that the system made again are kept under the names the pager gave them; the pager
        // shows those, so they are taken here too.
        goodsFragment = childFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_data}:0") as AudienceFragment?
        couponFragment = childFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_data}:1") as AudienceFragment?
        if (goodsFragment == null) {
            // Only the goods page gets the referrer values. requireArguments throws if
            // AudienceFragment's constructor set no arguments.
            goodsFragment = AudienceFragment(streamId, channelId, true, this, isLive)
            goodsFragment!!.requireArguments().apply {
                putString("referrer_business_id", getReferrerId())
                putString("referer_link_page_name", getRefererLink())
            }
        }
        if (couponFragment == null) {
            couponFragment =
                AudienceFragment(
                    streamId,
                    channelId,
                    false,
                    this,
                    isLive
                )
        }
        // The list order must match the tag suffixes :0 and :1 and the indices used in onClick.
        view.findViewById<CustomScrollViewPager>(R.id.vp_data).setAdapter(
            FragmentsPagerAdapter(
                childFragmentManager, listOf(
                    goodsFragment!!, couponFragment!!
                )
            )
        )
        view.findViewById<CustomScrollViewPager>(R.id.vp_data).setCurrentItem(0)
        // Reset because a new view always opens on the goods page; a stale false would make the
        // guard in onClick skip the first coupon tap.
        showingGoods = true
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** The two pages are made again with the next view. */
    override fun releaseResources() {
        goodsFragment = null
        couponFragment = null
    }

    /**
     * Implemented either by the caller of the full constructor or by the parent fragment, which
     * the callback getter casts to this type.
     */
    interface AudienceOnClickWelfare {
        fun onClickWelfare(gmUrl: String)
    }

}
