/*
 * Runs the payment confirmation screen for one payment. It reads the payment id and tracking
 * values from a deep link or from intent extras, then asks OrderViewModel for the amount, the time
 * limit and the enabled pay methods. Each non-null pay type it observes fills in the amount and
 * starts a once-a-second countdown, which pauses and resumes with the activity. It also builds the
 * method list, and the order of that list sets the default choice. The pay button hands a
 * FragmentHolder to PaymentManager with the Alipay or WeChat handler, and a success opens
 * PaySuccessActivity, while leaving the screen first asks for confirmation.
 */
package com.torlelia.zhensuo.module.order.ui

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.BaseActivity
import com.selledex.common.utils.pay.PaymentManager
import com.selledex.uikit.view.WMDialog
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.listener.ItemClickListener
import com.torlelia.zhensuo.module.order.bean.HuaBeiBean
import com.torlelia.zhensuo.module.order.bean.OrderPay
import com.torlelia.zhensuo.module.order.bean.PayMethod
import com.torlelia.zhensuo.module.order.bean.PayTypeBean
import com.torlelia.zhensuo.utils.view.MoneyView
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import unnamed.AlipayPaymentHandler
import unnamed.FragmentHolder
import unnamed.HuaBeiDialog
import unnamed.OrderViewModel
import unnamed.PayMethodAdapter
import unnamed.TimeUtils
import unnamed.WechatPayPresenter

@Route(path = "/selledex/order_beauty_card_pay")
class PayForOrderActivity : BaseActivity(), ItemClickListener<PayMethod> {

    lateinit var mViewModel: OrderViewModel
    var paymentId: String? = null
    override fun loadLayoutId() = R.layout.activity_pay_for_order
    /**
     * Stays true until the first non-null pay type arrives, so the loading dialog opened in
     * initialize is dismissed only once even if the LiveData emits again.
     */
    var loadingShown = true

    override fun initialize() {
        super.initialize()
        PAGE_NAME = "service_self_pay_confirm"
        // Built by joining strings, so a bctraceid of abc gives {"bctraceid":"abc"}.
        EXTRA_PARAM = "{\"bctraceid\":\"" + bctraceid +"\"}"
        BUSINESS_ID = paymentId
        findViewById<TextView>(R.id.headerTitle).text = resources.getText(R.string.pay_for_order)
        findViewById<TextView>(R.id.payNow).paint.isFakeBoldText = true
        showLD()
        mViewModel =
                ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
                    .get(OrderViewModel::class.java)
        // Null emissions are ignored, so the loading dialog stays up until real pay data arrives.
        mViewModel.getPayTypeLiveData().observe(this) { payType ->
            if (payType != null) {
                if (loadingShown) {
                    dismissLD()
                    loadingShown = false
                }
                applyPayType(payType)
            }
        }
        // The result reaches applyPayType only through the observer registered above.
        mViewModel.loadPaymentMethod(paymentId)

        // The header back arrow and the system back key both ask before leaving instead of closing
        // at once.
        findViewById<ImageView>(R.id.headerBack).setOnClickListener {
            showGiveUpDialog()
        }

        findViewById<TextView>(R.id.payNow).setOnClickListener {
            onPayButtonClick()
        }

        applyBoldText()
    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        // The deep-link path sets only the id, trace and source, so reserveUrl and
        // paymentResources keep their empty defaults when they are forwarded to
        // PaySuccessActivity.
        uri?.let {
            paymentId = it.getQueryParameter("payment_id")
            bctraceid = it.getQueryParameter("bctraceid")
            from = it.getQueryParameter("from")

        }
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.let {
            paymentId = it.getStringExtra("payment_id")
            bctraceid = it.getStringExtra("bctraceid")
            from = it.getStringExtra("from")
            reserveUrl = it.getStringExtra("reserve_url")
            paymentResources = it.getSerializableExtra("payment_resource") as List<OrderPay.PaymentResource>
        }
    }

