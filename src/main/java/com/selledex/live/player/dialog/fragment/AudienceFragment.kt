/*
 * Shows a live stream's goods or coupons as a paged list inside a dialog and reports taps back to
 * that dialog. initialize builds the image options, the API client and the tracking helper, then
 * setupAdapter picks one adapter and asks for the first page. Each reply goes to showWelfareList
 * or showCoupons, which append rows, move the page offset on and switch between the list and the
 * empty view. Scrolling to the end of the list triggers the same load method again with the stored
 * offset. Row taps send tracking events, and they either pass a URL to the callback or claim a
 * coupon and refresh that row.
 */
package com.selledex.live.player.dialog.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.live.BaseActivity
import com.selledex.live.LiveApi
import com.selledex.live.R
import com.selledex.live.bean.CouponBean
import com.selledex.live.bean.ToastBean
import com.selledex.live.bean.WelfareSearch
import com.selledex.live.bean.WelfareSearchBean
import com.selledex.common.statistics.presise.PreciseStatisticsHelper
import com.selledex.live.view.MultiBayBtnLayout
import com.selledex.networking.response.GMResponse
import com.selledex.utils.ToastUtils2
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer

import kotlinx.android.synthetic.main.fragment_audience.view.*

import unnamed.AppUtils
import unnamed.BaseFragment2
import unnamed.DensityUtils
import unnamed.ResponseCallback
import unnamed.RestClient

/**
 * Shows either the goods list (isGoods) or the coupon list in one RecyclerView. isLive picks the
 * anchor or the audience coupon endpoint, and the ids are sent with every request and tracking
 * event. The ids and flags are kept in the arguments, so a fragment the system makes again has
 * them too.
 */
class AudienceFragment() : BaseFragment2() {

    /**
     * Use this constructor when the fragment is first created. The ids and flags go into the
     * arguments bundle, but the callback is kept only in a field, because an interface object
     * cannot be put in a Bundle.
     */
    constructor(
        streamId: String,
        channelId: String,
        isGoods: Boolean,
        callback: AudienceOnClickWelfareFragment,
        isLive: Boolean
    ) : this() {
        arguments = Bundle().apply {
            putString("stream_id", streamId)
            putString("channel_id", channelId)
            putBoolean("is_goods", isGoods)
            putBoolean("is_live", isLive)
        }
        // After the system recreates the fragment this field is null, so the callback getter falls
        // back to the parent fragment.
        givenCallback = callback
    }

    /**
     * Each getter reads the arguments on every call. A fragment made through the no-argument
     * constructor without arguments throws here: requireArguments fails, and a missing string
     * fails at the !!.
     */
    private val streamId: String get() = requireArguments().getString("stream_id")!!
    private val channelId: String get() = requireArguments().getString("channel_id")!!
    private val isGoods: Boolean get() = requireArguments().getBoolean("is_goods")
    private val isLive: Boolean get() = requireArguments().getBoolean("is_live")

    private var givenCallback: AudienceOnClickWelfareFragment? = null

    /** A fragment made again by the system reports to the dialog that holds it. */
    private val callback: AudienceOnClickWelfareFragment
        get() = givenCallback ?: parentFragment as AudienceOnClickWelfareFragment

    /**
     * liveApi is null until initialize runs. Every load method dereferences it with !!, so no
     * request can start before initialize.
     */
    private var liveApi: LiveApi? = null
    /**
     * Both offsets start at 0, which marks the first page: errors then show the empty view, and
     * results replace it. After each non-empty page the offset becomes the server's returned
     * offset. For example, if the first reply carries offset 20, the next request sends 20 and a
     * failure calls loadMoreFail.
     */
    private var welfareOffset: Int = 0
    private var couponOffset: Int = 0

    /**
     * setupAdapter creates only the adapter that matches its isGoods argument, so the other one
     * can still be null.
     */
    private var welfareAdapter: BaseQuickAdapter<WelfareSearchBean, BaseViewHolder>? = null
    private var couponAdapter: BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder>? = null

