/*
 * Shows the detail page of a beauty-card purchase, either as a payment (type 3, keyed by
 * paymentId) or as an order (type 4, keyed by orderId). The launch parameters come from a
 * deep-link URI or from intent extras, and initialize then sets up the status bar, the services
 * list, the view-model observers and the scroll-driven title fade. Each onResume hides the
 * sections that depend on status and requests the detail again. Observers store the returned bean
 * in orderDetail, refresh the list and hand off to the payment or order status renderer, which
 * show or hide sections by status code. Click handlers read orderDetail to open its URLs, copy the
 * number, cancel the payment or move to refund.
 */
package com.torlelia.zhensuo.module.order.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.selledex.common.base.BaseActivity
import com.selledex.uikit.view.LoadingStatusView
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CommonDialog
import com.torlelia.zhensuo.common.view.CountDownTextView2
import com.torlelia.zhensuo.module.order.bean.OrderDetailBean
import com.torlelia.zhensuo.module.order.ui.view.CouponUsedView
import com.torlelia.zhensuo.utils.SpanUtils

import unnamed.BeautyCardOrderViewModel
import unnamed.ColorUtils
import unnamed.DensityUtils4
import unnamed.ExposureParams
import unnamed.ImageLoadUtils
import unnamed.ListDivider
import unnamed.StatusBarUtil
import unnamed.reportClickCardPosition
import unnamed.reportClickButton

/**
 * Registered with ARouter under this path, so other screens can open it by path as well as by a
 * deep-link URI.
 */
@Route(path = "/selledex/order_beauty_card_detail")
class OrderBeautyCardDetailActivity : BaseActivity() {

    @BindView(R.id.loading_status_view)
    lateinit var loadingStatusView: LoadingStatusView

    @BindView(R.id.ll_title)
    lateinit var llTitle: LinearLayout

    @BindView(R.id.tv_title_name)
    lateinit var tvTitleName: TextView

    @BindView(R.id.title_top_view_expanded)
    lateinit var titleTopViewExpanded: View

    /**
     * Filled by initStatusBar and used to size the spacer under the transparent status bar.
     */
    private var statusBarHeight: Int = 0

    /**
     * Status bar height plus the title bar dimension: the scroll distance over which
     * updateTitleAlpha fades the title background in.
     */
    private var titleBarHeight: Int = 0

    @BindView(R.id.ll_payment_countdown_layout)
    lateinit var llPaymentCoundownLayout: LinearLayout

    @BindView(R.id.tv_payment_coundown)
    lateinit var tvPaymentCoundown: CountDownTextView2

    @BindView(R.id.scrollView_content)
    lateinit var scrollViewContent: NestedScrollView

    @BindView(R.id.rv_order_list)
    lateinit var rvOrderList: RecyclerView

    @BindView(R.id.rl_verify_code)
    lateinit var rlVerifyCode: RelativeLayout

    @BindView(R.id.tv_order_verify_code)
    lateinit var tvVerifyCode: TextView

    @BindView(R.id.tv_order_verify_code_expire)
    lateinit var tvVerifyCodeExpire: TextView

    /***
     * 已使用的美卡详情相关控件
     * **/
    @BindView(R.id.rl_used_beautycard_detail)
    lateinit var rlUsedBeautycardDetail: RelativeLayout

    @BindView(R.id.tv_order_use_detail_name)
    lateinit var tvUseDetailName: TextView

    @BindView(R.id.tv_order_use_detail_organization_name)
    lateinit var tvUseOrganizationName: TextView

    @BindView(R.id.tv_order_use_time)
    lateinit var tvUsedTime: TextView

    @BindView(R.id.tv_order_cancel)
    lateinit var tvOrderCancel: TextView

    @BindView(R.id.tv_order_title_center_btn)
    lateinit var tvOrderTitleCenterBtn: TextView

    @BindView(R.id.rl_bottom_function)
    lateinit var rlBottomFunction: RelativeLayout