    override fun onBackPressed() {
        showGiveUpDialog()
    }

    private var huabeiList: List<HuaBeiBean>? = null
    var selectedHuabei: HuaBeiBean? = null
    /**
     * Set by applyPayType to the first listed method and by onItemClick to the tapped one. It is
     * read only when paying.
     */
    private var payType = 0
    val payMethods: MutableList<PayMethod> = mutableListOf()
    /**
     * The installment count sent to Alipay. It starts as the longest period offered and changes
     * when one is picked in the period dialog.
     */
    var huabeiPeriod = 0
    private var countdownTimer: Timer? = null
    private var countdownTask: TimerTask? = null
    /**
     * A deadline on the SystemClock.uptimeMillis scale. A value of 0 means no pay data has arrived
     * yet, so startCountdown does nothing.
     */
    var endTime = 0L
    /**
     * Cleared once the deadline passes, so onResume does not restart a finished countdown.
     */
    var countdownEnabled = true

    var bctraceid: String? = ""
    var from: String? = ""

    var reserveUrl: String? = ""
    var paymentResources: List<OrderPay.PaymentResource> = ArrayList()

    override fun onPause() {
        super.onPause()
        // No ticks run while the screen is hidden. Nothing is lost, because each tick recomputes
        // the remaining time from endTime.
        cancelCountdown()
    }

    override fun onResume() {
        super.onResume()
        startCountdown()
    }

    /**
     * Both are cancelled and set to null so startCountdown can create a fresh Timer, since a
     * cancelled java.util.Timer cannot schedule again.
     */
    private fun cancelCountdown() {
        countdownTask?.let {
            it.cancel()
            countdownTask = null
        }
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
    }

    private fun startCountdown() {
        if (endTime > 0L && countdownEnabled) {
            // Any running timer is cleared first so two never tick at once, for example when pay
            // data arrives while the screen is already resumed.
            cancelCountdown()
            countdownTask = object : TimerTask() {
                override fun run() {
                    // Timer runs its task on its own thread, and posting to the UI thread keeps
                    // view updates and state changes on the main thread.
                    runOnUiThread {
                        // The remaining time is recomputed on each tick instead of being counted
                        // down, so a late tick still shows the correct value.
                        if (endTime - SystemClock.uptimeMillis() > 0) {
                            showCountdown(
                                TimeUtils.splitDuration(
                                    endTime - SystemClock.uptimeMillis()
                                )
                            )
                        } else {
                            countdownEnabled = false
                            cancelCountdown()
                        }
                    }
                }
            }
            countdownTimer = Timer()
            // A delay of 0 shows the time at once, and the task then repeats every 1000 ms.
            countdownTimer!!.schedule(countdownTask, 0, 1000)
        }
    }

    private fun payWithAlipay(isInstallment: Boolean, huabeiPeriod: Int) {
        val fragmentHolder = FragmentHolder()
        fragmentHolder.paymentId = paymentId
        fragmentHolder.installmentPeriod = huabeiPeriod
        // The installment flag is 1 for installments and 0 otherwise, and a plain payment passes a
        // period of 0.
        fragmentHolder.installment = if (isInstallment) 1 else 0
        // Both the Alipay and WeChat payments send order type 4.
        fragmentHolder.orderType = 4
        PaymentManager.getInstance()
            .startPayment(this, AlipayPaymentHandler::class.java, fragmentHolder, object : PaymentManager.PaymentResultListener {
                override fun onPaySuccess(fragmentHolder: FragmentHolder?) {
                    navigateToPaySuccess()
                }

                override fun onPayFail(fragmentHolder: FragmentHolder?, code: Int, msg: String?) {
                    // A failure only shows the message and the screen stays open, so the pay
                    // button can be pressed again.
                    ToastUtils2.showToast(msg)
                }
            })
    }

