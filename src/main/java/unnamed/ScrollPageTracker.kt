/*
 * Fires a page's tracking rule once a list has been scrolled far enough. Each time the
 * RecyclerView comes to rest, it finds the furthest visible position and notifies the rule if that
 * position reaches viewStep. maxVisibleStep records the deepest position seen so far, and on the
 * category page a cache flag is set whenever it grows.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.selledex.common.bean.PageRuleBean
import com.selledex.common.constants.Constants
import com.selledex.common.traceline.callback.AccordRulesListener

/**
 * 埋点 - 主页 需要滑动才生效的规则 banner->栏目栏 & 证明事件
 */
class ScrollPageTracker(private val pageName: String, accordRules: AccordRulesListener, rulesBean: PageRuleBean.RulesBean, private val viewStep: Int) : RulesDispatcher(accordRules, rulesBean, pageName) {

    /**
     * 当前列表滑动到被认为已经可见的 max tab(分类)
     */
    var maxVisibleStep = 0

    fun bindScrollListener(view: RecyclerView?) {
        if (ViewUtils.isInvalid(view)) {
            return
        }
        view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The check runs only at rest, not on each onScrolled frame, so one fling gives
                // one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 触摸可见item
                    checkVisibleItems(recyclerView)
                }
            }
        })
    }

    /**
     * 监测recyclerView 的可见item
     */
    fun checkVisibleItems(recyclerView: RecyclerView) {
        // Stays 0 for other layout managers.
        var maxVisiblePosition = 0
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            maxVisiblePosition = layoutManager.findLastVisibleItemPosition()
        }
        if (layoutManager is StaggeredGridLayoutManager) {
            // One slot per span, each holding that span's last visible position; the largest of
            // them is used.
            val visiblePositions = IntArray(layoutManager.spanCount)
            layoutManager.findLastVisibleItemPositions(visiblePositions)

            maxVisiblePosition = maxOfPositions(visiblePositions)
        }
        // Notifies on every resting check at or beyond viewStep: with viewStep 3, a last visible
        // position of 5 notifies each time.
        if (maxVisiblePosition >= viewStep) {
            notifyAccordRules() // 检测成功
        }
        if (maxVisiblePosition >= maxVisibleStep) {
            // Holds one past the deepest position: 7 sets it to 8, so a later 7 is skipped since 7
            // < 8.
            maxVisibleStep = maxVisiblePosition + 1
            if (pageName == "category") {
                CacheManager.getCache(Constants.cacheName).put("category_tab_view_step", true).apply()
            }
        }
    }

    fun maxOfPositions(visiblePositions: IntArray): Int {
        var max = visiblePositions[0]
        visiblePositions.forEach {
            if (it > max) {
                max = it
            }
        }
        return max
    }
}
