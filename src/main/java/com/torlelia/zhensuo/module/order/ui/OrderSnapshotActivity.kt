/*
 * Shows an order snapshot as a hybrid web page with a fixed title and no share button. The order
 * id is read from the order_id query parameter of the opening link and placed into the page URL
 * that loadUrl builds.
 */
package com.torlelia.zhensuo.module.order.ui

import android.net.Uri
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.webview.BaseHybridActivity
import com.selledex.common.base.webview.CommonHybridFragment
import unnamed.ActivityHybridFragment
import unnamed.UrlConfig

@Route(path = "/selledex/beauty_card_order_snapshot", name = "订单快照页")
class OrderSnapshotActivity : BaseHybridActivity() {
    private var orderId = ""

    override fun createFragment(): CommonHybridFragment = ActivityHybridFragment()

    // A fixed title: the base then ignores the title that the loaded page reports.
    override fun getPageTitle() = "交易快照"

    override fun initialize() {
        super.initialize()
        PAGE_NAME = "service_self_trade_snapshot"
        mImgShare.visibility = View.GONE
    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        // A link without order_id leaves the id empty, so the URL ends with nothing after id=.
        orderId = uri?.getQueryParameter("order_id") ?: ""
    }

    override fun loadUrl(): String {
        // For order_id=42 this gives the base URL followed by /compact/snapshot?id=42.
        return UrlConfig.getBaseUrl() + String.format(
            "/compact/snapshot?id=%s",
            orderId
        )
    }

    override fun isShareEnabled() = false
}
