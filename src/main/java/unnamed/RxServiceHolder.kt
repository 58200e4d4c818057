package unnamed

import com.torlelia.zhensuo.common.http.RxApi

class RxServiceHolder {
    companion object RxServiceCompanion {
        @Volatile
        var rxApi: RxApi? = null

        /**
         * The lock plus the null check create the API at most once. The !! below cannot fail,
         * because the field is set under the same lock.
         */
        @Synchronized
        fun getOrCreateRxApi():RxApi{
            if (rxApi==null){
                rxApi = RetrofitManager.getInstance().gsonRxRetrofit.create(RxApi::class.java)
            }
            return rxApi!!
        }
    }
}