    @BindView(R.id.rl_order_title)
    lateinit var rlOrderTitle: RelativeLayout

    @BindView(R.id.tv_order_status)
    lateinit var tvOrderStatus: TextView

    @BindView(R.id.tv_order_expire_time)
    lateinit var tvOrderTime: TextView

    @BindView(R.id.icon_order_status)
    lateinit var iconOrderStatus: ImageView

    @BindView(R.id.rl_refund_layout)
    lateinit var rlRefundLayout: RelativeLayout

    @BindView(R.id.tv_order_verify_code_title)
    lateinit var tvVerifyCodeTitle: TextView

    @BindView(R.id.tv_order_social)
    lateinit var tvOrderSocial: RoundTextView

    @BindView(R.id.tv_order_snapshot)
    lateinit var tvOrderSnapshot: RoundTextView

    @BindView(R.id.tv_order_refund)
    lateinit var tvOrderRefund: RoundTextView

    @BindView(R.id.tv_refund_process)
    lateinit var tvRefundProcess: TextView

    @BindView(R.id.tv_refund_date)
    lateinit var tvRefundDate: TextView

    @BindView(R.id.tv_order_create_time)
    lateinit var tvOrderCreateTime: TextView

    @BindView(R.id.tv_order_number)
    lateinit var tvOrderNumber: TextView

    @BindView(R.id.tv_pohone_number)
    lateinit var tvPhoneNumber: TextView

    /**
     * Assigned in setupServicesList, which initialize runs before any observer can deliver data,
     * so the render methods can call setNewData on it.
     */
    lateinit var orderListAdapter: BaseQuickAdapter<OrderDetailBean.ServicesBean, BaseViewHolder>

    /**
     * Last bean that was rendered, replaced on every successful load; null until the first one
     * arrives. The render paths assign it before calling the update methods that dereference it
     * with !!.
     */
    var orderDetail: OrderDetailBean? = null
    var orderId: String? = ""
    var paymentId: String? = ""
    private var traceId: String? = ""
    /**
     * 3 selects the payment view keyed by paymentId and 4 selects the order view keyed by orderId;
     * any other value makes requestDetail load nothing.
     */
    var type = 0
    /**
     * Set only from the deep-link URI; handleBack uses it to choose between finishing and opening
     * the order list.
     */
    private var from: String? = ""


    companion object {

    }

    /**
     * Scoped to this activity and created on first access, so every observer and request uses the
     * same instance.
     */
    private val viewModel: BeautyCardOrderViewModel by lazy {
        ViewModelProviders.of(this).get(BeautyCardOrderViewModel::class.java)
    }

    override fun loadLayoutId(): Int {
        return R.layout.activity_order_beauty_card_detail
    }

