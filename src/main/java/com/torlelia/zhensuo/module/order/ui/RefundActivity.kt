/*
 * Runs the refund application screen for one order. It reads the order id from a deep link or an
 * intent, loads the order's refund info, and fills in the price, refund method, refund time and
 * notice views. Two radio buttons choose a reason group, and each choice loads that group's
 * specific reasons into the list. A specific reason with id -1 shows a free-text box. Submitting
 * checks the chosen group, reason and text, then posts the refund. The button stays disabled while
 * a submit is being checked or sent, and it is enabled again on every failure path.
 */
package com.torlelia.zhensuo.module.order.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.common.base.BaseUiActivity
import com.selledex.networking.response.GMResponse
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.order.bean.RefundInfo
import com.torlelia.zhensuo.module.order.bean.RefundInfo.ReasonItem
import com.torlelia.zhensuo.module.order.ui.view.PriceView
import unnamed.addToCompositeDisposable
import unnamed.ErrorObserver
import unnamed.IoScheduler
import unnamed.MainScheduler
import unnamed.ResponseObserver
import unnamed.RxServiceHolder
import unnamed.reportClickButton

@Route(name = "退款界面", path = "/selledex/beauty_card_refund")
class RefundActivity : BaseUiActivity() {

    // The page's views, looked up in its layout.
    private val tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
    /**
     * These are getters, not cached fields, so every read runs findViewById again, and the !!
     * throws if the id is not in the loaded layout.
     */
    private val priceView: PriceView get() = findViewById<PriceView>(R.id.priceView)!!
    private val tvRefundPrice: PriceView get() = findViewById<PriceView>(R.id.tvRefundPrice)!!
    private val tvRefundWay: TextView get() = findViewById<TextView>(R.id.tvRefundWay)!!
    private val tvRefundTime: TextView get() = findViewById<TextView>(R.id.tvRefundTime)!!
    private val tvRefundNotice: TextView get() = findViewById<TextView>(R.id.tvRefundNotice)!!
    private val tvPersonReason: TextView get() = findViewById<TextView>(R.id.tvPersonReason)!!
    private val tvHospitalReason: TextView get() = findViewById<TextView>(R.id.tvHospitalReason)!!
    private val radioPersonReason: RadioButton get() = findViewById<RadioButton>(R.id.radioPersonReason)!!
    private val radioPersonHospital: RadioButton get() = findViewById<RadioButton>(R.id.radioPersonHospital)!!
    private val layoutSpecificReason: View get() = findViewById<View>(R.id.layoutSpecificReason)!!
    private val recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
    private val editOtherReason: EditText get() = findViewById<EditText>(R.id.editOtherReason)!!
    private val btnSubmit: TextView get() = findViewById<TextView>(R.id.btnSubmit)!!

