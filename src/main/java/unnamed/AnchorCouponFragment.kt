/*
 * Lists the coupons attached to one stream and channel, lets the user delete them by swiping a
 * row, and offers a select mode with two tabbed lists (tail and platform) from which coupons are
 * picked and submitted. Each list pages through the API 20 items at a time. It keeps its own
 * offset, which is copied from each non-empty response, and an offset of 0 means no page is loaded
 * yet. Picks are kept per tab as gift id strings, mirrored on each bean's selected flag, and every
 * toggle reports through the ConfirmStyleChange callback whether anything is picked. initialize
 * must run first, because it creates the id lists, adapters and API client that the other methods
 * dereference with !!.
 */
package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.selledex.live.LiveApi
import com.selledex.live.R
import com.selledex.live.bean.CouponBean
import com.selledex.live.bean.ToastBean
import com.selledex.live.player.dialog.callback.ConfirmStyleChange
import com.selledex.live.player.widget.SwipeMenuLayout
import com.selledex.networking.response.GMResponse
import com.selledex.utils.ToastUtils2
import kotlinx.android.synthetic.main.fragment_anchor_coupon.view.*

/**
 * The ids are kept in the arguments, so a fragment the system makes again has them too.
 */
class AnchorCouponFragment() : BaseFragment2() {

    // Only this constructor sets givenCallBack. After the system recreates the fragment through
    // the no-argument constructor, it stays null and callBack falls back to the parent fragment.
    constructor(
        streamId: String,
        channelId: String,
        callBack: ConfirmStyleChange
    ) : this() {
        arguments = Bundle().apply {
            putString("stream_id", streamId)
            putString("channel_id", channelId)
        }
        givenCallBack = callBack
    }

    // Read from the arguments on every access. requireArguments throws if no arguments are set,
    // and !! throws if the key is missing, so a fragment built without these keys fails on first
    // use.
    private val streamId: String get() = requireArguments().getString("stream_id")!!
    private val channelId: String get() = requireArguments().getString("channel_id")!!

    // Held only in memory and lost when the fragment is recreated, so read it through callBack
    // rather than directly.
    private var givenCallBack: ConfirmStyleChange? = null

    /** A fragment made again by the system reports to the dialog that holds it. */
    private val callBack: ConfirmStyleChange
        get() = givenCallBack ?: parentFragment as ConfirmStyleChange

    // Created in initialize; every request method dereferences it with !!, so none may run before
    // initialize.
    private var liveApi: LiveApi? = null

    // Backs the list shown outside select mode; setupAnchorList replaces it with a fresh adapter.
    private var anchorAdapter: BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder>? = null
    // Backs the platform tab, loaded with type 1.
    private var platformAdapter: BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder>? = null
    // Backs the tail tab, loaded with type 2.
    private var tailAdapter: BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder>? = null
    // Next tail offset taken from the server; refreshTabs reads 0 as no page loaded and fetches.
    private var tailOffset: Int = 0
    // Next platform offset, with the same meaning of 0 as tailOffset.
    private var platformOffset: Int = 0
    // True shows the tail tab, false the platform tab.
    private var tailTabSelected = true
    // Paging offset of the anchor list; it also drops by one after each successful delete.
    private var offset: Int = 0
    // When true, the tab bar and both pick lists show, swipe menus are disabled and row clicks
    // toggle picks. When false, row clicks do nothing.
    private var selectMode = false
    // Grows with each non-empty anchor page and loses a row on each local delete.
    private var loadedGifts: ArrayList<CouponBean.GiftsBean>? = null
    // Platform picks as gift_id strings; an id is added only when absent, so it holds no
    // duplicates.
    private var platformSelectedIds: ArrayList<String>? = null
    // Tail picks, kept under the same rules as platformSelectedIds.
    private var tailSelectedIds: ArrayList<String>? = null

    override fun loadLayoutId(): Int = R.layout.fragment_anchor_coupon