    /**
     * Builds the services adapter and its click handling; the list data is supplied later by the
     * render methods through setNewData.
     */
    private fun setupServicesList() {
        orderListAdapter = object : BaseQuickAdapter<OrderDetailBean.ServicesBean, BaseViewHolder>(R.layout.item_order_welfare, null) {
            override fun convert(holder: BaseViewHolder, bean: OrderDetailBean.ServicesBean?) {
                if (holder != null) {
                    val context = this@OrderBeautyCardDetailActivity
                    val ivImage = holder.getView<ImageView>(R.id.orderItem_iv_image)
                    val tvName = holder.getView<TextView>(R.id.orderItem_tv_name)
                    val tvPrice = holder.getView<TextView>(R.id.orderItem_tv_price)
                    val tvNum = holder.getView<TextView>(R.id.orderItem_tv_num)
                    val lineShow = holder.getView<View>(R.id.line_show)
                    // The divider line inside each item is always hidden, because the RecyclerView
                    // draws its own ListDivider between rows.
                    lineShow.visibility = View.GONE

                    ImageLoadUtils.loadImage(context, bean?.image, ivImage, 8)
                    tvName.text = bean?.title
                    // The fixed ".00" suffix is appended after the formatted resource string, so
                    // order_price is shown as a whole amount with zero cents.
                    tvPrice.text = context.getString(R.string.rmb_symbol, bean?.order_price) + ".00"
                    tvNum.text = context.getString(R.string.count_num_string, bean?.number)
                }
            }
        }

        rvOrderList.run {
            // Divider with 15dp inset on both sides, converted to pixels for the current density.
            addItemDecoration(ListDivider(this@OrderBeautyCardDetailActivity, 0, R.drawable.bg_line_divider).apply { setMargins(DensityUtils4.dip2px(this@OrderBeautyCardDetailActivity, 15f), DensityUtils4.dip2px(this@OrderBeautyCardDetailActivity, 15f)) })
            layoutManager = LinearLayoutManager(context)
            adapter = orderListAdapter
        }

        // The position indexes orderDetail.services, the same list given to the adapter, so the
        // click resolves to the bean that was shown; nothing happens if orderDetail or that entry
        // is null.
        orderListAdapter.setOnItemClickListener { _, _, position ->  
                orderDetail?.services?.get(position)?.run {
                    getBaseStatisticsParams().run {
                        putAll(ExposureParams.toMap(exposure))
                        // tab_name is sent empty because this page has no tabs.
                        put("tab_name", "")
                        reportClickCardPosition(PAGE_NAME, position, this)
                    }
                    // Only opens the product page when the bean carries a URL; the click report
                    // above is sent either way.
                    gm_to_spu_url?.let {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                }
        }
    }

    private fun initStatusBar() {
        setDark(false)
        StatusBarUtil.setTransparent(this)
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // The spacer matches the status bar height, so the title content starts just below the
        // transparent bar.
        titleTopViewExpanded.layoutParams.height = statusBarHeight
        titleBarHeight = statusBarHeight + resources.getDimensionPixelOffset(R.dimen.titlebar_height)
    }

    /**
     * Reads type to choose BUSINESS_ID (the payment id for 3, the order id for 4), so the intent
     * handlers must have set type before this runs.
     */
    override fun initialize() {
        PAGE_NAME = "service_self_order_detail"
        when (type) {
            3 -> BUSINESS_ID = paymentId
            4 -> BUSINESS_ID = orderId
        }

        initStatusBar()
        setupServicesList()
        observeViewModel()
        // Every scroll change recomputes the title background alpha from the current scroll
        // offset.
        scrollViewContent.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            updateTitleAlpha()
        }
    }

