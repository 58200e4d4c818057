/*
 * Wraps a title, url and list of expert items as a doctor search card; its type code 6 sets it
 * apart from the hospital card.
 */
package com.torlelia.zhensuo.module.newsearch.bean

import com.selledex.base.bean.CardBean
import com.torlelia.zhensuo.module.topic.bean.ExpertItem

data class SearchDoctorBean(
        val title: String,
        val url: String,
        val doctors: List<ExpertItem>
) : CardBean() {
    override fun getCardType(): Int {
        return 6
    }

    override fun getExposure(): String {
        return ""
    }

    override fun getUniqueId(): String {
        return ""
    }

}
