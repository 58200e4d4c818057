/*
 * Wraps a title, url and list of diary items as a search card whose type code is 5.
 */
package com.torlelia.zhensuo.module.newsearch.bean

import com.selledex.base.bean.CardBean

data class SearchDiaryBean(
    val title: String,
    val url: String,
    val diaries: List<SearchDiaryItemBean>
) : CardBean() {
    override fun getCardType(): Int {
        return 5
    }

    /**
     * Every instance returns the same empty value, whatever its diaries.
     */
    override fun getExposure(): String {
        return ""
    }

    override fun getUniqueId(): String {
        return ""
    }

}
