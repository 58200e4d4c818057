/*
 * Turns a Retrofit service interface into an instance built on first use from the shared
 * RestClient's Gson Retrofit. It also runs suspend calls so that exceptions come back as ApiResult
 * values rather than being thrown. Cancellation yields ApiResult.Cancelled, and every other
 * exception yields ApiResult.Error with a code chosen by the exception's type.
 */
package unnamed

import android.util.Log
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

open class ApiClient3<T> {
    private val serviceClass: Class<T>

    constructor(clz: Class<T>) {
        serviceClass = clz
    }

    /**
     * Built on the first read of api2, so RestClient must be set up by then; later reads reuse the
     * same instance.
     */
    private val api by lazy {
        RestClient.getInstance().gsonRetrofit.create(serviceClass)
    }


    val api2: T get() = api

    /**
     * This T shadows the class's T, so the result type does not have to match the service type.
     */
    suspend fun <T : Any?> executeRequest(call: suspend () -> ApiResult<T>): ApiResult<T> {
        return try {
            call()
        } catch (e: CancellationException) {
            e.printStackTrace()
            ApiResult.Cancelled
        } catch (e: Exception) {
            e.printStackTrace()
            when (e) {
                is ApiException -> {
                    RestClient.getInstance().mResponseInterceptor.onError(e.errorCode, e.errorMessage, Log.getStackTraceString(e))
                    ApiResult.Error(e, errorCode = e.errorCode)
                }
                is HttpException -> {
                    // Only the forbidden status (an expired session) is reported to the interceptor.
                    if (e.code() == ApiErrorCodes.forbiddenCode)
                        RestClient.getInstance().mResponseInterceptor.onError(e.code(), ResourceUtils.getString(com.selledex.networking.R.string.message_please_login), "")
                    ApiResult.Error(e, errorCode = e.code())
                }
                is UnknownHostException, is SocketTimeoutException -> {
                    ApiResult.Error(e, errorCode = ApiErrorCodes.networkErrorCode)
                }
                else -> ApiResult.Error(e, errorMessage = e.message, errorCode = ApiErrorCodes.generalErrorCode)
            }
        }
    }
}
