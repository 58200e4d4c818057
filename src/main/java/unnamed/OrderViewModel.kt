/*
 * Holds three lazily created LiveData holders for an order flow (order detail, payment methods and
 * a submitted order's payment data) and fills them from asynchronous API calls. Each load method
 * enqueues a request through ApiClient2 and sets the response data on success, or null on error.
 * The callbacks write through a safe call on the backing field, so a result is kept only if the
 * matching getter has been called before the response arrives; otherwise it is dropped.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.module.order.bean.CommodityOrder
import com.torlelia.zhensuo.module.order.bean.OrderPay
import com.torlelia.zhensuo.module.order.bean.PayTypeBean

class OrderViewModel : ViewModel() {

    private var payTypeLiveData: MutableLiveData<PayTypeBean>? = null

    /**
     * Creates the holder on the first call and returns that same instance afterwards, so observers
     * and later load results share one object.
     */
    fun getPayTypeLiveData(): MutableLiveData<PayTypeBean> {
        if (payTypeLiveData == null) {
            payTypeLiveData = MutableLiveData()
        }
        return payTypeLiveData!!
    }

    private var commodityOrderLiveData: MutableLiveData<CommodityOrder>? = null
    fun getCommodityOrderLiveData(): MutableLiveData<CommodityOrder> {
        if (commodityOrderLiveData == null) {
            commodityOrderLiveData = MutableLiveData()
        }
        return commodityOrderLiveData!!
    }

    private var orderPayLiveData: MutableLiveData<OrderPay>? = null
    fun getOrderPayLiveData(): MutableLiveData<OrderPay> {
        if (orderPayLiveData == null) {
            orderPayLiveData = MutableLiveData()
        }
        return orderPayLiveData!!
    }


    fun loadCommodityOrder(
        skuId: String,
        type: Int,
        bctraceid: String,
        count: Int,
        source: Int,
        channel: Int,
        platform: Int
    ) {
        // The arguments are passed on in the order the API method declares them, and the response
        // goes to the anonymous callback below.
        ApiClient2.getApi().getOrderDetail(
            skuId, type, bctraceid, count, source, channel, platform
        ).enqueue(object : ResponseCallback<CommodityOrder>(0) {

            override fun onSuccess(
                code: Int,
                data: CommodityOrder?,
                response: GMResponse<CommodityOrder>?
            ) {
                // LiveData.setValue must run on the main thread, so this relies on the callback
                // being delivered there.
                commodityOrderLiveData?.value = data
            }

            override fun onError(code: Int, subCode: Int, msg: String?) {
                // Null is set on failure so observers can tell an error from a load still in
                // progress; code, subCode and msg are not passed on.
                commodityOrderLiveData?.value = null
            }

        })
    }


    fun loadPaymentMethod(orderNo: String?) {
        ApiClient2.getApi().getPaymentMethod(orderNo).enqueue(
            object : ResponseCallback<PayTypeBean>(0) {
                override fun onSuccess(
                    code: Int,
                    data: PayTypeBean?,
                    response: GMResponse<PayTypeBean>?
                ) {
                    payTypeLiveData?.value = data

                }

                override fun onError(code: Int, subCode: Int, msg: String?) {
                    payTypeLiveData?.value = null
                }

            }
        )
    }

    fun placeOrder(
        skuId: String, count: Int, phoneNumber: String, is_benban: Boolean,
        bctraceid: String, userAddressId: Int, payment: Int
    ) {
        ApiClient2.getApi().submitOrder(
            skuId, count, phoneNumber, is_benban, bctraceid, userAddressId, payment
        ).enqueue(
            object : ResponseCallback<OrderPay>(0) {
                override fun onSuccess(code: Int, data: OrderPay?, response: GMResponse<OrderPay>?) {
                    orderPayLiveData?.value = data
                }

                override fun onError(code: Int, subCode: Int, msg: String?) {
                    orderPayLiveData?.value = null
                }

            }
        )
    }


}
