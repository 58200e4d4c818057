/*
 * Base Flutter fragment that tracks page views and carries referrer context between pages. When
 * the view is created, `updateArguments` reads the referrer page, business id, tab, link and push
 * fields from the fragment arguments. It then gives the statistics SDK a callback that returns the
 * referer link. The `getCurrent*` resolvers try this fragment's own value, then each ancestor
 * `PageFragment`, then the host `GMActivity`. Those resolved values are stamped onto outgoing
 * intents, or passed to `RouteNavigator2` for internal view URIs. `onResume` and `onPause` report
 * page start and end, unless `needStatisticsPVEvent` is overridden to return false.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selledex.base.GMActivity
import com.selledex.base.PageFragment
import com.selledex.common.R
import com.selledex.statistics.StatisticsSDK
import com.idlefish.flutterboost.containers.FlutterFragment

abstract class BaseStatisticsFragment : FlutterFragment() {

    /**
     * Replaced in `onCreate` by the concrete subclass's simple name, so log lines name the real
     * page.
     */
    private var logTag: String = BaseStatisticsFragment::class.java.simpleName
    /**
     * Captured in `onCreate` and null before it; `callRefererLink` skips its work while null, and
     * the navigation calls receive this value.
     */
    private var hostActivity: Context? = null
    private val referrerPageNameKey = "referrer_page_name"
    private val refererLinkPageNameKey = "referer_link_page_name"
    private val referrerBusinessIdKey = "referrer_business_id"
    private val pushMessageIdKey = "push_message_id"  //push消息id
    private val fromPushKey = "from_push"  //是否来自push;
    private val noteTabNameKey = "note_tab_name"
    private var pageName: String = ""
    private var referrerPageName: String = ""
    private var referrerId: String = ""
    private var businessId: String = ""
    private var refererLinkPageName: String = ""
    private var tabName: String = ""
    private var noteTabName: String = ""
    private var pushMessageId: String? = null
    private var fromPush: Int = 0
    /**
     * Starts at -1 so the first `onResume` raises it to 0 and yields start flag "1"; each later
     * resume yields "0".
     */
    private var resumeCount = -1
    private var startFlag: String? = null
    private var refererLink: String? = null

    /**
     * Hands the SDK a lambda rather than a value, so each time the SDK invokes it,
     * `getRefererLink` is read afresh.
     */
    fun callRefererLink() {
        this.hostActivity?.let {
            StatisticsSDK.init(it.applicationContext, false).setRefererLink { getRefererLink() }
        }
    }

    /**
     * Resolution order: own non-empty value, then the nearest ancestor `PageFragment` with a
     * non-empty value, then the host `GMActivity`, else "". For example, an empty own value under
     * a parent `PageFragment` holding "x" gives "x".
     */
    open fun getCurrentBusinessId(): String? {
        if (!TextUtils.isEmpty(businessId)) return businessId
        var fragment = parentFragment
        while (fragment !== null) {
            if (fragment is PageFragment) {
                val parentBusinessId = fragment.businessId
                if (!TextUtils.isEmpty(parentBusinessId)) return parentBusinessId
            }
            fragment = fragment.parentFragment
        }
        // The local copy lets the `is GMActivity` check smart-cast the host activity.
        val activity = activity
        return if (activity is GMActivity) activity.getBusinessId() else ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logTag = javaClass.simpleName
        hostActivity = activity
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before `super` so the referrer fields and the SDK link callback are set before the
        // Flutter view is built.
        updateArguments()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the counter so that, if this instance is resumed again, the next resume counts as
        // a first start.
        resumeCount = -1
    }


    override fun onPause() {
        super.onPause()
        if (needStatisticsPVEvent()) {
            // Uses the stored fields as they are at pause time, not the values resolved from
            // parent fragments.
            StatisticsSDK.onPageEnd(pageName, businessId, refererLinkPageName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Pre-increment trace: -1 becomes 0, so the flag is "1"; on the next resume 0 becomes 1,
        // so the flag is "0".
        startFlag = if (++resumeCount == 0) "1" else "0"
        if (needStatisticsPVEvent()) {//需要PV事件时才上报页面开始
            StatisticsSDK.onPageStart(pageName, businessId, referrerPageName, referrerId, refererLinkPageName, noteTabName, fromPush, pushMessageId, startFlag)
        }
    }

    /**
     * Same fallback chain as the business id. The result becomes the referrer page name of any
     * page started from here.
     */
    open fun getCurrentPageName(): String? {
        if (!TextUtils.isEmpty(pageName)) return pageName
        var fragment = this.parentFragment
        while (fragment !== null) {
            if (fragment is PageFragment) {
                val parentPageName = fragment.pageName
                if (!TextUtils.isEmpty(parentPageName)) return parentPageName
            }
            fragment = fragment.parentFragment
        }
        val activity = activity
        return if (activity is GMActivity) activity.getPageName() else ""
    }

    /**
     * Same fallback chain, applied to the tab name.
     */
    open fun getCurrentTabName(): String? {
        if (!TextUtils.isEmpty(tabName)) return tabName
        var fragment = this.parentFragment
        while (fragment !== null) {
            if (fragment is PageFragment) {
                val parentTabName = fragment.tabName
                if (!TextUtils.isEmpty(parentTabName)) return parentTabName
            }
            fragment = fragment.parentFragment
        }
        val activity = activity
        return if (activity is GMActivity) activity.getTabName() else ""
    }

    /**
     * Treats `refererLink` as a JSON list of strings, appends the current page name and serialises
     * it again. For example, ["home","list"] on page "detail" gives ["home","list","detail"]. If
     * parsing returns null, the list starts empty and the result is ["detail"].
     */
    open fun getCurrentPageLink(): String? {
        val links: MutableList<String?> = JsonUtils.parseList(refererLink, String::class.java) ?: arrayListOf()
        links.add(getCurrentPageName())
        return JsonUtils.toJson(links)
    }

    /**
     * Same fallback chain; the activity's `REFERER_LINK` is the last source before "".
     */
    open fun getRefererLink(): String? {
        if (!TextUtils.isEmpty(refererLink)) return refererLink
        var fragment = parentFragment
        while (fragment !== null) {
            if (fragment is PageFragment) {
                val parentRefererLink = fragment.refererLink
                if (!TextUtils.isEmpty(parentRefererLink)) return parentRefererLink
            }
            fragment = fragment.parentFragment
        }
        val activity = activity
        return if (activity is GMActivity) activity.REFERER_LINK else ""
    }

    /**
     * The `getStored*` getters return raw fields, with no parent or activity fallback.
     */
    fun getStoredBusinessId(): String = businessId

    fun getStoredPageName(): String = pageName

    fun getStoredRefererLink(): String? = refererLink

    fun getStoredReferrerPageName(): String = referrerPageName

    fun getStoredReferrerId(): String = referrerId

    fun getStoredTabName(): String = tabName

    /**
     * These overridable getters also return the raw fields; only the `getCurrent*` methods walk up
     * the hierarchy.
     */
    open fun getBusinessId(): String? = businessId

    open fun getPageName(): String? = pageName

    open fun getTabName(): String? = tabName

    /**
     * Returning false suppresses both `onPageStart` and `onPageEnd`.
     */
    open fun needStatisticsPVEvent(): Boolean {
        return true
    }

    /**
     * Must be set before `onResume` for the start event to carry it; the pause event reads
     * whatever value is current at that moment.
     */
    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    override fun startActivity(intent: Intent) {
        // Internal view URIs go through `RouteNavigator2` together with the resolved page context,
        // extras and flags. Any other intent gets the referrer extras added first, then starts
        // normally with the enter transition.
        if (Intent.ACTION_VIEW == intent.action && intent.data != null && RouteNavigator2.isInternalUri(intent.data)) {
            RouteNavigator2.navigateUriWithTransition(hostActivity, intent.data, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), intent.extras, intent.flags, 0, 0)
        } else {
            intent.putExtra(referrerPageNameKey, getCurrentPageName())
            intent.putExtra(referrerBusinessIdKey, getCurrentBusinessId())
            intent.putExtra(noteTabNameKey, getCurrentTabName())
            // The page-link extra is added only when the host is a `GMActivity`.
            if (hostActivity is GMActivity) {
                intent.putExtra(refererLinkPageNameKey, getCurrentPageLink())
            }
            super.startActivity(intent)
            pendingTransitionEnter()
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (Intent.ACTION_VIEW == intent.action && intent.data != null && RouteNavigator2.isInternalUri(intent.data)) {
            // This variant carries the request code and passes no transition arguments.
            RouteNavigator2.navigateUriWithReferrer(hostActivity, requestCode, intent.data, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), intent.extras, intent.flags)
        } else {
            intent.putExtra(referrerPageNameKey, getCurrentPageName())
            intent.putExtra(referrerBusinessIdKey, getCurrentBusinessId())
            intent.putExtra(noteTabNameKey, getCurrentTabName())
            if (hostActivity is GMActivity) {
                intent.putExtra(refererLinkPageNameKey, getCurrentPageLink())
            }
            super.startActivityForResult(intent, requestCode)
            pendingTransitionEnter()
        }
    }

    /**
     * Routes every URI through `RouteNavigator2` without the `isInternalUri` check, with flags 0.
     */
    open fun startActivityWithUri(uri: Uri?, bundle: Bundle?) {
        RouteNavigator2.navigateUriWithTransition(hostActivity, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), bundle, 0, 0, 0)
    }

    /**
     * Reads the same keys that `startActivity` writes on the calling page. The push id and push
     * flag are always overwritten, becoming null and 0 when absent. The four referrer values
     * replace fields only when non-empty, so a repeat call cannot blank them.
     */
    open fun updateArguments() {
        val arguments = arguments
        if (arguments != null) {
            val refererPageName = arguments.getString(referrerPageNameKey) ?: ""
            val refererBusinessId = arguments.getString(referrerBusinessIdKey) ?: ""
            val refererTabName = arguments.getString(noteTabNameKey) ?: ""
            val refererLinkPage = arguments.getString(refererLinkPageNameKey) ?: ""
            val pushId = arguments.getString(pushMessageIdKey)
            val isFromPush =  arguments.getInt(fromPushKey,0)
            pushMessageId = pushId
            fromPush = isFromPush
            if (!TextUtils.isEmpty(refererPageName)) {
                this.referrerPageName = refererPageName
            }

            if (!TextUtils.isEmpty(refererBusinessId)) {
                this.referrerId = refererBusinessId
            }

            if (!TextUtils.isEmpty(refererTabName)) {
                this.noteTabName = refererTabName
            }

            if (!TextUtils.isEmpty(refererLinkPage)) {
                refererLink = refererLinkPage
            }

            Log.d(logTag, "REFERRER = $referrerPageName")
            Log.d(logTag, "REFERRER_ID = $referrerId")
            Log.d(logTag, "REFERER_LINK = $refererLink")
        }

        // With no link from the arguments, the link is inherited from an ancestor `PageFragment`
        // or the host activity.
        if (TextUtils.isEmpty(refererLink)) {
            refererLink = getRefererLink()
        }

        // Registered only after `refererLink` has settled.
        callRefererLink()
    }

    open fun pendingTransitionEnter(){
        transitionWithRightEnter()
    }

    open fun transitionWithRightEnter() {
        // Does nothing while the fragment is detached, because `activity` is then null.
        activity?.overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_standby)
    }
}
