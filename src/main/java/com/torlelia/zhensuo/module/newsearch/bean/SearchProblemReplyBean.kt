/*
 * Wraps a title, url and list of answer cards as a problem-reply search card whose type code is 4,
 * with empty exposure and id.
 */
package com.torlelia.zhensuo.module.newsearch.bean

import com.selledex.base.bean.CardBean
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230

data class SearchProblemReplyBean(
    val title: String,
    val url: String,
    val problems: List<AnswerCardBean7230>
) : CardBean() {
    override fun getCardType(): Int {
        return 4
    }

    override fun getExposure(): String {
        return ""
    }

    override fun getUniqueId(): String {
        return ""
    }

}
