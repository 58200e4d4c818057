/*
 * Shows the screen reached after a refund request is submitted, with two buttons: one returns to
 * the home route and one opens the refund detail route. The order id arrives through one of two
 * intent callbacks, from a view-action URI or from a normal intent extra. initialize copies that
 * id into BUSINESS_ID and sets the page name, and trackEvent reads both when it reports a button
 * click.
 */
package com.torlelia.zhensuo.module.order.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.roundview.RoundTextView
import com.selledex.common.base.BaseUiActivity
import com.torlelia.zhensuo.R
import unnamed.reportClickButton

@Route(path = "/selledex/refund_success_activity",name = "退款提交成功页面")
class RefundSuccessActivity : BaseUiActivity() {
    override fun loadLayoutId(): Int = R.layout.activity_refund_success

    /**
     * Stays empty until an intent callback sets it, and stays empty if that callback finds no
     * order_id.
     */
    private var orderId = ""

    override fun initialize() {
        super.initialize()
        findViewById<TextView>(R.id.tvTitle).text = "提交成功"
        PAGE_NAME = "service_self_refund_submit_success"
        // BUSINESS_ID takes the value orderId holds at this moment, so a later assignment to
        // orderId does not change it, while checkOrder reads orderId itself.
        BUSINESS_ID = orderId

        findViewById<RoundTextView>(R.id.btnGoHome).setOnClickListener { goHome(it) }
        findViewById<RoundTextView>(R.id.btnCheckOrder).setOnClickListener { checkOrder(it) }
    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        // A null URI and a URI without an order_id query parameter both give an empty string.
        orderId = uri?.getQueryParameter("order_id") ?: ""

    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        orderId = intent?.getStringExtra("order_id") ?: ""
    }

    fun onTitleBarCloseClicked(view: View?) {
        finish()
    }

    fun goHome(view: View) {
        // Here the click is reported before navigation starts, while checkOrder reports it after
        // starting the detail route.
        trackEvent("回到首页")
        val bundle = Bundle()
        bundle.run {
            putString("target_menu", "home")
            startActivityWithPath("/selledex/home", bundle)
        }

    }

    fun checkOrder(view: View) {
        val bundle = Bundle()
        bundle.putString("order_id", orderId)
        startActivityWithPath("/selledex/beauty_card_refund_detail",bundle)
        trackEvent("查看退款进度")
    }

    /**
     * Sends the click with the page name set in initialize, the given button label and the base
     * class tracking fields as extra parameters.
     */
    fun trackEvent(btnName: String) {
        val map = HashMap<String, String>()
        map["business_id"] = BUSINESS_ID
        map["referrer"] = REFERRER
        map["referrer_id"] = REFERRER_ID
        reportClickButton(PAGE_NAME, btnName, map)
    }

}
