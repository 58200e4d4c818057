/*
 * Fetches the active tabs with automatic retries and reports either the tab data or a single
 * failure to the TabsCall callback. loadTabs starts the request; a null body or missing tab_info
 * counts as a failure, just like an error response.
 */
package unnamed

import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.module.home.bean.HomeHeadBean
import com.torlelia.zhensuo.module.recruit.mode.callback.TabsCall

class TabsLoader(private var callback: TabsCall)  {

    private val maxRetries = 3
    private var retriesLeft = maxRetries

    /**
     * With maxRetries at 3, one load makes at most four requests: retriesLeft goes 3, 2, 1, 0,
     * then the fourth failure calls getTabsFail and restores it to 3.
     */
    fun retryOrFail() {
        if (retriesLeft > 0) {
            retriesLeft--
            loadTabs()
        } else {
            // 达到最大重试次数
            // 恢复重试次数，以便下次可以重试
            retriesLeft = maxRetries
            callback.getTabsFail()
        }
    }

    fun loadTabs() {
        ApiClient2.getInstance().activeTabs.enqueue(object :
            ResponseCallback<HomeHeadBean?>(0) {
            public override fun onSuccess(code: Int, bean: HomeHeadBean?, gmResponse: GMResponse<HomeHeadBean?>?) {
                if (bean?.tab_info != null) {
                    // 请求成功，更新 tabs
                    retriesLeft = maxRetries
                    callback.updateTabs(bean.tab_info)
                } else {
                    // 请求成功但是没有数据，进行重试
                    retryOrFail()
                }
            }

            public override fun onError(code: Int, errorCode: Int, message: String?) {
                // 请求出错，进行重试
                retryOrFail()
            }
        })
    }
}
