/*
 * Shows an order preview for one item, lets the user adjust quantity, coupon and contact phone,
 * and then places the order. Launch data (sku, count, trace id, auto coupon ids) is read by
 * intentWithActionView or intentWithNormal into fields, and every later change reloads the preview
 * through mViewModel.loadCommodityOrder. The commodity-order observer in initialize redraws the
 * page from each result and copies totals, count and coupon id back into those fields.
 * submitOrder, the coupon picker result and the phone dialog all read and overwrite that same
 * shared state. The phone dialog drives a 60-second verification-code countdown on a Timer.
 */
package com.torlelia.zhensuo.module.order.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.BaseActivity
import com.selledex.networking.response.GMResponse
import com.selledex.statistics.StatisticsSDK
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CommonDialog
import com.torlelia.zhensuo.module.order.bean.StatusBean
import com.torlelia.zhensuo.module.order.ui.listener.ChangePhoneNumberListener
import com.torlelia.zhensuo.module.order.ui.view.CouponUsedView
import com.torlelia.zhensuo.module.order.ui.view.PriceView
import com.torlelia.zhensuo.module.personal.bean.Coupon
import com.torlelia.zhensuo.module.personal.ui.MyAvailableCouponsActivity
import java.util.Timer
import java.util.TimerTask
import unnamed.ApiClient2
import unnamed.ChangePhoneDialog
import unnamed.CommodityOrderAdapter
import unnamed.JsonUtils
import unnamed.OrderViewModel
import unnamed.ResponseCallback

/**
 * 确认订单页
 */
@Route(path = "/selledex/beauty_card_settlement")
class ConfirmOrderActivity : BaseActivity(), ChangePhoneNumberListener {

    // The page's views, looked up in its layout.
    private val headerBack: View get() = findViewById<View>(R.id.headerBack)!!
    private val headerTitle: TextView get() = findViewById<TextView>(R.id.headerTitle)!!
    private val commodityListRv: RecyclerView get() = findViewById<RecyclerView>(R.id.commodityListRv)!!
    private val confirm_order_coupon_used_view: CouponUsedView get() = findViewById<CouponUsedView>(R.id.confirm_order_coupon_used_view)!!
    private val acceptBusinessCalls: View get() = findViewById<View>(R.id.acceptBusinessCalls)!!
    private val phoneNumberZone: TextView get() = findViewById<TextView>(R.id.phoneNumberZone)!!
    private val changePhoneNum: View get() = findViewById<View>(R.id.changePhoneNum)!!
    private val payMoney: PriceView get() = findViewById<PriceView>(R.id.payMoney)!!
    private val submitOrder: TextView get() = findViewById<TextView>(R.id.submitOrder)!!
    private val root: View get() = findViewById<View>(R.id.root)!!

    /**
     * Tags the coupon-picker launch so onActivityResult can tell its result apart from other
     * results.
     */
    private val requestCode = 20001

    lateinit var mViewModel: OrderViewModel
    var number = 1
    var skuId = ""
    var bcTraceId = ""
    /**
     * Set to 0 by refreshWithoutCoupon after the user declines coupons, and to 1 by applyCoupon
     * and by a count change; the observer shows coupon view type 3 when it is 0.
     */
    var couponChoiceType = 1
    var gainCouponId = 0
    /**
     * Kept as strings from the last preview; the price is compared with a coupon's face value, and
     * the fee chooses the payment screen and is passed to it.
     */
    var paymentTotalPrice = "0"
    var paymentTotalFee = "0"
    /**
     * Taken only from the launch data and passed unchanged to every loadCommodityOrder call.
     */
    var autoGainCouponId = 0
    var autoUserGainCouponId = 0

    override fun loadLayoutId(): Int {
        return R.layout.activity_confirm_order
    }

