/*
 * Loads face-analysis data and publishes each result through its own LiveData. Every result is a
 * Resource2 holding either the payload or an ApiError. Each load method enqueues one service call
 * and posts from both callbacks, so observers get success and failure on the same stream. Analysis
 * results are cached per type, and a cached entry is posted without any network call.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.module.kyc.bean.CheekClassifyBean
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBeanNew

import kotlin.jvm.JvmField

class PlasticViewModel : ViewModel() {

    @JvmField
    var cheekClassifyLiveData = MutableLiveData<Resource2<CheekClassifyBean>>()
    @JvmField
    var plasticImageLiveData = MutableLiveData<Resource2<PlasticImageBeanNew>>()
    @JvmField
    var plasticHistoryLiveData = MutableLiveData<Resource2<String>>()

    fun loadCheekClassify() {
        ApiClient.getService().plasticCheekClassify.enqueue(object : ResponseCallback<CheekClassifyBean?>(0) {
            override fun onSuccess(
                index: Int,
                cheekClassifyBean: CheekClassifyBean?,
                res: GMResponse<CheekClassifyBean?>
            ) {
                // A null body or an empty classifies list counts as failure. That error takes its
                // code and message from the response and carries no index, unlike the one built in
                // onError.
                if (cheekClassifyBean != null
                    && cheekClassifyBean.classifies != null
                    && cheekClassifyBean.classifies.size != 0
                ) {
                    cheekClassifyLiveData.postValue(Resource2(cheekClassifyBean, index))
                } else {
                    cheekClassifyLiveData.postValue(
                        Resource2(
                            ApiError(
                                res.error_code,
                                res.message
                            )
                        )
                    )
                }
            }

            override fun onError(index: Int, code: Int, msg: String?) {
                cheekClassifyLiveData.postValue(Resource2(ApiError(code, msg, index)))
            }
        })
    }

    fun loadPlasticAnalysis(faceUrl: String, type: Int) {
        // The cache is checked by type first; a hit is posted at once, with type as its index.
        val bean = PlasticCache.getInstance().getCached(type)
        if (bean != null) {
            plasticImageLiveData.postValue(Resource2(bean, type))
        } else {
            ApiClient.getService().plasticAnalysisV3(
                faceUrl,
                "",
                type
            ).enqueue(object : ResponseCallback<PlasticImageBeanNew>(type) {
                public override fun onSuccess(
                    index: Int,
                    imageBean: PlasticImageBeanNew?,
                    res: GMResponse<PlasticImageBeanNew>
                ) {
                    // A result without face_analytics_info entries is reported as an error and not
                    // cached, so a later call for the same type goes to the network again.
                    if (imageBean == null || imageBean.face_analytics_info == null || imageBean.face_analytics_info.size == 0) {
                        plasticImageLiveData.postValue(
                            Resource2(
                                ApiError(
                                    res.error_code,
                                    res.message
                                )
                            )
                        )
                    } else {
                        plasticImageLiveData.postValue(Resource2(imageBean, index))
                        // Only non-empty results are stored, keyed by the callback's index.
                        PlasticCache.getInstance().put(index, imageBean)
                    }
                }

                override fun onError(index: Int, code: Int, msg: String) {
                    plasticImageLiveData.postValue(Resource2(ApiError(code, msg, index)))
                }
            })
        }
    }

    fun loadPlasticHistory() {
        ApiClient.getService().plasticHistory.enqueue(object : ResponseCallback<String?>(0) {
            override fun onSuccess(index: Int, url: String?, res: GMResponse<String?>) {
                // A null or empty URL is reported as an error built from the response's code and
                // message.
                if (url == null || url.isEmpty()) {
                    plasticHistoryLiveData.postValue(Resource2(ApiError(res.error_code, res.message)))
                } else {
                    plasticHistoryLiveData.postValue(Resource2(url, index))
                }
            }

            override fun onError(index: Int, code: Int, msg: String?) {
                plasticHistoryLiveData.postValue(Resource2(ApiError(code, msg, index)))
            }
        })
    }
}
