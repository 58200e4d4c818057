package unnamed

import com.torlelia.zhensuo.common.http.RxApi

class RxServiceHolder {
    companion object RxServiceCompanion {
        @Volatile
        private var api: RxApi? = null
        private var apiRetrofit: retrofit2.Retrofit? = null

        /** The names under which callers reach this holder from Java. */
        @JvmField val Companion: RxServiceCompanion = this
        @JvmField val companion: RxServiceCompanion = this
        @JvmField val INSTANCE: RxServiceCompanion = this
        @JvmField val instance: RxServiceCompanion = this

        /**
         * The API is made once per Retrofit that RetrofitManager holds: a new start of the clients
         * (new base URL, new cookie store) makes it anew. The !! below cannot fail, because the
         * field is set under the same lock.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreateRxApi():RxApi{
            val retrofit = RetrofitManager.getInstance().gsonRxRetrofit
            if (api==null || retrofit !== apiRetrofit){
                api = retrofit.create(RxApi::class.java)
                apiRetrofit = retrofit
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
