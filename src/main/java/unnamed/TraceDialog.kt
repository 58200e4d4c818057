/*
 * Base dialog that copies tracking fields from its owning activity or fragment when it is built,
 * and sends them with click and popup-view statistics events. The constructor argument picks both
 * the dialog's context and the source that initParams reads from. Each statistics method builds a
 * new map from the fields, merges any caller extras and passes the map to StatisticsSDK.onEvent.
 * POPUP_NAME is not set by initParams and stays empty unless something assigns it.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.selledex.common.R
import com.selledex.common.base.BaseActivity
import com.selledex.statistics.StatisticsSDK

/**
 * Anything that is not a BaseActivity is cast to BaseFragment3, so passing any other type throws
 * ClassCastException.
 */
abstract class TraceDialog(context: Any) :
    Dialog(if (context is BaseActivity) context else (context as BaseFragment3).requireContext(), R.style.dialog_trace),
    View.OnClickListener {
    //页面维度
    var PAGE_NAME: String = ""
    var REFERRER: String = ""
    var REFERRER_ID: String = ""
    var BUSINESS_ID: String = ""
    var EXTRA_PARAM: String = ""
    /**
     * Nullable: the activity branch copies it as it is, but the fragment branch falls back to an
     * empty string.
     */
    var REFERER_LINK: String? = null

    //tab维度
    var TAB_NAME: String = ""
    var REFERRER_TAB_NAME: String = ""

    //弹窗维度
    var POPUP_NAME: String = ""

    /**
     * For a fragment, page, referrer, referrer id, business id and link come from the fragment
     * unless null or empty. Failing that they come from the host BaseActivity, and otherwise they
     * are empty. Tab, extra and referrer-tab values come from the fragment alone.
     */
    private fun initParams(context: Any?) {
        if (context is BaseActivity) {
            PAGE_NAME = context.PAGE_NAME
            REFERRER = context.REFERRER
            REFERRER_ID = context.REFERRER_ID
            BUSINESS_ID = context.BUSINESS_ID
            TAB_NAME = context.TAB_NAME
            EXTRA_PARAM = context.EXTRA_PARAM
            REFERRER_TAB_NAME = context.REFERRER_TAB_NAME
            REFERER_LINK = context.REFERER_LINK
        }
        if (context is BaseFragment3) {
            val baseActivity = context.activity as? BaseActivity
            PAGE_NAME =
                if (!context.PAGE_NAME.isNullOrEmpty()) context.PAGE_NAME else baseActivity?.PAGE_NAME ?: ""
            REFERRER =
                if (!context.REFERRER.isNullOrEmpty()) context.REFERRER else baseActivity?.REFERRER ?: ""
            REFERRER_ID =
                if (!context.REFERRER_ID.isNullOrEmpty()) context.REFERRER_ID else baseActivity?.REFERRER_ID
                    ?: ""
            BUSINESS_ID =
                if (!context.BUSINESS_ID.isNullOrEmpty()) context.BUSINESS_ID else baseActivity?.BUSINESS_ID
                    ?: ""
            TAB_NAME = context.TAB_NAME
            EXTRA_PARAM = context.EXTRA_PARAM
            REFERRER_TAB_NAME = context.REFERRER_TAB_NAME
            REFERER_LINK =
                    if (!context.REFERER_LINK.isNullOrEmpty()) context.REFERER_LINK else baseActivity?.REFERER_LINK
                        ?: ""
        }
    }

    /**
     * 按钮点击事件
     */
    fun buttonStatistics(buttonName: String, map: Map<String, Any?>?) {
        val statisticsMap = HashMap<String, Any?>()
        statisticsMap["button_name"] = buttonName
        statisticsMap["page_name"] = PAGE_NAME
        statisticsMap["tab_name"] = TAB_NAME
        statisticsMap["popup_name"] = POPUP_NAME
        statisticsMap["business_id"] = BUSINESS_ID
        statisticsMap["referrer"] = REFERRER
        statisticsMap["referrer_id"] = REFERRER_ID
        // Caller entries go in last, so a key such as page_name in the map replaces the built-in
        // value.
        if (map != null && !map.isNullOrEmpty()) {
            statisticsMap.putAll(map)
        }
        StatisticsSDK.onEvent("on_click_button", statisticsMap)
    }

    /**
     * 弹窗展示
     */
    fun popUpStatistics(map: Map<String, Any?>?) {
        val statisticsMap = HashMap<String, Any?>()
        statisticsMap["page_name"] = PAGE_NAME
        statisticsMap["tab_name"] = TAB_NAME
        statisticsMap["popup_name"] = POPUP_NAME
        statisticsMap["business_id"] = BUSINESS_ID
        statisticsMap["referrer"] = REFERRER
        statisticsMap["referrer_id"] = REFERRER_ID
        if (map != null && !map.isNullOrEmpty()) {
            statisticsMap.putAll(map)
        }
        StatisticsSDK.onEvent("popup_view", statisticsMap)
    }
    override fun onClick(v: View) {
        if (!ClickGuard.isClickAllowed()) {
            return
        }
    }
    /**
     * Placed after the field initializers so their defaults are set first and then overwritten;
     * placed above them, the copied values would be reset.
     */
    init {
        initParams(context)
    }
}