    /**
     * The order of these steps matters. imageOptions must exist before the goods rows bind.
     * statisticsHelper is set only after setupAdapter has queued the first request, and
     * showWelfareList relies on the reply being handled later, once the helper is set.
     */
    override fun initialize() {
        // Corners are rounded by 8 pixels, and RGB_565 stores each pixel in 2 bytes with no alpha
        // channel.
        imageOptions = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(RoundedBitmapDisplayer(8))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()
        liveApi = RestClient.getInstance().getRxRetrofit().create(LiveApi::class.java)
        mRootView.rc_data.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        setupAdapter(isGoods)
        // The host activity must be a BaseActivity, or these casts throw. The copied fields are
        // the page context that trackButtonClick and trackCardClick use.
        this.BUSINESS_ID = (activity as BaseActivity).BUSINESS_ID
        this.PAGE_NAME = (activity as BaseActivity).PAGE_NAME
        this.REFERER_LINK = (activity as BaseActivity).REFERER_LINK
        this.REFERRER = (activity as BaseActivity).REFERRER
        this.REFERRER_ID = (activity as BaseActivity).REFERRER_ID
        statisticsHelper = PreciseStatisticsHelper(this)
        statisticsHelper.attachRecyclerView(mRootView.rc_data)
    }

    /**
     * Used by the multi-buy buttons. It builds a service-card payload with a fixed tab name and
     * sends it as a button click, with no list position.
     */
    fun trackServiceClick(button_name: String, item_id: Int, service_item_id: Int) {
        val params = HashMap<String, Any?>()
        params["channel_id"] = channelId
        params["card_type"] = "card"
        params["card_content_type"] = "service"
        params["in_page_pos"] = "service_list"
        params["card_id"] = item_id
        params["transaction_type"] = -1
        params["tab_name"] = "商品"
        params["stream_id"] = streamId
        params["service_item_id"] = service_item_id
        trackButtonClick(button_name, params)
    }

    /**
     * Sends the same payload as trackServiceClick plus the row's layout position, but as a card
     * click rather than a button click.
     */
    fun trackServiceClickWithPosition(button_name: String, item_id: Int, service_item_id: Int, position: Int) {
        val params = HashMap<String, Any?>()
        params["channel_id"] = channelId
        params["card_type"] = "card"
        params["card_content_type"] = "service"
        params["in_page_pos"] = "service_list"
        params["card_id"] = item_id
        params["transaction_type"] = -1
        params["tab_name"] = "商品"
        params["stream_id"] = streamId
        params["position"] = position
        params["service_item_id"] = service_item_id
        trackCardClick(button_name, params)
    }