    override fun initialize() {
        mRootView.tv_tail.setOnClickListener(this)
        mRootView.tv_platform.setOnClickListener(this)
        loadedGifts = arrayListOf()
        platformSelectedIds = arrayListOf()
        tailSelectedIds = arrayListOf()
        // selectMode is still false here, so refreshSections only sets visibility and starts no
        // request; that matters because liveApi is created only on the next line.
        refreshSections()
        liveApi = RetrofitManager.getInstance().rxRetrofit.create(LiveApi::class.java)
        mRootView.rc_data_coupon.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Builds the anchor adapter and starts loading its first page at once.
        setupAnchorList()
        mRootView.rc_data_tail.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        tailAdapter = createTailAdapter()
        mRootView.rc_data_tail.adapter = tailAdapter
        // Load-more on the tail list fetches type 2 from tailOffset.
        tailAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadCoupons(2)
            }
        })

        mRootView.rc_data_platform.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        platformAdapter = createPlatformAdapter()
        mRootView.rc_data_platform.adapter = platformAdapter
        // Load-more on the platform list fetches type 1 from platformOffset.
        platformAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadCoupons(1)
            }
        })
    }

    // Any click this fragment receives ends in refreshTabs, which restyles both labels and may
    // start a fetch.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_tail -> {
                tailTabSelected = true
            }

            R.id.tv_platform -> {
                tailTabSelected = false
            }
        }
        refreshTabs()
    }

    // 主播自己的
    fun setupAnchorList() {
        // The offset is reset before the new adapter is installed, so the request below starts
        // from the first page.
        offset = 0
        anchorAdapter = createAdapter()
        mRootView.rc_data_coupon.adapter = anchorAdapter
        anchorAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadAnchorCoupons()
            }
        })

        loadAnchorCoupons()
    }

    // Type 2 loads the tail tab and any other value loads the platform tab, each from its own
    // offset, 20 items per page. The same type picks which append method or which adapter's
    // loadMoreFail runs when the reply arrives.
    private fun loadCoupons(type: Int) {

        liveApi!!.getCouponSearch(
            streamId,
            channelId,
            type,
            if (type == 2) tailOffset else platformOffset,
            20
        )
            .enqueue(object : ResponseCallback<CouponBean>(0) {
                override fun onSuccess(i: Int, couponBean: CouponBean?, response: GMResponse<CouponBean>?) {
                    if (type == 2) {
                        appendTailCoupons(couponBean)
                    } else {
                        appendPlatformCoupons(couponBean)
                    }
                }

                override fun onError(i: Int, errCode: Int, errorMessage: String) {
                    ToastUtils2.showCustomMessage(errorMessage)
                    // The offset is left unchanged on failure, so a retried load-more asks for the
                    // same page again.
                    if (type == 2) tailAdapter?.loadMoreFail() else platformAdapter?.loadMoreFail()
                }
            })
    }

    // With the offset back at 0, the next refreshTabs or load-more starts from the first page;
    // setNewData(null) empties the rows.
    private fun resetTailList() {
        tailOffset = 0
        tailAdapter?.setNewData(null)
        tailAdapter?.notifyDataSetChanged()
    }

    // Same reset as resetTailList, for the platform tab.
    private fun resetPlatformList() {
        platformOffset = 0
        platformAdapter?.setNewData(null)
        platformAdapter?.notifyDataSetChanged()
    }

    // Same reset for the anchor list; loadedGifts is not touched here.
    private fun resetAnchorList() {
        offset = 0
        anchorAdapter?.setNewData(null)
        anchorAdapter?.notifyDataSetChanged()
    }

    // Shows the active tab's list. If that tab has no page loaded (offset 0), it fetches one.
    // Otherwise it rebuilds the empty-state view from the rows already held, so switching to a tab
    // that has data never refetches.
    private fun refreshTabs() {
        mRootView.rc_data_tail.visibility = if (tailTabSelected) VISIBLE else GONE
        mRootView.rc_data_platform.visibility = if (tailTabSelected) GONE else VISIBLE

        if (tailTabSelected) {
            if (tailOffset == 0) {
                resetTailList()
                loadCoupons(2)
            } else {
                // The !! throws if the adapter is null, so this path needs initialize to have run.
                val empty = tailAdapter?.data?.size!! < 1
                val tips = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon_tail)
                if (empty) {
                    mRootView.rc_data_tail.visibility = GONE
                    tips?.let { showEmptyState(true, it) }
                } else {
                    tips?.let { showEmptyState(false, it) }
                }
            }
        } else {
            if (platformOffset == 0) {
                resetPlatformList()
                loadCoupons(1)
            } else {
                val empty = platformAdapter?.data?.size!! < 1
                val tips = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon_platform)

                if (empty) {
                    mRootView.rc_data_platform.visibility = GONE
                    tips?.let { showEmptyState(true, it) }
                } else {
                    tips?.let { showEmptyState(false, it) }
                }
            }
        }

        // The active tab label gets bold text in c_282828 and the other gets regular text in
        // c_666666.
        mRootView.tv_tail.isSelected = tailTabSelected
        mRootView.tv_platform.isSelected = !tailTabSelected
        mRootView.tv_tail.setTextColor(if (tailTabSelected) {
            context?.resources?.getColor(R.color.c_282828)!!
        } else {
            context?.resources?.getColor(R.color.c_666666)!!
        })

        mRootView.tv_tail.typeface = if (tailTabSelected) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }

        mRootView.tv_platform.setTextColor(if (!tailTabSelected) {
            context?.resources?.getColor(R.color.c_282828)!!
        } else {
            context?.resources?.getColor(R.color.c_666666)!!
        })

        mRootView.tv_platform.typeface = if (!tailTabSelected) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }
    }

    // Both pick lists are made visible here, and refreshTabs then hides the inactive one. The
    // empty-state view is hidden first and may be shown again by refreshTabs.
    private fun refreshSections() {
        mRootView.ly_tab_second.visibility = if (selectMode) VISIBLE else GONE
        mRootView.rc_data_coupon.visibility = if (selectMode) GONE else VISIBLE
        mRootView.rc_data_tail.visibility = if (selectMode) VISIBLE else GONE
        mRootView.rc_data_platform.visibility = if (selectMode) VISIBLE else GONE
        mRootView.fl_no_data.visibility = GONE

        if (selectMode) {
            refreshTabs()
        }
    }

    // Sends the delete for one gift; the caller removes the row locally without waiting for this
    // reply.
    private fun deleteCoupon2(giftId: Int, giftType: Int) {
        liveApi!!.deleteCoupon(streamId, channelId, giftId, giftType)
            .enqueue(object : ResponseCallback<String>(0) {
                override fun onSuccess(i: Int, result: String?, response: GMResponse<String>?) {
                    ToastUtils2.showCustomMessage("美券已删除")
                    // Moves the next load-more back one position to account for the removed row.
                    // For example, after a page that returned offset 20 and one delete, the next
                    // page is asked for from 19.
                    offset -= 1
                }

                override fun onError(code: Int, errCode: Int, errMsg: String) {
                    ToastUtils2.showCustomMessage(errMsg)
                }
            })
    }

    // Requests the anchor list with type 3 from the current offset, 20 per page; replies go to
    // appendAnchorCoupons.
    private fun loadAnchorCoupons() {
        liveApi!!.getCouponListAnchor(
            streamId,
            channelId,
            3,
            offset,
            20
        )
            .enqueue(object : ResponseCallback<CouponBean>(0) {
                override fun onSuccess(i: Int, couponBean: CouponBean?, response: GMResponse<CouponBean>?) {
                    appendAnchorCoupons(couponBean)
                }

                override fun onError(i: Int, errCode: Int, errorMessage: String) {
                    ToastUtils2.showCustomMessage(errorMessage)
                    anchorAdapter?.loadMoreFail()
                }
            })
    }

    // The argument becomes selectMode: true enters select mode and false leaves it. Either way the
    // tail tab becomes active, both pick lists are cleared and both tab lists are emptied with
    // offsets at 0. On entering, refreshSections then reaches refreshTabs, which fetches a fresh
    // first tail page. On leaving, the anchor list reappears with its existing rows and is not
    // reloaded.
    fun enterSelectMode(hasSelected: Boolean) {
        hasSelected.also { selectMode = it }
        tailTabSelected = true
        tailSelectedIds!!.clear()
        platformSelectedIds!!.clear()
        resetTailList()
        resetPlatformList()

        refreshSections()
    }

    private fun appendAnchorCoupons(couponBean: CouponBean?) {
        // A null reply or null gifts throws at the !!. A non-empty page is appended to both
        // loadedGifts and the adapter.
        if (couponBean!!.gifts!!.size > 0) {
            loadedGifts?.addAll(couponBean.gifts!!)
            anchorAdapter!!.addData(couponBean.gifts)

            // On later pages, offset > 0 and the load-more footer is completed. On the first page,
            // the empty state is hidden and the list is shown.
            if (offset > 0) {
                anchorAdapter!!.loadMoreComplete()
            } else {
                val tips = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon)
                tips?.let { showEmptyState(false, it) }
                mRootView.rc_data_coupon.visibility = VISIBLE
            }
            // The next request continues from the server's offset rather than a local count; a
            // first page answered with offset 20 makes the next call ask from 20.
            offset = couponBean.offset
        } else {
            // An empty reply shows the empty state only when the adapter holds no rows.
            val empty: Boolean = anchorAdapter?.data?.size!! < 1
            val tips = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon)
            if (empty) {
                tips?.let { showEmptyState(true, it) }
                mRootView.rc_data_coupon.visibility = GONE
            } else {
                // loadMoreEnd(true) stops further load-more calls and hides the end footer instead
                // of showing a no-more-data row.
                anchorAdapter!!.loadMoreEnd(true)
            }
        }
    }

    // Same flow as appendAnchorCoupons for the tail tab, except that loadedGifts is not updated.
    private fun appendTailCoupons(couponBean: CouponBean?) {
        if (couponBean!!.gifts!!.size > 0) {
            tailAdapter!!.addData(couponBean.gifts)
            if (tailOffset > 0) {
                tailAdapter!!.loadMoreComplete()
            } else {
                mRootView.rc_data_tail.visibility = VISIBLE
                val tips = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon_tail)
                tips?.let { showEmptyState(false, it) }
            }
            tailOffset = couponBean.offset
        } else {
            val empty: Boolean = tailAdapter?.data?.size!! < 1
            if (empty) {
                mRootView.rc_data_tail.visibility = GONE
                val tips = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon_tail)
                tips?.let { showEmptyState(true, it) }
            } else {
                tailAdapter!!.loadMoreEnd(true)
            }
        }
    }

    // Same flow for the platform tab, using platformOffset and the platform empty-state text.
    private fun appendPlatformCoupons(couponBean: CouponBean?) {
        if (couponBean!!.gifts!!.size > 0) {
            platformAdapter!!.addData(couponBean.gifts)
            if (platformOffset > 0) {
                platformAdapter!!.loadMoreComplete()
            } else {
                mRootView.rc_data_platform.visibility = VISIBLE
                val tips = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon_platform)
                tips?.let { showEmptyState(false, it) }
            }
            platformOffset = couponBean.offset
        } else {
            val empty: Boolean = platformAdapter?.data?.size!! < 1
            val tips = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon_platform)

            if (empty) {
                tips?.let { showEmptyState(true, it) }
                mRootView.rc_data_platform.visibility = GONE
            } else {
                platformAdapter!!.loadMoreEnd(true)
            }
        }
    }

    // Every bind reapplies swipe, the pick icon, the enabled state and the nested detail list from
    // the bean, because recycled views keep whatever the previous row set.
    private fun createPlatformAdapter(): BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder> {
        return object : BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder>(R.layout.item_coupon_platform, null) {

            override fun convert(helper: BaseViewHolder, bean: CouponBean.GiftsBean) {
                // Sets the row height to wrap its content, so it follows the detail list when that
                // list is expanded.
                helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (helper.itemView as SwipeMenuLayout).setLeftSwipe(true).setSwipeEnable(!selectMode)

                // Clicks only act in select mode. A click toggles the gift id in
                // platformSelectedIds and the bean's selected flag together, then repaints the
                // icon directly without rebinding the row.
                helper.getView<RelativeLayout>(R.id.rl_root_view).setOnClickListener {
                    if (selectMode) {
                        if (platformSelectedIds!!.contains(bean.gift_id.toString())) {
                            platformSelectedIds!!.remove(bean.gift_id.toString())
                            bean.selected = false
                        } else {
                            platformSelectedIds!!.add(bean.gift_id.toString())
                            bean.selected = true
                        }
                        // This reports whether either tab's selection is non-empty.
                        callBack.onListenerDataChange(platformSelectedIds!!.size > 0 || tailSelectedIds!!.size > 0)

                        helper.getView<View>(R.id.iv_select)
                            .setBackgroundResource(
                                    if (bean.selected)
                                        R.drawable.icon_select_welfare
                                    else
                                        R.drawable.icon_unselect_welfare
                            )
                    }
                }

                helper.setText(R.id.tv_description, bean.threshold_desc)
                helper.setText(R.id.tv_money, bean.expense)
                helper.setText(R.id.tv_gift_name, bean.gift_name)
                helper.setText(R.id.tv_desc, bean.desc)
                helper.setGone(R.id.tv_desc, !TextUtils.isEmpty(bean.desc))
                helper.getView<ImageView>(R.id.iv_select).visibility = if (selectMode) VISIBLE else GONE

                // Rows with has_added show the gray icon whatever their selected flag.
                if (bean.has_added) {
                    helper.getView<ImageView>(R.id.iv_select).setBackgroundResource(R.drawable.icon_gray_welfare)
                } else {
                    helper.getView<ImageView>(R.id.iv_select).setBackgroundResource(
                            if (selectMode && bean.selected) R.drawable.icon_select_welfare else R.drawable.icon_unselect_welfare
                    )
                }

                // These lines run after setOnClickListener, which makes the view clickable, so
                // they take effect. A disabled view ignores clicks, so added rows cannot be
                // toggled.
                helper.getView<RelativeLayout>(R.id.rl_root_view).isClickable = !bean.has_added

                helper.getView<RelativeLayout>(R.id.rl_root_view).isEnabled = !bean.has_added

                // 是否展开优惠详情
                // 获取子具体信息
                val recyclerViewMore = helper.getView<RecyclerView>(R.id.rc_coupon_more)

                // A new layout manager and detail adapter are made on every bind and filled from
                // this bean, so a recycled row never shows another bean's details.
                recyclerViewMore.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                val couponsInfoAdapter = createCouponsInfoAdapter()
                recyclerViewMore.adapter = couponsInfoAdapter

                addCouponsInfo(bean, couponsInfoAdapter)

                helper.getView<ImageView>(R.id.iv_more).isSelected = bean.selectedMore
                helper.getView<RecyclerView>(R.id.rc_coupon_more).visibility =
                        if (bean.selectedMore) View.VISIBLE else View.GONE

                // Flips the expanded flag on the bean and rebinds only this row, which redraws the
                // arrow state and the detail list's visibility.
                helper.getView<ImageView>(R.id.iv_more).setOnClickListener {
                    bean.selectedMore = !bean.selectedMore
                    platformAdapter?.notifyItemChanged(helper.adapterPosition)
                }
                // Amounts of up to 4 characters use 35 sp text and longer ones use 24 sp: "199"
                // gets 35 and "12345" gets 24.
                helper.getView<TextView>(R.id.tv_money).textSize = when (bean.expense.length) {
                    in 0..4 -> {
                        35f
                    }
                    else -> {
                        24f
                    }
                }
            }
        }
    }

    // Applies the same pick and has_added rules as the platform adapter, but against
    // tailSelectedIds and without the height reset or the expandable detail list.
    private fun createTailAdapter(): BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder> {

        return object : BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder>(R.layout.item_coupon_tail, null) {

            override fun convert(helper: BaseViewHolder, bean: CouponBean.GiftsBean) {
                (helper.itemView as SwipeMenuLayout).setLeftSwipe(true).setSwipeEnable(!selectMode)

                helper.getView<RelativeLayout>(R.id.rl_root_view).setOnClickListener {
                    if (selectMode) {
                        if (tailSelectedIds!!.contains(bean.gift_id.toString())) {
                            tailSelectedIds!!.remove(bean.gift_id.toString())
                            bean.selected = false
                        } else {
                            tailSelectedIds!!.add(bean.gift_id.toString())
                            bean.selected = true
                        }
                        // Reports true when either tab holds a pick, so the holder sees the
                        // combined state.
                        callBack.onListenerDataChange(tailSelectedIds!!.size > 0 || platformSelectedIds!!.size > 0)
                        helper.getView<View>(R.id.iv_select)
                            .setBackgroundResource(
                                    if (bean.selected)
                                        R.drawable.icon_select_welfare
                                else
                                    R.drawable.icon_unselect_welfare)
                    }
                }

                helper.setText(R.id.tv_description, bean.threshold_desc)
                helper.setText(R.id.tv_money, bean.expense)
                helper.setText(R.id.tv_doctor_name, bean.gift_name)
                helper.setText(R.id.tv_doctor_coupon_use_desc, bean.doctor_coupon_use_desc)
                helper.setText(R.id.tv_valid_period, bean.valid_period)
                helper.getView<ImageView>(R.id.iv_select).visibility = if (selectMode) VISIBLE else GONE

                if (bean.has_added) {
                    helper.getView<ImageView>(R.id.iv_select).setBackgroundResource(R.drawable.icon_gray_welfare)
                } else {
                    helper.getView<ImageView>(R.id.iv_select).setBackgroundResource(
                        if (selectMode && bean.selected) R.drawable.icon_select_welfare else R.drawable.icon_unselect_welfare)
                }

                helper.getView<RelativeLayout>(R.id.rl_root_view).isClickable = !bean.has_added

                helper.getView<RelativeLayout>(R.id.rl_root_view).isEnabled = !bean.has_added
                // Uses the same length rule as the platform rows: up to 4 characters gives 35 sp,
                // otherwise 24 sp.
                helper.getView<TextView>(R.id.tv_money).textSize = when (bean.expense.length) {
                    in 0..4 -> {
                        35f
                    }
                    else -> {
                        24f
                    }
                }
            }
        }
    }

    // The message is set even when the view is being hidden, so callers pass the tab's own text in
    // both cases.
    private fun showEmptyState(visible: Boolean, msg: String) {
        mRootView.fl_no_data.visibility = if (visible) VISIBLE else GONE
        mRootView.tv_empty_text.text = msg
    }

    // Sends both pick lists as comma-joined strings; for example, platform ids 12 and 34 with no
    // tail ids give "12,34" and "". On error it only shows the message, so select mode and the
    // picks stay as they were.
    fun submitCoupons() {
        liveApi!!.addCoupon(
            platformSelectedIds!!.joinToString(","),
            tailSelectedIds!!.joinToString(","),
            channelId,
            streamId
        )
            .enqueue(object : ResponseCallback<ToastBean>(0) {
                override fun onSuccess(i: Int, toastBean: ToastBean?, response: GMResponse<ToastBean>?) {
                    // A null reply or a null toast shows an empty message.
                    ToastUtils2.showCustomMessage(toastBean?.toast ?: "")

                    // 清理界面数据
                    selectMode = false
                    // selectMode was cleared just before, so this hides the pick lists and shows
                    // the anchor list. The reset must come before the load so the reply fills an
                    // empty list from offset 0.
                    refreshSections()
                    resetAnchorList()
                    loadAnchorCoupons()
                }

                override fun onError(code: Int, errCode: Int, errMsg: String) {
                    ToastUtils2.showCustomMessage(errMsg)
                }
            })
    }

    // Row layout follows gift_type through GiftTypeResolver, with 2 using the tail row and 1 the
    // platform row. convert binds fields per type and then the parts both types share.
    private fun createAdapter(): BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder> {

        return object : BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder>(null) {

            init {
                // The delegate is set in init so it is in place before any row is created.
                multiTypeDelegate = GiftTypeResolver()
                multiTypeDelegate.registerItemType(2, R.layout.item_coupon_tail)
                    .registerItemType(1, R.layout.item_coupon_platform)
            }

            override fun convert(helper: BaseViewHolder, bean: CouponBean.GiftsBean) {

                // Type 2 rows get plain text fields, while type 1 rows also get the expandable
                // detail list, as in the platform adapter.
                when (helper.itemViewType) {
                    2 -> {
                        helper.setText(R.id.tv_description, bean.threshold_desc)
                        helper.setText(R.id.tv_money, bean.expense)
                        helper.setText(R.id.tv_doctor_name, bean.gift_name)
                        helper.setText(R.id.tv_doctor_coupon_use_desc, bean.doctor_coupon_use_desc)
                        helper.setText(R.id.tv_valid_period, bean.valid_period)
                    }
                    1 -> {
                        helper.setText(R.id.tv_description, bean.threshold_desc)
                        helper.setText(R.id.tv_money, bean.expense)
                        helper.setText(R.id.tv_gift_name, bean.gift_name)
                        helper.setText(R.id.tv_desc, bean.desc)
                        helper.setGone(R.id.tv_desc, !TextUtils.isEmpty(bean.desc))

                        // 是否展开优惠详情
                        // 获取子具体信息
                        val recyclerViewMore = helper.getView<RecyclerView>(R.id.rc_coupon_more)

                        recyclerViewMore.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        val couponsInfoAdapter = createCouponsInfoAdapter()
                        recyclerViewMore.adapter = couponsInfoAdapter

                        addCouponsInfo(bean, couponsInfoAdapter)

                        helper.getView<ImageView>(R.id.iv_more).isSelected = bean.selectedMore
                        helper.getView<RecyclerView>(R.id.rc_coupon_more).visibility =
                                if (bean.selectedMore) View.VISIBLE else View.GONE

                        helper.getView<ImageView>(R.id.iv_more).setOnClickListener {
                            bean.selectedMore = !bean.selectedMore
                            anchorAdapter?.notifyItemChanged(helper.adapterPosition)
                        }
                    }
                }

                helper.getView<TextView>(R.id.tv_money).textSize = when (bean.expense.length) {
                    in 0..4 -> {
                        35f
                    }
                    else -> {
                        24f
                    }
                }

                (helper.itemView as SwipeMenuLayout).setLeftSwipe(true).setSwipeEnable(!selectMode)

                // The pick icon is shown in select mode, but this adapter sets no pick handler on
                // the row.
                helper.getView<ImageView>(R.id.iv_select).visibility = if (selectMode) View.VISIBLE else View.GONE

                // Delete only acts outside select mode. The swipe menu closes, the request is
                // sent, and the row is removed from loadedGifts and the adapter at once, without
                // waiting for the reply.
                helper.getView<View>(R.id.btnDelete).setOnClickListener {
                    if (!selectMode) {
                        (helper.itemView as SwipeMenuLayout).smoothClose()

                        deleteCoupon2(bean.gift_id, bean.gift_type)
                        // Both removals read adapterPosition before notifyDataSetChanged runs, so
                        // they use the same index.
                        loadedGifts?.removeAt(helper.adapterPosition)
                        anchorAdapter?.data?.removeAt(helper.adapterPosition)
                        anchorAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 按美券类型区分布局
     */
    private class GiftTypeResolver: MultiTypeDelegate<CouponBean.GiftsBean>() {

        /**
         * 决定Item类型
         */
        override fun getItemType(data: CouponBean.GiftsBean?): Int {
            // The gift_type value is used directly as the view type, which the adapter maps to a
            // layout; a null item throws at the !!.
            return data!!.gift_type
        }
    }

    /**
     * 美券适配器
     */
    class CouponsInfoAdapter(layoutId: Int, list: MutableList<CouponBean.GiftsBean.CouponsInfoBean>?) :
        BaseQuickAdapter<CouponBean.GiftsBean.CouponsInfoBean, BaseViewHolder>(layoutId, list) {

        /**
         * Binds only the description and valid time of one detail entry.
         */
        override fun convert(helper: BaseViewHolder, couponsInfo: CouponBean.GiftsBean.CouponsInfoBean) {
            helper.setText(R.id.tv_description, couponsInfo.desc)
            helper.setText(R.id.tv_time, couponsInfo.valid_time)
        }
    }

    private fun createCouponsInfoAdapter() : BaseQuickAdapter<CouponBean.GiftsBean.CouponsInfoBean, BaseViewHolder> {
        // Returns a fresh adapter with an empty list on every call, one per bound row.
        return CouponsInfoAdapter(R.layout.item_coupon_platform_more, null)
    }

    private fun addCouponsInfo(
        bean: CouponBean.GiftsBean,
        couponsInfoAdapter: BaseQuickAdapter<CouponBean.GiftsBean.CouponsInfoBean, BaseViewHolder>?
    ) {
        // The !! throws if coupons_info is null; an empty list adds nothing and leaves the detail
        // list empty.
        if (bean.coupons_info!!.size > 0) {
            couponsInfoAdapter!!.addData(bean.coupons_info)
        }
    }

}