    override fun initialize() {
        super.initialize()

        // Used as page_name by both statistics methods below.
        PAGE_NAME = "service_self_settlement_preview"
        EXTRA_PARAM = "{\"bctraceid\":\"$bcTraceId\"}"

        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
                .get(OrderViewModel::class.java)
        mViewModel.getCommodityOrderLiveData().observe(this, Observer {
            if (it != null) {
                commodityListRv.apply {
                    // A new adapter is built on every emission, so the quantity callback and
                    // maxCount below are attached again each time.
                    val commodityOrderAdapter = it.services?.let { it1 -> CommodityOrderAdapter(this@ConfirmOrderActivity, it1) }
                    adapter = commodityOrderAdapter
                    confirm_order_coupon_used_view.apply {
                        // When the server does not apply a coupon by default, type 4 shows the
                        // usable count, for example "3张可用"; otherwise the user's own "no coupon"
                        // choice overrides the server's type with type 3.
                        if (it.is_bc_coupon_use_default == 0) {
                            setType(4, "${it.bc_coupon_count}张可用")
                        } else {
                            if (couponChoiceType == 0)
                                setType(3, it.bc_coupon_choose_text)
                            else
                                setType(it.bc_coupon_choose_type, it.bc_coupon_choose_text)
                        }

                        //原价
                        it.payment_total_price?.let { price ->
                            val realTotalAmount = getString(R.string.price_with_unit, price)
                            setTotalAmount(realTotalAmount)
                        }
                        // Appends ".00" to the fee string, so "199" is shown as "199.00"; the pay
                        // button below uses the same text.
                        setRealityAmount("${it.payment_total_fee}.00")
                        setUseCouponPrice(it.deduction_price)
                        // Takes the coupon the server actually applied, so submitOrder sends that
                        // id rather than the one the user last picked.
                        this@ConfirmOrderActivity.gainCouponId = it.gain_coupon_id
                        setOnCouponClickListener {
                            onBtnEvent("use_coupon")
                            //跳转到可使用优惠券
                            val intent = Intent(context, MyAvailableCouponsActivity::class.java)
                            // Sends the first service's sku id and the currently applied coupon
                            // id, so the picker can mark the selection; the result arrives in
                            // onActivityResult with requestCode.
                            intent.putExtra("service_item_id", it.services?.get(0)?.sku_id)
                            val coupon = Coupon().apply {
                                id = it.gain_coupon_id.toString()
                            }
                            intent.putExtra("selected_coupon", JsonUtils.toJson(coupon))
                            intent.putExtra("is_from_beauty_card", true)
                            intent.putExtra("welfare_count", number)
                            this@ConfirmOrderActivity.startActivityForResult(intent, requestCode)
                        }
                    }
                    phoneNumberZone.text = it.tel_phone
                    payMoney.setPrice("${it.payment_total_fee}.00")
                    acceptBusinessCalls.isSelected = it.is_doctor_see
                    root.requestLayout()
                    // 记录支付订单的金额与数量
                    it.payment_total_price?.let { paymentTotalPrice = it }
                    it.payment_total_fee?.let { paymentTotalFee = it }
                    it.services?.get(0)?.let { number = it.number }
                    commodityOrderAdapter?.apply {
                        // The new count is not stored here; number only updates when the reloaded
                        // preview arrives. Counts of zero or below are ignored, and any chosen
                        // coupon is reset so the server can pick again for the new quantity.
                        onCountChanged = countChanged@{
                            if (it <= 0) {
                                return@countChanged
                            }
                            couponChoiceType = 1
                            gainCouponId = 0
                            mViewModel.loadCommodityOrder(
                                    skuId,
                                    it,
                                    bcTraceId,
                                    couponChoiceType,
                                    gainCouponId,
                                    autoGainCouponId,
                                    autoUserGainCouponId
                            )
                        }
                        // Caps the adapter's quantity at the user's purchase limit from the
                        // server.
                        maxCount = it.user_buy_upper_limit
                    }
                }
            }
        })
        // First load uses the fields filled from the launch intent before this point.
        mViewModel.loadCommodityOrder(skuId, number, bcTraceId, couponChoiceType, gainCouponId, autoGainCouponId, autoUserGainCouponId)

        headerTitle.text = resources.getText(R.string.confirm_order)
        headerBack.setOnClickListener {
            finish()
        }
        // Only flips the selected state; placeOrder later sends that state as the business-call
        // flag.
        acceptBusinessCalls.setOnClickListener {
            acceptBusinessCalls.isSelected = !acceptBusinessCalls.isSelected
        }
        changePhoneNum.setOnClickListener {
            showModifyPhoneDialog()
        }
        submitOrder.paint.isFakeBoldText = true
        submitOrder.setOnClickListener {
            submitOrder()
        }
        // The RecyclerView gets its layout manager here, while the observer above sets its adapter
        // whenever data arrives.
        commodityListRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ConfirmOrderActivity)
        }
    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)

        uri?.apply {
            skuId = getQueryParameter("sku_id") ?: ""
            // A deep link without a number gives 0, unlike the normal intent path, which defaults
            // to 1.
            number = getQueryParameter("number")?.toInt() ?: 0
            bcTraceId = getQueryParameter("bctraceid") ?: ""
            autoGainCouponId = getQueryParameter("auto_gain_coupon_id")?.toInt() ?: 0
            autoUserGainCouponId = getQueryParameter("auto_user_gain_coupon_id")?.toInt() ?: 0
            if (TextUtils.isEmpty(bcTraceId)) {
                bcTraceId = ""
            }
        }
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)

        intent?.apply {
            // Normal launches supply the same keys as extras; a missing number defaults to 1 and
            // missing coupon ids to 0.
            skuId = getStringExtra("sku_id") ?: ""
            number = getIntExtra("number", 1)
            bcTraceId = getStringExtra("bctraceid") ?: ""
            autoGainCouponId = getIntExtra("auto_gain_coupon_id", 0)
            autoUserGainCouponId = getIntExtra("auto_user_gain_coupon_id", 0)
            if (TextUtils.isEmpty(bcTraceId)) {
                bcTraceId = ""
            }
        }
    }


    /**
     * Click event tied to the modify_phone popup, sent when a phone change succeeds.
     */
    fun sendModifyPhoneStatistics(buttonName: String) {
        val map = getBaseStatisticsParams().apply {
            put("page_name", PAGE_NAME)
            put("button_name", buttonName)
            put("popup_name", "modify_phone")
        }
        StatisticsSDK.onEvent("on_click_button", map)
    }

    /**
     * Kept as a field so countdown ticks and cancelCountdown can reach the dialog's
     * tvVerificationCode view.
     */
    var verificationCodeDialog: ChangePhoneDialog? = null
    fun showModifyPhoneDialog() {
        verificationCodeDialog = ChangePhoneDialog(this@ConfirmOrderActivity, R.style.dialog_fen_qi).apply {
            // The activity handles the dialog's requests through getVerificationCode,
            // changePhoneNumber and dismiss.
            changeListener = this@ConfirmOrderActivity
        }
        verificationCodeDialog?.show()
    }


    /************************************************* 获取验证码相关逻辑 start **************************************************/
    private var countdownTimer: Timer? = null
    private var countdownTask: TimerTask? = null

    /**
     * remainingSeconds counts down from this value and is reset to it by cancelCountdown.
     */
    private val countdownSeconds = 60
    private var remainingSeconds = countdownSeconds

    private fun startCountdown() {
        countdownTask = object : TimerTask() {
            override fun run() {
                // Timer ticks run on a background thread, so view updates are posted to the UI
                // thread.
                runOnUiThread {
                    // With 60 seconds the ticks show "60s" down to "1s"; the 61st tick finds 0 and
                    // ends the countdown.
                    if (remainingSeconds > 0) {
                        verificationCodeDialog?.findViewById<TextView>(R.id.tvVerificationCode)?.text = "${remainingSeconds}s"
                        verificationCodeDialog?.findViewById<TextView>(R.id.tvVerificationCode)?.setTextColor(resources.getColor(R.color.c_999999))
                        remainingSeconds--
                    } else {
                        cancelCountdown()
                    }
                }
            }
        }
        countdownTimer = Timer()
        // Zero delay shows the first value at once, then one tick per 1000 ms.
        countdownTimer?.schedule(countdownTask, 0, 1000)

        // The code button stays disabled until cancelCountdown re-enables it.
        verificationCodeDialog?.setVerificationEnabled(false)
    }
    /************************************************* 获取验证码相关逻辑 end ***************************************************/

    // 提交订单
    fun submitOrder() {
        // An empty phone field opens the phone dialog instead of placing the order.
        if (!TextUtils.isEmpty(phoneNumberZone.text)) {
            showLD()
            // Removing older observers first keeps repeated taps from stacking observers that
            // would each start a payment screen.
            mViewModel.getOrderPayLiveData().removeObservers(this@ConfirmOrderActivity)
            mViewModel.getOrderPayLiveData().observe(this@ConfirmOrderActivity, Observer {
                dismissLD()
				if (it != null) {
					// A fee of "0" skips payment and opens the success page with the amount; any
					// other fee opens the payment screen.
					val intent = if (paymentTotalFee.toFloat() == 0f) {
						Intent(this@ConfirmOrderActivity, PaySuccessActivity::class.java).apply {
							putExtra("pay_order_amount", paymentTotalFee)
						}
					} else {
						Intent(this@ConfirmOrderActivity, PayForOrderActivity::class.java)
					}
					intent.putExtra("payment_id", it.payment_id)
					intent.putExtra("bctraceid", bcTraceId)
					intent.putExtra("reserve_url", it.reserve_url)
                    intent.putExtra("payment_resource", it.payment_resouce)
					//跳转到支付界面（支付金额为 0 时直接到支付成功页）
					startActivity(intent)

					// Closing this page after starting payment keeps back navigation from
					// returning to an already placed order.
					finish()
				}
			})
            mViewModel.placeOrder(skuId, number, phoneNumberZone.text.toString(), acceptBusinessCalls.isSelected, bcTraceId, gainCouponId, 0)
        } else {
            showModifyPhoneDialog()
        }
    }

    override fun getVerificationCode(phoneNumber: String) {
        showLD()
        ApiClient2.getApiService().getVerificationCode(phoneNumber).enqueue(object : ResponseCallback<StatusBean>(0) {
            override fun onSuccess(code: Int, bean: StatusBean?, response: GMResponse<StatusBean>?) {
                dismissLD()

                // Only a successful send starts the countdown; a failed send leaves the code
                // button enabled.
                if (bean?.success!!) {
                    ToastUtils2.showCustomMessage("验证码发送成功")

                    // 启动倒计时
                    startCountdown()

                } else {
                    ToastUtils2.showCustomMessage("验证码发送失败")
                }
            }

            override fun onError(code: Int, subCode: Int, message: String?) {
                dismissLD()
                ToastUtils2.showCustomMessage(message)
            }
        })
    }

    override fun changePhoneNumber(phoneNumber: String, verificationCode: String) {
        showLD()
        ApiClient2.getApiService().changePhoneNumber(phoneNumber, 1, verificationCode).enqueue(object : ResponseCallback<StatusBean>(0) {
            override fun onSuccess(code: Int, bean: StatusBean?, response: GMResponse<StatusBean>?) {
                dismissLD()

                if (bean?.success!!) {
                    // The field is updated only after the server accepts the change, and
                    // submitOrder sends this text as the contact phone.
                    phoneNumberZone.text = phoneNumber
                    verificationCodeDialog?.dismiss()
                    sendModifyPhoneStatistics("save")
                } else {
                    ToastUtils2.showCustomMessage("更改失败，请重试")
                }
            }

            override fun onError(code: Int, subCode: Int, message: String?) {
                dismissLD()
                ToastUtils2.showCustomMessage(message)
            }
        })
    }

    /****************************************************** 优惠操作(start) ***********************************************************/
    val couponDialog by lazy {
        CommonDialog(this@ConfirmOrderActivity, false).apply {
            setContent("当前优惠券面额大于支付金额，是否继续使用？")
            setContentTextTypeface(Typeface.DEFAULT_BOLD)
            setButtonText("取消", "确定")
            setTitleVisible(false)
            setButtonTextTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
            setButtonTextColor(resources.getColor(R.color.c_333333), resources.getColor(R.color.c_00BEDD))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles a successful result from the coupon picker started with requestCode.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            val bundle = data?.extras
            // The picker reports "use no coupon" with coupon_nonuse; otherwise it returns the
            // chosen coupon as JSON.
            if (bundle?.getBoolean("coupon_nonuse", false) == true) {
                refreshWithoutCoupon()
            } else {
                val coupon = JsonUtils.fromJson<Coupon?>(bundle?.getString("selected_coupon"), Coupon::class.java)
                if (coupon != null && !TextUtils.isEmpty(coupon.id)) {
                    // For a coupon with value_text_type 1 and face value not below the price, for
                    // example 100 against a price of 80, the user must confirm first; cancelling
                    // leaves the current preview unchanged.
                    if (coupon.value_text_type == 1 && coupon.value_text.toFloat() >= paymentTotalPrice.toFloat()) {
                        couponDialog.setOnClickButtonListener(object : CommonDialog.OnClickButtonListener {
                            override fun onClickButtonLeft() {

                            }

                            override fun onClickButtonRight() {
                                applyCoupon(coupon)
                            }
                        }).show()
                    } else {
                        applyCoupon(coupon)
                    }
                }
            }
        }
    }

    /**
     * Reloads the preview with type 0 and no coupon id.
     */
    fun refreshWithoutCoupon() {
        couponChoiceType = 0
        gainCouponId = 0
        mViewModel.loadCommodityOrder(skuId, number, bcTraceId, couponChoiceType, gainCouponId, autoGainCouponId, autoUserGainCouponId)
    }

    private fun applyCoupon(coupon: Coupon) {
        couponChoiceType = 1
        // If the coupon id is null, gainCouponId keeps its previous value.
        coupon.id?.toInt()?.let { gainCouponId = it }
        mViewModel.loadCommodityOrder(skuId, number, bcTraceId, couponChoiceType, gainCouponId, autoGainCouponId, autoUserGainCouponId)
    }

    /************************************************** 优惠操作(end)************************************************************/
    fun onBtnEvent(button_name: String) {
        // Click event for this page without a popup name, sent through onEventNow.
        val params = getBaseStatisticsParams().apply {
            put("page_name", PAGE_NAME)
            put("button_name", button_name)
        }

        StatisticsSDK.onEventNow("on_click_button", params)
    }

    private fun cancelCountdown() {
        // Reset first so the next startCountdown begins again from 60.
        remainingSeconds = countdownSeconds

        if (countdownTask != null) {
            // 回收 task 注意考虑 Activity 已经不存在的情况
            if (isForegroundRunning) {
                // 按钮可以点击
                verificationCodeDialog?.setVerificationEnabled(true)
                verificationCodeDialog?.findViewById<TextView>(R.id.tvVerificationCode)?.text = getString(R.string.trace_line_bindPhone_code)
                verificationCodeDialog?.findViewById<TextView>(R.id.tvVerificationCode)?.setTextColor(resources.getColor(R.color.c_3FB5AF))
            }
            countdownTask?.cancel()
            countdownTask = null
        }

        if (countdownTimer != null) {
            // Cancelling the Timer stops its thread, so a later startCountdown creates a new
            // Timer.
            countdownTimer?.cancel()
            countdownTimer = null
        }
    }

    /**
     * When the listener's dismiss callback is called, the countdown stops and the code button is
     * reset.
     */
    override fun dismiss() {
        cancelCountdown()
    }
}