    fun payWithWechat() {
        val fragmentHolder = FragmentHolder()
        fragmentHolder.paymentId = paymentId
        fragmentHolder.orderType = 4
        PaymentManager.getInstance()
            .startPayment(this, WechatPayPresenter::class.java, fragmentHolder, object : PaymentManager.PaymentResultListener {
                override fun onPaySuccess(fragmentHolder: FragmentHolder?) {
                    navigateToPaySuccess()
                }

                override fun onPayFail(fragmentHolder: FragmentHolder?, code: Int, msg: String?) {
                    ToastUtils2.showToast(msg)
                }
            })
    }

    fun onPayButtonClick() {
        // 0 is Alipay, 1 is WeChat and 3 is Alipay installment. Any other value does nothing.
        // Paying without a selection uses the first method listed.
        when (payType) {
            0 -> payWithAlipay(false, 0)
            1 -> payWithWechat()
            3 -> payWithAlipay(true,huabeiPeriod)
        }
    }

    private fun navigateToPaySuccess() {
        val paySuccessIntent = Intent(this, PaySuccessActivity::class.java)
        paySuccessIntent.putExtra("payment_id",paymentId)
        paySuccessIntent.putExtra("bctraceid",bctraceid)
        // The amount is taken from the view that applyPayType filled, so it is the same text the
        // user saw.
        paySuccessIntent.putExtra("pay_order_amount", findViewById<MoneyView>(R.id.totalAmount).getMoneyText())
        paySuccessIntent.putExtra("reserve_url", reserveUrl)
        paySuccessIntent.putExtra("payment_resource", paymentResources as Serializable)
        startActivity(paySuccessIntent)
        // Finishing removes the payment screen, so going back from the success screen does not
        // return to it.
        finish()
    }

    private fun showCountdown(time: Array<String>) {
        time?.let {
            // Only a three-part result is shown, filling the three time views in order. Any other
            // length leaves the previous text in place.
            if (it.size == 3) {
                findViewById<TextView>(R.id.tvhh).text = time[0]
                findViewById<TextView>(R.id.tvmm).text = time[1]
                findViewById<TextView>(R.id.tvss).text = time[2]
            }
        }
    }

    fun showGiveUpDialog() {
        val act = this@PayForOrderActivity
        val dialog = WMDialog(mContext, R.string.hint, R.string.payment_give_up_hint)
        // Item index 0 is yes and index 1 is no, and onGiveUpDialogResult depends on that order.
        dialog.setItemStrings(intArrayOf(R.string.yes, R.string.no))
        dialog.setOnItemClickListener { idx ->
            onGiveUpDialogResult(act, idx)
        }.show()
    }