    /**
     * Reads the launch parameters from the deep-link query. A missing type gives 0, which matches
     * neither view, and a missing bctraceid becomes an empty string.
     */
    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        uri?.let {
            orderId = it.getQueryParameter("order_id")
            paymentId = it.getQueryParameter("payment_id")
            type = it.getQueryParameter("type")?.toInt() ?: 0
            traceId = it.getQueryParameter("bctraceid") ?: ""
            if (TextUtils.isEmpty(traceId)) traceId = ""
            from = it.getQueryParameter("from")
        }
    }

    /**
     * Reads the same parameters from intent extras; type defaults to 0. from is not read here, so
     * handleBack falls back to opening the order list.
     */
    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.let {
            orderId = intent.getStringExtra("order_id")
            paymentId = intent.getStringExtra("payment_id")
            type = intent.getIntExtra("type", 0)
            traceId = intent.getStringExtra("bctraceid")
        }
    }

    /**
     * Reports the "预约使用" click and then opens the appointment URL only when the detail has one.
     */
    private fun openAppointUrl() {
        reportClickButton(PAGE_NAME, "预约使用", getBaseStatisticsParams())
        orderDetail?.gm_appoint_url?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(orderDetail?.gm_appoint_url)))
        }
    }

    /**
     * Appends "&from=service_self_order_detail" directly, so the pay URL is expected to already
     * carry a query string.
     */
    private fun openPayUrl() {
        reportClickButton(PAGE_NAME, "立即支付", getBaseStatisticsParams())
        if (orderDetail != null && orderDetail!!.gm_pay_url != null)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(orderDetail?.gm_pay_url + "&" + "from=" + "service_self_order_detail")))
    }

    /**
     * Finishes when the page was opened from my_order or from the pay confirmation; any other
     * value of from, including null, opens the order list instead.
     */
    private fun handleBack() {
        if(from.equals("my_order") || from.equals("service_self_pay_confirm")) {
            finish()
        } else {
            startActivityWithPath("/selledex/order_list")
        }
    }

    /**
     * Confirmation dialog: the left button ("先不取消") only dismisses. The right button sends the
     * cancel request for paymentId, and its result is handled by the delete observer in
     * observeViewModel.
     */
    private fun showCancelDialog() {
        reportClickButton(PAGE_NAME, "取消订单", getBaseStatisticsParams())
        CommonDialog(this)
                .setTitleText("取消订单")
                .setTitleTextTypeface(Typeface.DEFAULT_BOLD)
                .setContent("确定要取消订单吗？")
                .setButtonText("先不取消", "立即取消")
                .setButtonTextTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT)
                .setButtonTextColor(resources.getColor(R.color.c_00BEDD), resources.getColor(R.color.c_333333))
                .setOnClickButtonListener(object : CommonDialog.OnClickButtonListener {
                    override fun onClickButtonLeft() {

                    }

                    override fun onClickButtonRight() {
                        paymentId?.let {
                            viewModel.deleteBeautyCardPayment(it)
                        }

                    }
                })
                .show()
    }

    /**
     * A null or empty string is ignored with no toast; if the clipboard service throws, a failure
     * toast is shown instead of the success toast.
     */
    private fun copyToClipboard(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            try {
                val clipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                val clipData = ClipData.newPlainText(null, s)
                clipboardManager.setPrimaryClip(clipData)
                ToastUtils2.showResToast(R.string.message_item_copy_success)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils2.showResToast(R.string.message_item_copy_failure)
            }

        }
    }

    /** 初始化 优惠券 **/
    private fun updatePriceView() {
        // Total price is formatted with price_with_unit. The paid amount and the coupon text are
        // set only when they are non-null, and the coupon row is hidden when the deduction is
        // exactly 0f.
        if (orderDetail != null) {
            val confirmOrderCouponUsedView = findViewById<CouponUsedView>(R.id.confirm_order_coupon_used_view)
            confirmOrderCouponUsedView.setTotalAmount(getString(R.string.price_with_unit, orderDetail?.payment_total_price))
            orderDetail?.payment_total_fee?.let { confirmOrderCouponUsedView.setRealityAmount(it) }
            orderDetail?.let { bean ->
                bean.bc_coupon_deduction_price_desc?.let {
                    confirmOrderCouponUsedView.setUseCouponPrice(it)
                }
            }
            orderDetail?.let {
                confirmOrderCouponUsedView.setCouponIsGone(it.bc_coupon_deduction_price == 0f)
            }
            confirmOrderCouponUsedView.setRightArrowVisible(true)
        }
    }

    /**
     * Runs the default back handling first and then handleBack, which either finishes or opens the
     * order list according to from.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        handleBack()

    }

    /**
     * Clears the status-dependent sections and reloads on every resume, so returning from the pay,
     * refund or appointment pages shows the current status.
     */
    override fun onResume() {
        super.onResume()
        hideVerifyArea()
        requestDetail()
    }

    /**
     * Hides the verify-code, used-card and refund sections and the status icon. It also resets the
     * list's top margin to 0, undoing the 5dp that updateRefundView sets.
     */
    private fun hideVerifyArea() {
        rlVerifyCode.visibility = View.GONE
        rlUsedBeautycardDetail.visibility = View.GONE
        rlRefundLayout.visibility = View.GONE
        rvOrderList.run {
            // Fresh LinearLayout params replace the list's current ones, which assumes the list's
            // parent is a LinearLayout.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = DensityUtils4.dip2px(this@OrderBeautyCardDetailActivity, 0f)
            setLayoutParams(layoutParams)
        }
        updateStatusIcon(false)
    }

    /**
     * Status 4 shows the bottom bar with its refund button; 5, 6 and 7 show the bar but hide
     * refund. Any other status leaves the bar's visibility unchanged.
     */
    private fun updateBottomFunction() {
        when (orderDetail!!.order_status) {
            4 -> {
                rlBottomFunction.visibility = View.VISIBLE
            }
            5, 6, 7 -> {
                rlBottomFunction.visibility = View.VISIBLE
                tvOrderRefund.visibility = View.GONE
            }
        }
    }

    /**
     * Alpha is scrollY divided by titleBarHeight. For example, with titleBarHeight 200, a scroll
     * of 100 gives 0.5 and shows the title name, while a scroll of 50 gives 0.25 and hides it.
     */
    private fun updateTitleAlpha() {
        val height = titleBarHeight * 1.0f
        val scrollY: Float = scrollViewContent.scrollY.toFloat()
        var alpha = scrollY / height
        llTitle.setBackgroundColor(ColorUtils.applyAlpha(alpha, resources.getColor(R.color.c_37C5DC)))
        if (alpha > 0.3) {
            tvTitleName.visibility = View.VISIBLE
        } else {
            tvTitleName.visibility = View.GONE
        }

    }

    /**
     * When shown, the icon is the used-card image if isCardUsed is set, otherwise the countdown
     * clock.
     */
    private fun updateStatusIcon(isShow: Boolean, isCardUsed: Boolean = false) {
        if (isShow) {
            iconOrderStatus.visibility = View.VISIBLE
            if (isCardUsed) {
                iconOrderStatus.setImageResource(R.drawable.ic_card_used)
            } else {
                iconOrderStatus.setImageResource(R.drawable.ic_count_down_clock)
            }
        } else {
            iconOrderStatus.visibility = View.GONE
        }
    }

    @OnClick(R.id.iv_title_back, R.id.tv_order_title_center_btn, R.id.tv_order_cancel, R.id.tv_order_organization,
            R.id.tv_order_refund, R.id.tv_order_number_copy, R.id.tv_order_snapshot, R.id.tv_order_social,
            R.id.tv_refund_detail, R.id.tv_order_use_detail, R.id.tv_order_verify_code_refresh)
    fun onViewClick(view: View) {
        when (view.id) {
            R.id.iv_title_back -> {
                handleBack()
            }
            R.id.tv_order_title_center_btn -> {
                // The center button pays while a payment is pending (payment_status 1) and books
                // an appointment while an order awaits use (order_status 4).
                when (type) {
                    3 -> {
                        if (orderDetail?.payment_status == 1) {
                            openPayUrl()
                        }
                    }
                    4 -> {
                        // Uses !!, so this case relies on the order detail having been loaded
                        // before the button is tapped.
                        if (orderDetail!!.order_status == 4) {
                            openAppointUrl()
                        }
                    }
                }
            }
            R.id.tv_order_cancel -> {
                showCancelDialog()
            }
            R.id.tv_order_organization -> {
                //查看适用机构
                reportClickButton(PAGE_NAME, "查看适用机构", getBaseStatisticsParams())
                orderDetail?.apply {
                    if (gm_service_hospital_url != null)
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(orderDetail?.gm_service_hospital_url)))
                }

            }
            R.id.tv_order_refund -> {
                //申请退款
                reportClickButton(PAGE_NAME, "申请退款", getBaseStatisticsParams())
                // The refund page receives only the order id and loads its own data.
                val bundle = Bundle().apply {
                    putString("order_id", orderId)
                }
                startActivityWithPath("/selledex/beauty_card_refund", bundle)
            }
            R.id.tv_order_number_copy -> {
                // Copies the same id that fillOrderInfo shows for the current type.
                when (type) {
                    3 -> {
                        copyToClipboard(orderDetail?.payment_id)
                    }
                    4 -> {
                        copyToClipboard(orderDetail?.order_id)
                    }
                }
            }
            R.id.tv_order_snapshot -> {
                //查看快照
                orderDetail?.gm_snapshot_url?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(orderDetail?.gm_snapshot_url)))
                }
            }
            R.id.tv_order_social -> {
                //领取免费项目
                reportClickButton(PAGE_NAME, "领取免费项目", getBaseStatisticsParams())
                orderDetail?.social_marketing_url?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(orderDetail?.social_marketing_url)))
                }

            }
            R.id.tv_refund_detail -> {
                //退款详情
                orderDetail?.gm_refund_url?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
            }
            R.id.tv_order_use_detail -> {
                //已使用详情中的详情
                orderDetail?.gm_beautycard_detail_url?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(orderDetail?.gm_beautycard_detail_url)))
                }
            }
            R.id.tv_order_verify_code_refresh -> {
                //刷新验证码
                hideVerifyArea()
                requestDetail()
            }

        }
    }

    /**
     * The area is shown only when a detail object is present. When the remaining count is above 0,
     * the title is rebuilt as spans. The expire text is always set, even when the area stays
     * hidden.
     */
    private fun updateVerifyCode(detail: OrderDetailBean.VertifiDetail?) {
        detail?.run {
            rlVerifyCode.visibility = View.VISIBLE
            vertifi_count?.apply {
                // vertifi_count is a string parsed to an Integer; inside apply, toString() is that
                // Integer. For example, "3" yields "验证码（剩余" followed by "3" in the accent color
                // and then "次)"; a count of 0 leaves the title unchanged.
                Integer.valueOf(vertifi_count).apply {
                    if (this > 0) {
                        SpanUtils.with(tvVerifyCodeTitle)
                                .append("验证码（剩余")
                                .setForegroundColor(resources.getColor(R.color.c_333333))
                                .append(toString())
                                .setForegroundColor(resources.getColor(R.color.c_34BCD1))
                                .append("次)")
                                .setForegroundColor(resources.getColor(R.color.c_333333))
                                .create()
                    }
                }
            }
            tvVerifyCode.text = "验证码: " + detail.vertifi_code
        }
        tvVerifyCodeExpire.text = orderDetail?.expire_time
    }

    /**
     * Both detail observers mark loading success or failure. On error they pass null, which the
     * renderers ignore, so the views keep their last state. A successful cancel triggers a reload,
     * and the server message is toasted whether or not the cancel went through.
     */
    private fun observeViewModel() {
        viewModel.getPaymentDetailResult().observe(this, Observer {
            if (it.error == null) {
                loadingStatusView.loadSuccess()
                renderPaymentState(it.data)
            } else {
                loadingStatusView.loadFailed()
                renderPaymentState(null)

            }
        })
        viewModel.getBeautyCardOrderResult().observe(this, Observer {
            if (it.error == null) {
                loadingStatusView.loadSuccess()
                renderOrderState(it.data)
            } else {
                loadingStatusView.loadFailed()
                renderOrderState(null)
            }
        })
        viewModel.getDeletePaymentResult().observe(this, Observer {
            if (it.error != null) {
                ToastUtils2.showCustomMessage(it.error!!.message)
            } else {
                it.data?.let { it1 ->
                    if (it1.is_cancel) {
                        hideVerifyArea()
                        requestDetail()
                    }
                    ToastUtils2.showCustomMessage(it1.message)
                }

            }
        })
    }

    /**
     * Hides the cancel button and centers the main button at 31dp tall, 20dp above the bottom of
     * its parent.
     */
    private fun layoutCenterButton() {
        tvOrderCancel.visibility = View.GONE
        tvOrderTitleCenterBtn.run {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils4.dip2px(this@OrderBeautyCardDetailActivity, 31f))
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin = DensityUtils4.dip2px(this@OrderBeautyCardDetailActivity, 20f)
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Status layout for states without actions: a 125dp header with the time, cancel button,
     * center button and countdown hidden.
     */
    private fun resetStatusView() {
        rlOrderTitle.layoutParams.height = DensityUtils4.dip2px(this, 125f)
        tvOrderTime.visibility = View.GONE
        tvOrderCancel.visibility = View.GONE
        tvOrderTitleCenterBtn.visibility = View.GONE
        llPaymentCoundownLayout.visibility = View.GONE
    }

    /**
     * Shows the loading state and then loads by type. If the id is null or the type is neither 3
     * nor 4, no request is made and the loading state stays.
     */
    private fun requestDetail() {
        loadingStatusView.loading()
        when (type) {
            3 -> {
                if (paymentId != null) {
                    viewModel.loadPaymentDetail(paymentId!!)

                }
            }
            4 -> {
                if (orderId != null) {
                    viewModel.loadBeautyCardOrderDetail(orderId!!)
                }
            }
        }
    }

    /**
     * Sets the status text and sections for order statuses 4 to 7. It then always updates the
     * price, order info, bottom bar and social-marketing button, which dereference orderDetail.
     */
    private fun updateOrderStatusView() {
        when (orderDetail!!.order_status) {
            4 -> {
                //待使用
                tvOrderStatus.text = "订单待使用"
                tvTitleName.text = "订单待使用"
                // "有效期至:" labels the expiry date that orderDetail provides for an unused order.
                tvOrderTime.text = "有效期至:" + orderDetail!!.expire_time
                tvOrderTitleCenterBtn.text = "预约使用"
                layoutCenterButton()
                updateVerifyCode(orderDetail?.vertifi_detail)
                updateUsedDetail()
            }

            5 -> {
                tvOrderStatus.text = "订单已使用"
                tvTitleName.text = "订单已使用"
                resetStatusView()
                // The used status passes isCardUsed = true, so the icon shows the used-card image
                // instead of the clock.
                updateStatusIcon(true, true)
                updateUsedDetail()
            }

            6 -> {
                tvOrderStatus.text = "订单退款中"
                tvTitleName.text = "订单退款中"
                resetStatusView()
                updateStatusIcon(true)
                updateRefundView()
                updateUsedDetail()
            }
            7 -> {
                tvOrderStatus.text = "订单已退款"
                tvTitleName.text = "订单已退款"
                resetStatusView()
                updateRefundView()
                updateUsedDetail()
            }
        }
        // These follow-up updates run for any status, including codes that match none of the cases
        // above.
        updatePriceView()
        fillOrderInfo()
        updateBottomFunction()
        updateSocialMarketing()
    }

    /**
     * 0 hides and 1 shows the social-marketing button; any other value leaves it as the layout or
     * the last render set it.
     */
    private fun updateSocialMarketing() {
        when (orderDetail!!.has_social_marketing) {
            0 -> {
                tvOrderSocial.visibility = View.GONE
            }
            1 -> {
                tvOrderSocial.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The section is shown only when both the title and the hospital name are non-empty; the early
     * return keeps it visible, and every other path hides it.
     */
    private fun updateUsedDetail() {
        orderDetail?.used_beautycard_detail?.run {
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(hospital_name)) {
                rlUsedBeautycardDetail.visibility = View.VISIBLE
                tvUseDetailName.text = title
                tvUseOrganizationName.text = hospital_name
                tvUsedTime.text = used_time
                return
            }
        }
        rlUsedBeautycardDetail.visibility = View.GONE

    }

    /**
     * Shows the refund section when refund details exist and fills it from the last entry, the
     * most recent step. An empty list shows the section without changing its texts, and the list
     * below gets a 5dp top margin.
     */
    private fun updateRefundView() {
        orderDetail?.run {
            if (refund_info != null && refund_info.refund_details != null) {
                rlRefundLayout.visibility = View.VISIBLE
                if (refund_info.refund_details.isNotEmpty()) {
                    val lastBean = refund_info.refund_details.get(refund_info.refund_details.size - 1)
                    tvRefundProcess.text = lastBean.refund_text
                    tvRefundDate.text = lastBean.refund_time_text
                }
                rvOrderList.run {
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.topMargin = DensityUtils4.dip2px(this@OrderBeautyCardDetailActivity, 5f)
                    setLayoutParams(layoutParams)
                }
            }
        }
    }

    /**
     * The number shown follows type, the payment id for 3 and the order id for 4; phone and create
     * time are filled for both.
     */
    private fun fillOrderInfo() {
        when (type) {
            3 -> {
                tvOrderNumber.text = orderDetail!!.payment_id
            }
            4 -> {
                tvOrderNumber.text = orderDetail!!.order_id
            }
        }
        tvPhoneNumber.text = orderDetail!!.phone
        tvOrderCreateTime.text = orderDetail!!.create_time

    }

    /**
     * Status 1 (pending payment) shows the clock icon and starts the countdown view from countdown
     * while hiding the plain time text; status 2 (cancelled) uses the reset layout. Price and
     * order info are then filled for every status.
     */
    private fun updatePaymentStatusView() {
        orderDetail?.run {
            when (payment_status) {
                1 -> {
                    tvOrderStatus.text = "订单待支付"
                    tvTitleName.text = "订单待支付"
                    updateStatusIcon(true)
                    tvOrderTime.text = "剩余时间" + orderDetail!!.countdown
                    tvOrderTime.visibility = View.GONE
                    llPaymentCoundownLayout.visibility = View.VISIBLE
                    tvPaymentCoundown.setTime(orderDetail!!.countdown)
                }
                2 -> {
                    tvOrderStatus.text = "订单已取消"
                    tvTitleName.text = "订单已取消"
                    resetStatusView()

                }
            }
            updatePriceView()
            fillOrderInfo()
        }
    }

    /**
     * A null bean, which is what the error path passes, is ignored. Otherwise orderDetail is set
     * before updatePaymentStatusView, because that method reads it.
     */
    private fun renderPaymentState(bean: OrderDetailBean?) {
        bean?.run {
            buildStatisticsExtra(payment_status)
            orderDetail = this
            orderListAdapter.setNewData(this.services)
            orderListAdapter.notifyDataSetChanged()
            updatePaymentStatusView()
        }

    }

    /**
     * Same flow as renderPaymentState, keyed on order_status and ending in updateOrderStatusView.
     */
    private fun renderOrderState(bean: OrderDetailBean?) {
        bean?.run {
            buildStatisticsExtra(order_status)
            orderDetail = this
            orderListAdapter.setNewData(this.services)
            orderListAdapter.notifyDataSetChanged()
            updateOrderStatusView()
        }

    }

    /**
     * Maps status codes 1, 2 and 4 to 7 to labels, and any other code to an empty string, then
     * builds EXTRA_PARAM as a JSON string. For example, status 4 with traceId "abc" gives
     * {"order_status":"待使用","bctraceid":"abc"}; a null traceId is written as the text null.
     */
    private fun buildStatisticsExtra(status: Int?) {
        var orderStatus = ""
        when(status) {
            1 -> orderStatus = "待付款"
            2 -> orderStatus = "已取消"
            4 -> orderStatus = "待使用"
            5 -> orderStatus = "已使用"
            6 -> orderStatus = "退款中"
            7 -> orderStatus = "已退款"
        }
        EXTRA_PARAM = "{\"order_status\":\"$orderStatus\",\"bctraceid\":\"$traceId\"}"
    }

}
