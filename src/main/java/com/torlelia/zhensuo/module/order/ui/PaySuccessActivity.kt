/*
 * Shows the payment-success page and routes the user onward from it. intentWithNormal reads the
 * payment fields from intent extras, and intentWithActionView reads them from a view-action URI.
 * initialize then sets the page-tracking fields, wires the header and action buttons, and builds
 * the resource list, so whatever the intent handlers stored by then is what it uses. Button and
 * resource clicks are reported before navigating.
 */
package com.torlelia.zhensuo.module.order.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.GMActivity
import com.selledex.common.base.BaseActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.order.bean.OrderPay
import unnamed.GlideRequests
import unnamed.reportClickCard
import unnamed.reportClickButton

class PaySuccessActivity : BaseActivity() {
    var paymentId: String? = null
    var traceId: String? = ""
    var payOrderAmount: String? = ""
    var reserveUrl: String? = ""
    /**
     * Defaults to an empty list, so the resource list can still be built when no resources arrive.
     */
    var paymentResources = arrayListOf<OrderPay.PaymentResource>()
    lateinit var resourceAdapter : BaseQuickAdapter<OrderPay.PaymentResource, BaseViewHolder>

    fun onBackClick(view: View) {
        // Closes ConfirmOrderActivity and PayForOrderActivity first, so going back does not return
        // to the checkout flow; then this page finishes.
        finishActivity()
        finish()
    }

    fun onOrderNowClick(view: View) {
        val title = resources.getString(R.string.just_to_order)
        trackClick(title)
        // A null or empty reserveUrl opens the order list on tab_type 1; otherwise the URL itself
        // is opened. The URI path never sets reserveUrl, so it keeps "" and goes to the order
        // list.
        if (TextUtils.isEmpty(reserveUrl)) {
            val bundle = Bundle()
            bundle.putInt("tab_type", 1)
            startActivityWithPath("/selledex/order_list", bundle)
        } else {
            startActivityWithUri(Uri.parse(reserveUrl))
        }

    }

    fun onLookOrderClick(view: View) {
        val title = resources.getString(R.string.look_order)
        trackClick(title)
        startActivityWithPath("/selledex/order_list")
    }




    fun onResourceItemClick(resourceList: List<OrderPay.PaymentResource>,adapter: BaseQuickAdapter<*, *>, view: View?, i: Int){
        // The index i is applied directly to the same list that was handed to the adapter.
        trackResourceClick(resourceList[i].exposure, i)
        startActivityWithUri(Uri.parse(resourceList[i].gm_url))
    }


    fun finishActivity(){
        val finishActivities = arrayListOf<Class<*>>()
        finishActivities.add(ConfirmOrderActivity::class.java)
        finishActivities.add(PayForOrderActivity::class.java)
        GMActivity.finishActivities(finishActivities)
    }


    fun trackResourceClick(id: String, i: Int) {
        val tracks = HashMap<String, Any>()
        tracks["referrer_link"] = REFERER_LINK
        tracks["tab_name"] = TAB_NAME
        // A position of -1 is reported as 0, and every other index is sent unchanged.
        tracks["position"] = if (i == -1) 0 else i
        reportClickCard(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID,
                0, id, map = tracks)
    }



    override fun loadLayoutId(): Int {
        return R.layout.activity_pay_success
    }


    override fun initialize() {
        super.initialize()
        PAGE_NAME = "service_self_pay_success"
        // Built by string interpolation, so traceId "t1" and amount "9.9" give {"bctraceid":"t1",
        // "pay_order_amount":"9.9"}, and a null value appears as the text null.
        EXTRA_PARAM = "{\"bctraceid\":\"$traceId\", \"pay_order_amount\":\"$payOrderAmount\"}"
        BUSINESS_ID = paymentId
        findViewById<TextView>(R.id.headerTitle).text = resources.getText(R.string.pay_result)
        findViewById<ImageView>(R.id.headerBack).setOnClickListener(this::onBackClick)
        findViewById<TextView>(R.id.orderNow).setOnClickListener(this::onOrderNowClick)
        findViewById<TextView>(R.id.lookOrder).setOnClickListener(this::onLookOrderClick)

        setupResourceList(paymentResources)
    }



    fun trackClick(title: String) {
        val params = baseStatisticsParams
        reportClickButton(PAGE_NAME,title,params)
    }


    fun setupResourceList(resourceList: List<OrderPay.PaymentResource>) {
        // Turning off vertical scrolling means the list never scrolls on its own.
        val layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rv_list_resource).setLayoutManager(layoutManager)
        // The click listener below reads the same resourceList, so positions match the displayed
        // rows.
        resourceAdapter = ResourceAdapter(resourceList)
        findViewById<RecyclerView>(R.id.rv_list_resource).adapter = resourceAdapter

        // 设置item点击响应
        resourceAdapter.setOnItemClickListener { adapter, view, i ->
            onResourceItemClick(resourceList,adapter, view, i)
        }
    }


    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.let {
            paymentId = it.getStringExtra("payment_id")
            traceId =  it.getStringExtra("bctraceid")
            payOrderAmount =  it.getStringExtra("pay_order_amount")
            reserveUrl = it.getStringExtra("reserve_url")
            // If the extra is missing or is not an ArrayList, the as? cast yields null and the
            // current list is kept.
            paymentResources  = (it.getSerializableExtra("payment_resource") as? ArrayList<OrderPay.PaymentResource>) ?: paymentResources
        }
    }


    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        // Only these three fields are set here, so reserveUrl and paymentResources keep their
        // defaults, leaving an empty resource list.
        uri?.let {
            paymentId = it.getQueryParameter("payment_id")
            traceId =  it.getQueryParameter("bctraceid")
            payOrderAmount =  it.getQueryParameter("pay_order_amount")
        }
    }


    class ResourceAdapter(private val resourceList: List<OrderPay.PaymentResource>): BaseQuickAdapter<OrderPay.PaymentResource, BaseViewHolder>(R.layout.item_pay_success_resource,resourceList){
        /**
         * Each row only loads item.image_url into iv_show_item through Glide; a null item passes a
         * null URL to load.
         */
        override fun convert(helper: BaseViewHolder, item: OrderPay.PaymentResource?) {
            helper?.run {
                val view = getView<RoundedImageView>(R.id.iv_show_item)
                view?.let {
                    GlideRequests.with(mContext).load(item?.image_url).into(it)
                }
            }
        }

    }
}