    private fun onGiveUpDialogResult(act: PayForOrderActivity, idx: Int) {
        // Choosing yes always leaves the page. Coming from the order detail or the my_order list,
        // it just closes and returns to the opener, and from anywhere else it first opens the
        // order detail through a deep link.
        if (idx == 0) {
            when(act.from){
                "service_self_order_detail"->{
                    act.finish()
                }
                "my_order"->{
                    act.finish()
                }
                else->{
                    act.startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("selledex://order_beauty_card_detail?payment_id=${paymentId}&type=3&from=service_self_pay_confirm")
                        })
                    act.finish()
                }
            }
        } else {
            act.mDialogLoad.dismiss()
        }
    }

    private fun applyPayType(payType: PayTypeBean) {
        this.huabeiList = payType.huabei_fee
        findViewById<MoneyView>(R.id.totalAmount).setMoneyText(payType.actual_pay)
        // pay_countdown is in seconds, so a value of 900 sets a deadline 900 000 ms after now.
        endTime = SystemClock.uptimeMillis() + payType.pay_countdown * 1000
        findViewById<RecyclerView>(R.id.payMethodRv).setHasFixedSize(true)
        startCountdown()

        // Without a pay toggle, the amount and countdown still show, but no method list or adapter
        // is set.
        val toggle = payType.pay_toggle ?: return
        if (toggle.alipay) {
            payMethods.add(
                PayMethod(
                    0, "支付宝", getString(R.string.order_payment_zfb_descript),
                    getDrawable(R.drawable.ic_pay_zhifubao)
                )
            )
        }
        if (toggle.wechat) {
            payMethods.add(
                PayMethod(
                    1, "微信", getString(R.string.order_payment_wx_descript),
                    getDrawable(R.drawable.ic_pay_weixin)
                )
            )
        }
        // Installments are offered only when they are switched on and the fee list has at least
        // one entry.
        if (toggle.huabei && !huabeiList.isNullOrEmpty()){
            val size: Int =  huabeiList!!.size
            if (size > 0) {
                // Picks the entry with the longest period, and ties keep the earlier entry.
                // Periods 3, 6 and 12 select 12, and a choice left from an earlier call is kept
                // unless a longer period is found.
                for (i in 0 until size) {
                    if (selectedHuabei == null) {
                        selectedHuabei =
                            (huabeiList as MutableList<HuaBeiBean>)[i]
                    } else {
                        if ((huabeiList as MutableList<HuaBeiBean>)[i].period > selectedHuabei?.period!!) {
                            selectedHuabei =
                                (huabeiList as MutableList<HuaBeiBean>)[i]
                        }
                    }
                }
            }
            huabeiPeriod = selectedHuabei?.period!!
            // This entry is added last, so the installment row is always at the end of payMethods,
            // which the period dialog relies on when it updates that row.
            payMethods.add(
                PayMethod(3, "花呗分期", selectedHuabei?.pay_amount_desc, selectedHuabei?.fee_desc!!, getDrawable(
                    R.drawable.ic_pay_huabei
                ))
            )
        }
        // The adapter shows the first method as selected, so paying without a tap uses it.
        this.payType = payMethods.firstOrNull()?.type ?: this.payType
        val payMethodAdapter =
            PayMethodAdapter(this, payMethods)
        // Taps on rows come back to onItemClick in this activity.
        payMethodAdapter.listener = this
        findViewById<RecyclerView>(R.id.payMethodRv).adapter = payMethodAdapter
        findViewById<RecyclerView>(R.id.payMethodRv).layoutManager = LinearLayoutManager(this)
    }

    private fun applyBoldText() {
        findViewById<TextView>(R.id.pay_method_title).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.tvhh).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.tvmm).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.tvss).paint.isFakeBoldText = true
    }

    override fun onItemClick(data: PayMethod) {
        payType = data.type!!
        // Tapping installment opens the period dialog every time, even when it is already
        // selected. The full refresh below redraws which row is marked.
        if (payType == 3) {
            showHuabeiPeriodDialog(huabeiList!!)
        }
        findViewById<RecyclerView>(R.id.payMethodRv).adapter?.notifyDataSetChanged()
    }

    private fun showHuabeiPeriodDialog(huabeiFee: List<HuaBeiBean>) {
        val huaBeiDialog =
            HuaBeiDialog(
                this,
                R.style.dialog_fen_qi
            )
        // The current period is passed in as the starting choice. A pick updates the installment
        // row, which is the last entry in payMethods, and redraws only that row.
        huaBeiDialog.show(huabeiPeriod, huabeiFee, object : ItemClickListener<HuaBeiBean> {
            override fun onItemClick(data: HuaBeiBean) {
                selectedHuabei = data
                huabeiPeriod = selectedHuabei?.period!!
                payMethods[payMethods.size - 1].desc = selectedHuabei?.fee_desc
                payMethods[payMethods.size - 1].prevDesc = selectedHuabei?.pay_amount_desc!!
                findViewById<RecyclerView>(R.id.payMethodRv).adapter?.notifyItemChanged(payMethods.size - 1)
            }
        })
        huaBeiDialog.show()
    }

}
