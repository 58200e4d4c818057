/*
 * Exposes three LiveData streams for a beauty-card order screen: a payment's detail, an order's
 * detail and the outcome of deleting a payment. Each load method enqueues one service call, and
 * its callback posts a Resource holding either the bean or an ApiError into the matching LiveData,
 * so observers get success and failure from one stream. postValue lets the callbacks run off the
 * main thread, but observers see only the latest value if several posts land before dispatch.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.module.order.bean.DeleteBeautyCardPaymentBean
import com.torlelia.zhensuo.module.order.bean.OrderDetailBean

class BeautyCardOrderViewModel : ViewModel() {

    /**
     * Fed only by loadPaymentDetail; because the field is a var, reassigning it would detach
     * observers taken earlier from getPaymentDetailResult.
     */
    var paymentDetailLiveData = MutableLiveData<Resource<OrderDetailBean>>()

    var beautyCardOrderLiveData = MutableLiveData<Resource<OrderDetailBean>>()

    var deletePaymentLiveData = MutableLiveData<Resource<DeleteBeautyCardPaymentBean>>()

    fun getPaymentDetailResult(): MutableLiveData<Resource<OrderDetailBean>> {
        return paymentDetailLiveData
    }

    fun getBeautyCardOrderResult(): MutableLiveData<Resource<OrderDetailBean>> {
        return beautyCardOrderLiveData
    }

    fun getDeletePaymentResult(): MutableLiveData<Resource<DeleteBeautyCardPaymentBean>> {
        return deletePaymentLiveData
    }

    fun loadPaymentDetail(paymentId: String) {
        // Request code 0 is handed to the callback, and neither handler reads it.
        ApiClient2.getService().getPaymentDetail(paymentId).enqueue(object : ResponseCallback<OrderDetailBean>(0) {
            override fun onSuccess(
                requestCode: Int,
                bean: OrderDetailBean?,
                response: GMResponse<OrderDetailBean>
            ) {
                // A success response with a null body is still reported as a failure, built from
                // the response's own error_code and message.
                if (bean == null) {
                    paymentDetailLiveData.postValue(Resource(ApiError(response.error_code, response.message)))
                } else {
                    paymentDetailLiveData.postValue(Resource(bean))
                }
            }
    
            override fun onError(requestCode: Int, errorCode: Int, message: String?) {
                // Transport or server failures arrive here; message may be null and is passed on
                // unchanged.
                paymentDetailLiveData.postValue(Resource(ApiError(errorCode, message)))
            }
        })
    }
    
    fun loadBeautyCardOrderDetail(orderId: String) {
        ApiClient2.getService().getBeautyCardOrderDetail(orderId).enqueue(object : ResponseCallback<OrderDetailBean>(0) {
            override fun onSuccess(
                requestCode: Int,
                bean: OrderDetailBean?,
                response: GMResponse<OrderDetailBean>
            ) {
                // Same null-body rule as loadPaymentDetail: an empty success becomes an ApiError.
                if (bean == null) {
                    beautyCardOrderLiveData.postValue(Resource(ApiError(response.error_code, response.message)))
                } else {
                    beautyCardOrderLiveData.postValue(Resource(bean))
                }
            }
    
            override fun onError(requestCode: Int, errorCode: Int, message: String?) {
                // The error code and message are wrapped exactly as given.
                beautyCardOrderLiveData.postValue(Resource(ApiError(errorCode, message)))
            }
        })
    }
    
    fun deleteBeautyCardPayment(paymentId: String) {
        // The outcome, bean or error, lands only in deletePaymentLiveData.
        ApiClient2.getService().deleteBeautyCardPayment(paymentId, "").enqueue(object : ResponseCallback<DeleteBeautyCardPaymentBean>(0) {
            override fun onSuccess(
                requestCode: Int,
                bean: DeleteBeautyCardPaymentBean?,
                response: GMResponse<DeleteBeautyCardPaymentBean>
            ) {
                // A null body is reported as an ApiError here as well.
                if (bean == null) {
                    deletePaymentLiveData.postValue(Resource(ApiError(response.error_code, response.message)))
                } else {
                    deletePaymentLiveData.postValue(Resource(bean))
                }
            }
    
            override fun onError(requestCode: Int, errorCode: Int, message: String?) {
                deletePaymentLiveData.postValue(Resource(ApiError(errorCode, message)))
            }
        })
    }
    
}