    /**
     * Both offsets reset to 0 on every call, so calling this again restarts paging from the first
     * page on a new adapter. Only the adapter for the chosen mode is replaced.
     */
    fun setupAdapter(isGoods: Boolean) {
        welfareOffset = 0
        couponOffset = 0
        if (isGoods) {
            welfareAdapter = createAdapter()
            mRootView.rc_data.adapter = welfareAdapter
            // The adapter calls this when the user scrolls to the end of the list, and each call
            // fetches the next page from the current welfareOffset.
            welfareAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadWelfareList()
                }
            })
        } else {
            couponAdapter = createCouponAdapter()
            mRootView.rc_data.adapter = couponAdapter
            couponAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadCouponList()
                }
            })
        }
        // The first page is requested right away, with the offset that was just reset to 0.
        if (isGoods) {
            welfareAdapter?.data?.clear()
            loadWelfareList()
        } else {
            couponAdapter?.data?.clear()
            loadCouponList()
        }
    }

    /**
     * Anchor and audience requests take the same arguments and share couponOffset. Only the
     * endpoint depends on isLive.
     */
    private fun loadCouponList() {
        val call = if (isLive) {
            liveApi!!.getCouponListAnchor(streamId, channelId, 3, couponOffset, 20)
        } else {
            liveApi!!.getCouponListAudience(streamId, channelId, 3, couponOffset, 20)
        }
        // Successful replies go to showCoupons, which decides between appending rows, showing the
        // empty view and ending paging.
        call.enqueue(object : ResponseCallback<CouponBean>(0) {
            override fun onSuccess(status: Int, bean: CouponBean?, rawResult: GMResponse<CouponBean?>?) {
                showCoupons(bean)
            }

            // On failure the error is shown. A failed first page shows the empty view, and a
            // failed later page fails the load-more footer.
            override fun onError(status: Int, errCode: Int, errorMessage: String) {
                ToastUtils2.showCustomMessage(errorMessage)
                if (couponOffset > 0) {
                    couponAdapter!!.loadMoreFail()
                } else {
                    showEmptyView(true)
                }
            }
        })
    }

    /**
     * Goods always use the audience endpoint, whatever isLive is. Errors follow the same offset
     * rule as coupons, but the toast comes after the view change.
     */
    private fun loadWelfareList() {
        liveApi!!.getWelfareListAudience(streamId, channelId, welfareOffset, 20).enqueue(object : ResponseCallback<WelfareSearch>(0) {
            override fun onSuccess(status: Int, search: WelfareSearch?, rawResult: GMResponse<WelfareSearch?>?) {
                showWelfareList(search)
            }

            override fun onError(status: Int, errCode: Int, errorMessage: String) {
                if (welfareOffset > 0) {
                    welfareAdapter!!.loadMoreFail()
                } else {
                    showEmptyView(true)
                }
                ToastUtils2.showCustomMessage(errorMessage)
            }
        })
    }

    /**
     * A non-empty page is appended. On the first page the empty view is hidden, and on later pages
     * the load-more footer is completed. An empty page shows the coupon empty text only while the
     * list has no rows; otherwise it ends paging. Example: the first reply has 5 gifts and offset
     * 5, so the list shows and the next load sends 5. If that reply is empty, loadMoreEnd runs. A
     * null body throws at bean!!.
     */
    private fun showCoupons(bean: CouponBean?) {
        if (bean!!.gifts.size > 0) {
            couponAdapter!!.addData(bean.gifts)
            if (couponOffset > 0) {
                couponAdapter!!.loadMoreComplete()
            } else {
                showEmptyView(false)
            }
            // The next offset comes from the reply, not from counting the rows received.
            couponOffset = bean.offset
        } else {
            if (couponAdapter?.data!!.size < 1) {
                mRootView.tv_empty_text.text = context?.resources?.getString(R.string.dialog_text_tips_no_data_coupon)
                showEmptyView(true)
            } else {
                couponAdapter!!.loadMoreEnd(true)
            }
        }
    }

    private lateinit var statisticsHelper: PreciseStatisticsHelper
    private var imageOptions: DisplayImageOptions? = null

    /**
     * Works like showCoupons, with one addition: each new page of services is also handed to
     * statisticsHelper with the RecyclerView. The empty text here is the general no-data string.
     */
    private fun showWelfareList(search: WelfareSearch?) {
        if (search!!.services.size > 0) {
            welfareAdapter!!.addData(search.services)
            statisticsHelper.addData(mRootView.rc_data, search.services)
            if (welfareOffset > 0) {
                welfareAdapter!!.loadMoreComplete()
            } else {
                showEmptyView(false)
            }
            welfareOffset = search.offset
        } else { // empty
            if (welfareAdapter?.data!!.size < 1) {
                mRootView.tv_empty_text.text = context?.resources?.getString(R.string.dialog_text_tips_no_data)
                showEmptyView(true)
            } else {
                welfareAdapter!!.loadMoreEnd(true)
            }
        }
    }

    /**
     * Exactly one of the list and the empty placeholder is visible at any time.
     */
    private fun showEmptyView(isShow: Boolean) {
        mRootView.rc_data.visibility = if (isShow) View.GONE else View.VISIBLE
        mRootView.fl_no_data.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun loadLayoutId(): Int {
        return R.layout.fragment_audience
    }

    /**
     * Every goods row uses one layout. A tap on the whole row and a tap on the detail button both
     * run the same tracking and navigation.
     */
    private fun createAdapter(): BaseQuickAdapter<WelfareSearchBean, BaseViewHolder> {
        return object : BaseQuickAdapter<WelfareSearchBean, BaseViewHolder>(R.layout.item_welfare_audience, null) {

            override fun convert(helper: BaseViewHolder, bean: WelfareSearchBean) {
                // Listeners are set again on every bind because view holders are reused, so each
                // one captures the bean being shown now. The position is read when the tap
                // happens.
                helper.getView<RelativeLayout>(R.id.rl_root_view).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        trackServiceClickWithPosition("", bean.service_id, bean.service_item_id, helper.layoutPosition)
                        if(!TextUtils.isEmpty(bean.gm_url)){
                            callback.onClickWelfare(bean.gm_url)
                        }
                    }
                })
                helper.getView<TextView>(R.id.tv_to_detail).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        trackServiceClickWithPosition("", bean.service_id, bean.service_item_id, helper.layoutPosition)
                        if(!TextUtils.isEmpty(bean.gm_url)){
                            callback.onClickWelfare(bean.gm_url)
                        }
                    }
                })
                // promotion type 5 shows the multi-buy buttons instead of the description box
                if (bean.promotion_type != 5) {
                    helper.getView<MultiBayBtnLayout>(R.id.item_welfare_audience_layout_multi_bay).visibility = View.GONE
                    helper.getView<ConstraintLayout>(R.id.view_welfare_des_box_cl).visibility = View.VISIBLE

                    ImageLoader.getInstance().displayImage(bean.activity_image_url, helper.getView<View>(R.id.iv_operate_tag) as ImageView)
                    if (TextUtils.isEmpty(bean.discount_desc)) {
                        helper.getView<TextView>(R.id.view_welfare_discount_desc_tv).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.view_welfare_discount_desc_tv).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.view_welfare_discount_desc_tv).text = bean.discount_desc
                    }
                    helper.setText(R.id.tv_price, bean.display_price)
                    helper.setText(R.id.tv_sell_num_desc, "销量" + bean.sell_num_desc)
                } else {
                    helper.getView<MultiBayBtnLayout>(R.id.item_welfare_audience_layout_multi_bay).visibility = View.VISIBLE
                    helper.getView<ConstraintLayout>(R.id.view_welfare_des_box_cl).visibility = View.GONE
                    // The chained calls configure the multi-buy layout and bind the over_buy data,
                    // then set the listener for the one-buy and multi-buy buttons.
                    helper.getView<MultiBayBtnLayout>(R.id.item_welfare_audience_layout_multi_bay)
                        .setLayoutType(0)
                        .bindBean(bean.over_buy)
                        .onMultiBayBtnListener = object : MultiBayBtnLayout.OnMultiBayBtnListener {
                            override fun onOnceClick() {
                                trackServiceClick("one", bean.service_id, bean.service_item_id)
                                // A tap navigates only when the settlement URL is non-empty and
                                // redirectToLoginIfNeeded returns false. When that call returns
                                // true, the tracking event is still sent but nothing else happens.
                                if (!TextUtils.isEmpty(bean.over_buy.single_settlement_url) && !AppUtils.redirectToLoginIfNeeded(activity)) {
                                    callback.onClickWelfare(bean.over_buy.single_settlement_url)
                                }
                            }

                            override fun onOverCLick() {
                                trackServiceClick("more", bean.service_id, bean.service_item_id)
                                if (!TextUtils.isEmpty(bean.over_buy.group_settlement_url) && !AppUtils.redirectToLoginIfNeeded(activity)) {
                                    callback.onClickWelfare(bean.over_buy.group_settlement_url)
                                }
                            }
                        }
                }
                // These fields are bound for both row kinds. setGone shows a view when its flag is
                // true, so a marked row shows tv_mark and an unmarked row shows tv_order.
                helper.setText(R.id.tv_title, bean.service_name)
                helper.setText(R.id.tv_order, bean.order ?: "")
                helper.setGone(R.id.tv_order, !bean.is_marked)
                helper.setGone(R.id.tv_mark, bean.is_marked)
                ImageLoader.getInstance().displayImage(bean.service_image, helper.getView<View>(R.id.iv_portrait) as ImageView, imageOptions)
                helper.setText(R.id.tv_hospital_name, bean.hospital_name)
                helper.setText(R.id.tv_distance, bean.distance)
            }
        }
    }

    /**
     * Coupon rows use several view types. CouponTypeDelegate returns gift_type as the view type:
     * type 1 uses the platform layout and type 2 uses the tail layout.
     */
    private fun createCouponAdapter(): BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder> {
        val adapter = object : BaseQuickAdapter<CouponBean.GiftsBean, BaseViewHolder>(null) {
            init {
                multiTypeDelegate = CouponTypeDelegate()
                multiTypeDelegate.registerItemType(2, R.layout.item_coupon_tail_audience)
                    .registerItemType(1, R.layout.item_coupon_platform_audience)
            }

            override fun convert(helper: BaseViewHolder, bean: CouponBean.GiftsBean) {
                when (helper.itemViewType) {
                    1 -> {
                        helper.setText(R.id.tv_description, bean.threshold_desc)
                        helper.setText(R.id.tv_money, bean.expense)
                        helper.setText(R.id.tv_gift_name, bean.gift_name)
                        helper.setText(R.id.tv_desc, bean.desc)
                        helper.setGone(R.id.tv_desc, !TextUtils.isEmpty(bean.desc))

                        // Each bind builds a new inner adapter and fills it from coupons_info, so
                        // rebinding the row does not repeat entries.
                        helper.getView<RecyclerView>(R.id.rc_coupon_more).layoutManager =
                            LinearLayoutManager(this@AudienceFragment.context, RecyclerView.VERTICAL, false)
                        val adpter = createCouponMoreAdapter()
                        helper.getView<RecyclerView>(R.id.rc_coupon_more).adapter = adpter
                        addCouponsInfo(bean, adpter)
                        // The expanded state lives on the bean, so it survives view recycling. A
                        // tap flips it and rebinds just that row, which shows or hides the inner
                        // list.
                        helper.getView<ImageView>(R.id.iv_more).isSelected = bean.selectedMore
                        helper.getView<RecyclerView>(R.id.rc_coupon_more).visibility = if (bean.selectedMore) View.VISIBLE else View.GONE
                        helper.getView<ImageView>(R.id.iv_more).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                bean.selectedMore = !bean.selectedMore
                                couponAdapter?.notifyItemChanged(helper.adapterPosition)

                            }
                        })
                    }
                    2 -> {
                        helper.setText(R.id.tv_description, bean.threshold_desc)
                        helper.setText(R.id.tv_money, bean.expense)
                        helper.setText(R.id.tv_doctor_name, bean.gift_name)
                        helper.setText(R.id.tv_doctor_coupon_use_desc, bean.doctor_coupon_use_desc)
                        helper.setText(R.id.tv_valid_period, bean.valid_period)
                    }
                }
                // The amount text gets smaller once it is longer than 4 characters. For example,
                // "1000" shows at 35 and "12000" at 24, in sp units.
                if (bean.expense.length > 4){
                    helper.getView<TextView>(R.id.tv_money).textSize = 24f
                }else{
                    helper.getView<TextView>(R.id.tv_money).textSize = 35f
                }

                // The amount and its currency sign use c_CCCCCC when no gift is left and c_FF7690
                // otherwise.
                helper.getView<TextView>(R.id.tv_money).setTextColor(if (!bean.has_gift_left)this@AudienceFragment.activity?.resources!!.getColor(R.color.c_CCCCCC) else this@AudienceFragment.activity?.resources!!.getColor(R.color.c_FF7690))
                helper.getView<TextView>(R.id.tv_money_logo).setTextColor(if (!bean.has_gift_left)this@AudienceFragment.activity?.resources!!.getColor(R.color.c_CCCCCC) else this@AudienceFragment.activity?.resources!!.getColor(R.color.c_FF7690))

                // The claim button's parent must be a RelativeLayout, or this cast throws. The
                // button is 64dp wide and 22dp tall while gifts remain, 56dp tall once none are
                // left.
                val params: RelativeLayout.LayoutParams = helper.getView<ImageView>(R.id.iv_get).layoutParams as RelativeLayout.LayoutParams
                params.width = DensityUtils.dp2px(64f)

                if (bean.has_gift_left){
                    params.height = DensityUtils.dp2px(22f)
                } else {
                    params.height = DensityUtils.dp2px(56f)
                }
                helper.getView<ImageView>(R.id.iv_get).layoutParams = params
                // Selected, clickable and enabled all follow has_gift_left, so the button of a
                // used-up coupon ignores taps.
                helper.getView<ImageView>(R.id.iv_get).isSelected = bean.has_gift_left
                helper.getView<ImageView>(R.id.iv_get).isClickable = bean.has_gift_left
                helper.getView<ImageView>(R.id.iv_get).isEnabled = bean.has_gift_left
                helper.getView<ImageView>(R.id.iv_get).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // A tap that needs login only redirects. Otherwise the tracking event is
                        // sent and then the claim request.
                        if (AppUtils.redirectToLoginIfNeeded(activity)) {
                            return
                        }
                        requestCoupon(bean.gift_type, bean.gift_id, 1)
                        receiveCoupon(bean, helper.adapterPosition)
                    }

                })
            }
        }
        return adapter
    }

    private fun createCouponMoreAdapter(): BaseQuickAdapter<CouponBean.GiftsBean.CouponsInfoBean, BaseViewHolder> {
        return CouponsInfoAdapter(R.layout.item_coupon_platform_more, null)
    }

    /**
     * Copies the coupon's sub-entries into the given inner adapter. An empty list adds nothing.
     */
    private fun addCouponsInfo(bean: CouponBean.GiftsBean?, adapter: BaseQuickAdapter<CouponBean.GiftsBean.CouponsInfoBean, BaseViewHolder>?) {
        if (bean!!.coupons_info.size > 0) {
            adapter!!.addData(bean.coupons_info)
        }
    }

    /**
     * Only sends a tracking event and makes no network call. Its one caller always passes status
     * 1.
     */
    private fun requestCoupon(gift_type: Int, gift_id: Int, status: Int) {
        trackButtonClick("get_coupon", mapOf<String, Any>(
            Pair("channel_id", channelId),
            Pair("stream_id", streamId),
            Pair("gift_type", gift_type),
            Pair("gift_id", gift_id),
            Pair("status", status)
        ))
    }

    /**
     * Claims the gift by gift_id. On success it returns early when the adapter has no item at the
     * captured position. For gift_type 1 the new has_gift_left comes from the reply, and the toast
     * counts the coupons_info entries. For other types the flag is set to the opposite of the
     * bean's value at tap time, so true becomes false. Every row is then rebound.
     */
    private fun receiveCoupon(bean: CouponBean.GiftsBean, position: Int) {
        liveApi!!.getCoupon(bean.gift_id).enqueue(object : ResponseCallback<ToastBean>(0) {
            override fun onSuccess(status: Int, bea: ToastBean?, rawResult: GMResponse<ToastBean?>?) {
                couponAdapter?.getItem(position) ?: return
                if (bean.gift_type == 1) {
                    bea?.let { couponAdapter?.getItem(position)?.has_gift_left = it.has_gift_left }
                    ToastUtils2.showCustomMessage("成功领取${bean.coupons_info.size}张美券")
                } else {
                    couponAdapter?.getItem(position)?.has_gift_left = !bean.has_gift_left
                    ToastUtils2.showCustomMessage("领取成功")
                }
                couponAdapter?.notifyDataSetChanged()
            }

            override fun onError(status: Int, errCode: Int, errorMessage: String) {
                ToastUtils2.showCustomMessage(errorMessage)
            }
        })
    }

    /**
     * The host gets the URL that a goods tap or multi-buy tap should open.
     */
    interface AudienceOnClickWelfareFragment {
        fun onClickWelfare(url: String)
    }
}
