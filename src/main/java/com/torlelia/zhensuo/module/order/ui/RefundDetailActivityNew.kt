/*
 * Shows the refund details for one order, using the id read from a deep link or an intent. On
 * start it sets the title, gets a RefundViewModel scoped to this activity and asks it to fetch the
 * detail for orderId. It then observes the view model's refundDetailData and passes each
 * OrderDetailBean it delivers into the data binding.
 */
package com.torlelia.zhensuo.module.order.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.base.BaseStatusActivity
import com.torlelia.zhensuo.module.order.bean.OrderDetailBean
import unnamed.OrderDetailBinding
import unnamed.RefundViewModel

@Route(name = "退款详情", path = "/selledex/beauty_card_refund_detail")
class RefundDetailActivityNew : BaseStatusActivity<OrderDetailBinding>() {

    lateinit var viewModel: RefundViewModel

    var orderId: String = ""

    // The title, looked up in the layout.
    private val tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!

    override fun initialize() {
        super.initialize()
        PAGE_NAME = "service_self_refund_detail"
        BUSINESS_ID = orderId
        tvTitle.text = "退款详情"
        viewModel = ViewModelProviders.of(this)[RefundViewModel::class.java]

        loadDetail()
    }


    override fun loadLayoutId(): Int {
        return R.layout.activity_refund_detail_new
    }

    fun onTitleBarCloseClicked(View: View?) {
        finish()
    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        orderId = uri?.getQueryParameter("order_id") ?: ""
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        orderId = intent?.getStringExtra("order_id") ?: ""
    }

    fun loadDetail() {
        // The fetch is started before the observer is attached. If binding is null when a value
        // arrives, that value is not shown.
        viewModel.requestRefundDetail(orderId)
        observeData(viewModel.refundDetailData(), { orderDetail: OrderDetailBean? ->
            binding?.setOrderDetail(orderDetail)
        })
    }
}
