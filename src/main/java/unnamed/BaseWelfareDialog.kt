/*
 * Base dialog that snapshots the page-tracking context of the `GMActivity` or `PageFragment`
 * opening it and attaches that context to its analytics events. The business id comes from the
 * channel given at construction, not from the host. Each of the three tracking methods builds the
 * same base map and then merges in caller parameters. Subclasses should call `setPopupName` before
 * tracking and must implement `releaseResources`, which runs once the view is destroyed.
 */
package unnamed

import android.view.View

import androidx.fragment.app.DialogFragment

import com.selledex.base.GMActivity
import com.selledex.base.PageFragment
import com.selledex.live.R
import com.selledex.statistics.StatisticsSDK

import java.util.HashMap

abstract class BaseWelfareDialog : BaseDialogFragment, View.OnClickListener {

    private var pageName = ""
    private var referrer = ""
    @JvmField protected var referrerId = ""
    private var businessId = ""
    private var extraParam = ""
    private var tabName = ""
    private var referrerTabName = ""
    @JvmField protected var refererLink: String? = null
    @JvmField protected var popupName: String = ""
    /**
     * Becomes the business id in `bindPageInfo`, replacing the host's own value.
     */
    private var channel: String = ""

    /** For the system, which makes a dialog again with no arguments; its page info stays empty. */
    constructor() : super() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_welfare)
    }

    /**
     * `context` must be a `GMActivity` or a `PageFragment`; any other type makes the cast in the
     * else branch throw. The channel is assigned before `bindPageInfo` because that method copies
     * it into the business id.
     */
    constructor(context: Any, channel: String) : super() {
        this.channel = channel
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_welfare)
        val activity = if (context is GMActivity) {
            context
        } else {
            (context as PageFragment).activity
        }
        bindPageInfo(context)
    }

    /**
     * Caller parameters are merged last, so a key such as "page_name" in `customParams` overrides
     * the base value. A null or empty map adds nothing.
     */
    fun trackClickButton(customParams: Map<String, Any>?) {
        val data = HashMap<String, Any?>()
        data["business_id"] = businessId
        data["page_name"] = pageName
        data["popup_name"] = popupName
        data["referrer_link"] = refererLink
        data["referrer"] = referrer
        data["referrer_id"] = referrerId
        if (customParams != null && customParams.isNotEmpty()) {
            data.putAll(customParams)
        }
        StatisticsSDK.onEvent("on_click_button", data)
    }

    /**
     * Copies the host's tracking fields. Null or any other type leaves every field unchanged.
     */
    fun bindPageInfo(context: Any?) {
        if (context is GMActivity) {
            pageName = context.PAGE_NAME
            referrer = context.REFERRER
            referrerId = context.REFERRER_ID
            businessId = channel
            tabName = context.TAB_NAME
            extraParam = context.EXTRA_PARAM
            referrerTabName = context.REFERRER_TAB_NAME
            refererLink = context.REFERER_LINK
        }

        if (context is PageFragment) {
            pageName = context.PAGE_NAME
            referrer = context.REFERRER
            referrerId = context.REFERRER_ID
            businessId = channel
            tabName = context.TAB_NAME
            extraParam = context.EXTRA_PARAM
            referrerTabName = context.REFERRER_TAB_NAME
            refererLink = context.REFERER_LINK
        }
    }

    /**
     * Same base map as the click event, sent under the "popup_view" event name.
     */
    fun trackPopupView(customParams: Map<String, Any>?) {
        val data = HashMap<String, Any?>()
        data["business_id"] = businessId
        data["page_name"] = pageName
        data["popup_name"] = popupName
        data["referrer_link"] = refererLink
        data["referrer"] = referrer
        data["referrer_id"] = referrerId
        if (customParams != null && customParams.isNotEmpty()) {
            data.putAll(customParams)
        }
        StatisticsSDK.onEvent("popup_view", data)
    }

    /**
     * Same base map again, sent under "on_click_tab".
     */
    fun trackClickTab(customParams: Map<String, Any>?) {
        val data = HashMap<String, Any?>()
        data["business_id"] = businessId
        data["page_name"] = pageName
        data["popup_name"] = popupName
        data["referrer_link"] = refererLink
        data["referrer"] = referrer
        data["referrer_id"] = referrerId
        if (customParams != null && customParams.isNotEmpty()) {
            data.putAll(customParams)
        }
        StatisticsSDK.onEvent("on_click_tab", data)
    }

    override fun onClick(v: View) {
        // Only notifies `ClickHelper`; subclasses override this to act on the click.
        ClickHelper.onViewClicked()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subclass cleanup runs after the base class has torn down the view.
        releaseResources()
    }

    abstract fun releaseResources()
    
    fun getRefererLink(): String? = refererLink
    
    fun getReferrerId(): String = referrerId
    
    /**
     * Each track method reads `popupName` at call time, so set it before the first event.
     */
    fun setPopupName(popupName: String) {
        this.popupName = popupName
    }
}
