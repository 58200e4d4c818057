package unnamed

import com.torlelia.zhensuo.common.http.RxApi

class RxServiceHolder {
    companion object RxServiceCompanion {
        @Volatile
        private var api: RxApi? = null

        /** The names under which callers reach this holder from Java. */
        @JvmField val Companion: RxServiceCompanion = this
        @JvmField val companion: RxServiceCompanion = this
        @JvmField val INSTANCE: RxServiceCompanion = this
        @JvmField val instance: RxServiceCompanion = this

        /**
         * The lock plus the null check create the API at most once. The !! below cannot fail,
         * because the field is set under the same lock.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreateRxApi():RxApi{
            if (api==null){
                api = RetrofitManager.getInstance().gsonRxRetrofit.create(RxApi::class.java)
            }
            return api!!
        }

        @JvmStatic
        val rxApi: RxApi
            get() = getOrCreateRxApi()

        @JvmStatic
        fun getApi(): RxApi = getOrCreateRxApi()

        @JvmStatic
        fun getRxapi(): RxApi = getOrCreateRxApi()
    }
}
