/*
 * Pairs an optional header with an optional list of feature cards; both may be null, so callers
 * must check each before use.
 */
package com.torlelia.zhensuo.module.kyc.bean

import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV8

data class RecommendFeedBean(val header: RecommendFeedHeader?,
                        val features: List<FeaturesItemV8>?) {

    data class RecommendFeedHeader(val title_first: String?,
                               val title_sec: String?,
                               val image: String?,
                               val tractate_gm_url: String?)
}
