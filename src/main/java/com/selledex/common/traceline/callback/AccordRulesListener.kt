/*
 * Callback contract that hands a rule bean together with a page string to an implementer.
 */
package com.selledex.common.traceline.callback

import com.selledex.common.bean.PageRuleBean

interface AccordRulesListener {

    fun accordRules(bean: PageRuleBean.RulesBean,page: String)
}
