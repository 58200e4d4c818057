/*
 * Wraps a title, url and list of expert items as a hospital search card with type code 3.
 */
package com.torlelia.zhensuo.module.newsearch.bean

import com.selledex.base.bean.CardBean
import com.torlelia.zhensuo.module.topic.bean.ExpertItem

/**
 * Of these search cards, only this one declares its list as var, so the list can be replaced after
 * construction.
 */
data class SearchHospitalBean(
    val title: String,
    val url: String,
    var hospitals: List<ExpertItem>
) : CardBean() {

    override fun getCardType(): Int {
        return 3
    }

    override fun getExposure(): String {
        return ""
    }

    override fun getUniqueId(): String {
        return ""
    }

}