    /**
     * BUSINESS_ID and the refund-info request both read orderId here, so they get whatever value
     * the intent handlers have stored by this point.
     */
    override fun initialize() {
        super.initialize()
        PAGE_NAME = "service_self_apply_refund"
        BUSINESS_ID = orderId
        tvTitle.text = "申请退款"
        // The adapter must exist before loadRefundInfo, because bindRefundInfo leads to
        // showReasons, which uses this lateinit adapter.
        refundReasonAdapter = createReasonAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = refundReasonAdapter
        btnSubmit.setOnClickListener {
            // Disabling the button blocks repeat taps; submitRefund2 enables it again on each
            // validation or network failure.
            btnSubmit.isEnabled = false
            submitRefund2()
        }
        editOtherReason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any text gives the button its checked background, and empty text gives it the
            // unchecked one. Text over 200 characters is cut to the first 200 with the cursor at
            // the end. For example, pasting 250 characters leaves 200. The setText call runs this
            // watcher again with exactly 200 characters, which stops the trimming.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    btnSubmit.setBackgroundResource(R.drawable.btn_submit_refund_checked)
                    if (s.length > 200) {
                        ToastUtils2.showCustomMessage("退款原因最多可输入200字")
                        editOtherReason.setText(s.subSequence(0, 200))
                        editOtherReason.setSelection(200)
                    }
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.btn_submit_refund_uncheck)
                }
            }

        })
        loadRefundInfo()
    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        // If the order_id parameter is missing, orderId becomes an empty string.
        orderId = uri?.getQueryParameter("order_id") ?: ""
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        // If the order_id extra is missing, orderId becomes an empty string.
        orderId = intent?.getStringExtra("order_id") ?: ""
    }

    override fun loadLayoutId(): Int {
        return R.layout.activity_refund
    }

    fun onTitleBarCloseClicked(view: View?) {
        finish()
    }

    /**
     * reasonType -1 means no group is chosen. reasonId -2 means no specific reason is chosen, and
     * -1 means the free-text reason. otherReason holds the chosen item's text or, at submit time,
     * the typed text.
     */
    lateinit var refundReasonAdapter: BaseQuickAdapter<ReasonItem, BaseViewHolder>
    var orderId = ""
    var reasonType = -1
    var reasonId = -2
    var otherReason = ""

    /**
     * This is the adapter position of the last checked reason row, or -1 if none, so that row can
     * be redrawn unchecked.
     */
    var selectedPosition = -1


    /**
     * Each row shows the reason text and a radio button drawn from item.checked. The divider is
     * hidden on the last row. The update is posted through Handler, so updateReasonState runs
     * after this click handler has set reasonId and reads the new value.
     */
    fun createReasonAdapter(): BaseQuickAdapter<ReasonItem, BaseViewHolder> {
        return object : BaseQuickAdapter<ReasonItem, BaseViewHolder>(R.layout.item_refund_reason, null) {
            override fun convert(helper: BaseViewHolder, item: ReasonItem?) {
                helper?.getView<TextView>(R.id.tvReason)?.text = item?.text
                helper?.getView<View>(R.id.lineDividor)?.run {
                    visibility = if (helper?.adapterPosition == data.size - 1) View.GONE else View.VISIBLE
                }
                val radioReason = helper?.getView<RadioButton>(R.id.radioReason)
                radioReason?.run {
                    isChecked = item?.checked ?: false
                }
                radioReason?.setOnClickListener {
                    Handler().post {
                        updateReasonState(this, helper)
                    }
                    // A null item gives -2, the same as "nothing chosen". For id -1, otherReason
                    // is left as it is, and submit replaces it with the typed text.
                    reasonId = item?.id ?: -2
                    if (reasonId != -1) {
                        otherReason = item?.text ?: ""
                    }
                    trackEvent("specific_refund_reasons")
                }

            }

            /**
             * For a normal reason this hides and clears the text box and shows the checked button
             * style. For -1 it shows the box and the unchecked style until the text watcher sees
             * input. Only the clicked row stays checked. Both the clicked row and the previously
             * selected row are redrawn. For example, if row 2 was checked and row 0 is clicked,
             * rows 0 and 2 are redrawn.
             */
            private fun updateReasonState(
                    reasonAdapter: BaseQuickAdapter<ReasonItem, BaseViewHolder>,
                    holder: BaseViewHolder?
            ) {

                if (reasonId != -1) {
                    editOtherReason.visibility = View.GONE
                    editOtherReason.setText("")
                    btnSubmit.setBackgroundResource(R.drawable.btn_submit_refund_checked)
                } else {
                    editOtherReason.visibility = View.VISIBLE
                    btnSubmit.setBackgroundResource(R.drawable.btn_submit_refund_uncheck)
                }
                for ((idx, item) in reasonAdapter.data.withIndex()) {
                    item.checked = idx == holder?.adapterPosition
                }
                // With a null holder the function returns here, so selectedPosition keeps its old
                // value.
                refundReasonAdapter.notifyItemChanged(holder?.adapterPosition ?: return)
                if (selectedPosition != -1) {
                    refundReasonAdapter.notifyItemChanged(selectedPosition)
                }
                selectedPosition = holder.adapterPosition
            }
        }
    }


    fun trackEvent(type: String?) {
        // A null type is reported as an empty string.
        reportClickButton(PAGE_NAME, type ?: "", hashMapOf(
                Pair("business_id", BUSINESS_ID),
                Pair("referrer", REFERRER),
                Pair("referrer_id", REFERRER_ID)
        ))
    }


    /**
     * The request runs on the IO scheduler and the result arrives on the main thread. Both
     * outcomes close the loading indicator. On error only a toast is shown, and the views and
     * radio listeners stay unbound.
     */
    fun loadRefundInfo() {
        showLD()
        addToCompositeDisposable(
                RxServiceHolder.rxApi.refundInfo(orderId)
                        .subscribeOn(IoScheduler.io())
                        .observeOn(MainScheduler.mainThread())
                        .subscribe(object : ResponseObserver<RefundInfo>() {
                            override fun onSuccess(response: GMResponse<RefundInfo>?) {
                                dismissLD()
                                bindRefundInfo(response?.data)
                            }
                        }, object : ErrorObserver() {
                    override fun onError(e: Throwable) {
                        dismissLD()
                        ToastUtils2.showCustomMessage(e.message)
                    }

                }), compositeDisposable
        )
    }

    /**
     * The radio listeners are attached only here, after the data arrives, so choosing a group
     * before the load finishes does nothing more than change the button.
     */
    fun bindRefundInfo(data: RefundInfo?) {
        data?.apply {
            priceView.setPrice(order_real_price)
            tvRefundPrice.setPrice(order_real_price)
            tvRefundWay.text = refund_method_text
            tvRefundTime.text = refund_time_text
            reason_list?.run {
                // The group titles are set only when at least two groups are returned.
                if (this.size >= 2) {
                    tvPersonReason.text = this[0].title
                    tvHospitalReason.text = this[1].title
                }
            }
            // The notice is shown from its seventh character onward.
            tvRefundNotice.text = refund_notice?.substring(6, refund_notice.length)
        }

        // Switching groups changes the other button through the line below, which fires that
        // button's listener first. Its steps run too, and then this listener's later assignments
        // overwrite them. Either way, choosing a group clears the specific reason and the free
        // text.
        radioPersonReason.setOnCheckedChangeListener { _, isChecked ->
            radioPersonHospital.isChecked = !isChecked
            showReasons(data, 0)
            reasonType = data?.reason_list?.get(0)?.type ?: -1
            reasonId = -2
            otherReason = ""
            editOtherReason.setText("")
            editOtherReason.visibility = View.GONE
            trackEvent("personal_reasons")

        }
        radioPersonHospital.setOnCheckedChangeListener { _, isChecked ->
            radioPersonReason.isChecked = !isChecked
            showReasons(data, 1)
            reasonType = data?.reason_list?.get(1)?.type ?: -1
            reasonId = -2
            otherReason = ""
            editOtherReason.setText("")
            editOtherReason.visibility = View.GONE
            trackEvent("hospital_reasons")
        }
    }


    /**
     * Every reason in the chosen group is unchecked before the group's list replaces the adapter
     * data, so a group that was opened earlier shows no stale selection.
     */
    fun showReasons(data: RefundInfo?, position: Int) {
        if (layoutSpecificReason.visibility == View.GONE) {
            layoutSpecificReason.visibility = View.VISIBLE
        }
        if (data?.reason_list != null) {
            data.reason_list?.get(position)?.text_list?.forEach {
                it.checked = false
            }
            refundReasonAdapter.setNewData(data.reason_list?.get(position)?.text_list)
        }
    }


    /**
     * The checks run in order: a group must be chosen, then a specific reason, and for reason -1
     * the trimmed text must have at least 10 characters. For example, "  abc  " counts as 3
     * characters and is rejected.
     */
    fun submitRefund2() {
        trackEvent("submit")
        if (reasonType == -1) {
            ToastUtils2.showCustomMessage("请选择退款原因")
            btnSubmit.isEnabled = true
            return
        }
        if (reasonId == -2) {
            ToastUtils2.showCustomMessage("请选择具体退款原因")
            btnSubmit.isEnabled = true
            return
        }
        if (reasonId == -1) {
            otherReason = editOtherReason.text.toString().trim()
            if (TextUtils.isEmpty(otherReason)) {
                ToastUtils2.showCustomMessage("请输入退款原因")
                btnSubmit.isEnabled = true
                return
            } else if (otherReason.length < 10) {
                ToastUtils2.showCustomMessage("请输入至少10个字")
                btnSubmit.isEnabled = true
                return
            }
        }
        addToCompositeDisposable(
                RxServiceHolder.rxApi.submitRefund(orderId, reasonType, reasonId, otherReason)
                        .subscribeOn(IoScheduler.io())
                        .observeOn(MainScheduler.mainThread())
                        .subscribe(object : ResponseObserver<Any>() {
                            override fun onSuccess(response: GMResponse<Any>?) {
                                // Only error 0 counts as success. It opens the success page with
                                // the same order_id and closes this screen. Any other code shows
                                // the server message and enables the button again.
                                if (response?.error == 0) {
                                    val bundle = Bundle()
                                    bundle.putString("order_id", orderId)
                                    startActivityWithPath("/selledex/refund_success_activity", bundle)
                                    finish()
                                } else {
                                    ToastUtils2.showCustomMessage(response?.message)
                                    btnSubmit.isEnabled = true
                                }
                            }

                        }, object : ErrorObserver() {
                    override fun onError(e: Throwable) {
                        ToastUtils2.showCustomMessage(e.message)
                        btnSubmit.isEnabled = true
                    }
                }), compositeDisposable)
    }
}
