/*
 * Holds a listener, a rule and a page name so subclasses can report a matched rule for that page.
 */
package unnamed

import com.selledex.common.bean.PageRuleBean
import com.selledex.common.traceline.callback.AccordRulesListener

abstract class RulesDispatcher(
    val mAccordRules: AccordRulesListener,
    val rulesBean: PageRuleBean.RulesBean,
    val mPageName: String
) {
    /**
     * 触发规则回调
     */
    fun notifyAccordRules() {
        mAccordRules?.accordRules(rulesBean, mPageName)
    }
}
