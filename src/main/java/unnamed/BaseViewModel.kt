/*
 * Runs network requests inside viewModelScope and reports their Resource results through LiveData.
 * execute checks connectivity, posts a Loading state only when asked, serializes the params to
 * JSON and hands that body to the caller's block, then posts whatever Resource the block returns.
 * postResult is the single path for every update and picks a synchronous or queued write from the
 * calling thread.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selledex.utils.NetStatusUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 抽象 ViewModel：统一网络请求流程封装，自动处理 loading、错误、JSON 转换、结果回传
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * 构建 JSON 请求体
     * @param jsonParams： 请求参数
     */
    private fun buildJsonBody(jsonParams: String): RequestBody {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        return RequestBody.create(mediaType, jsonParams)
    }

    @SuppressLint("RestrictedApi")
    fun <T> postResult(liveData: MutableLiveData<Resource<T>>?, data: Resource<T>) {
        // On the main thread the value is set at once so observers see it immediately; elsewhere
        // postValue queues it, and several posts made before the main thread runs collapse to the
        // last one.
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            liveData?.value = data
        } else {
            liveData?.postValue(data)
        }
    }

    /**
     * 网络请求通用方法
     * @param params          请求参数对象
     * @param showLoading     是否显示 loading
     * @param liveData        请求结果回调 LiveData
     */
    fun <T> execute(
        params: Any? = null,
        showLoading: Boolean = false,
        liveData: MutableLiveData<Resource<T>>,
        block: suspend CoroutineScope.(RequestBody) -> Resource<T>
    ) {
        viewModelScope.launch {
            if (!NetStatusUtils.isNetworkConnected()) {
                // Without a connection the block never runs, no Loading state is posted, and
                // observers get only this Error.
                postResult(liveData, Resource.Error<T>())
                return@launch
            }

            if (showLoading) {
                postResult(liveData, Resource.Loading(showLoading))
            }

            val jsonStr = JsonUtils.toJsonString(params)
            val requestBody = buildJsonBody(jsonStr)

            val resultData = block(this, requestBody)
            postResult(liveData, resultData)
        }

    }
}
