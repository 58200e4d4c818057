/*
 * Handles a successful consent-config response by copying three alert flags from its core page
 * consent config into the default cache, where PrivacyConsentDialog's getters read them. Nothing
 * is written when the response or its data is null.
 */
package unnamed

import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.common.bean.ConsentConfig
import com.torlelia.zhensuo.constant.Constants

class ConsentConfigSubscriber : ResponseObserver<ConsentConfig>() {
    override fun onSuccess(response: GMResponse<ConsentConfig>?) {
        response?.let {
            val body = it.data
            body?.let {
                // Only a config whose is_valid is exactly 1 overwrites the cached flags. Any other
                // value keeps whatever was stored before, including zeros written when the user
                // agreed.
                if (it.`is_valid` == 1){
                    CacheManager.getCache(Constants.defaultCache).put("consent_config_is_order_preview_alert", it.core_page_consent_config.is_order_preview_alert)
                    CacheManager.getCache(Constants.defaultCache).put("consent_config_is_ai_detail_alert", it.core_page_consent_config.is_ai_detail_alert)
                    CacheManager.getCache(Constants.defaultCache).put("consent_config_is_private_detail_alert", it.core_page_consent_config.is_private_detail_alert)
                }
            }
        }
    }
}
