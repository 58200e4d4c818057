package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.module.order.bean.OrderDetailBean

/**
 * Loads a beauty-card order for its refund detail page. The refund's state and amounts come with
 * the order detail.
 */
class RefundViewModel : ViewModel() {

    private val refundDetailLiveData = MutableLiveData<RequestState<OrderDetailBean>>()

    fun refundDetailData(): MutableLiveData<RequestState<OrderDetailBean>> {
        return refundDetailLiveData
    }

    fun requestRefundDetail(orderId: String) {
        ApiClient2.getService().getBeautyCardOrderDetail(orderId).enqueue(object : ResponseCallback<OrderDetailBean>(0) {
            override fun onSuccess(requestCode: Int, bean: OrderDetailBean?, response: GMResponse<OrderDetailBean>) {
                if (bean == null) {
                    refundDetailLiveData.postValue(RequestState.RequestError(response.message))
                } else {
                    refundDetailLiveData.postValue(RequestState.Success(bean))
                }
            }

            override fun onError(requestCode: Int, errorCode: Int, message: String?) {
                refundDetailLiveData.postValue(RequestState.RequestError(message))
            }
        })
    }
}
