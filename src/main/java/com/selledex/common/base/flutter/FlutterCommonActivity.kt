/*
 * Base activity for Flutter-boost pages. It records which page opened it, passes its own page
 * name, business id and referrer chain on to every page it opens, reports page start and end to
 * StatisticsSDK, and finishes itself when it receives matching local broadcasts. In onCreate,
 * readIntentExtras runs before super.onCreate, so the subclass hooks onUriReceived and
 * onIntentWithoutData run before the Flutter container is set up. initPage then registers the
 * broadcast receiver, which onDestroy unregisters. The start overrides send internal VIEW uris
 * through RouteNavigator2 and hand every other intent to the system with a default transition.
 * resumeCount, reset by onNewIntent and onDestroy, decides the isFirstStart flag sent to
 * statistics.
 */
package com.selledex.common.base.flutter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.selledex.common.R
import com.torlelia.zhensuo.utils.AppStatusBarUtil
import com.selledex.statistics.StatisticsSDK
import com.selledex.utils.ToastUtils2
import com.google.gson.Gson
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import unnamed.AppState
import unnamed.JsonUtils
import unnamed.LocalBroadcastHelper
import unnamed.Logger2
import unnamed.RouteNavigator2
import java.util.ArrayList
import java.util.HashMap

abstract class FlutterCommonActivity : BoostFlutterActivity() {
    /**
     * 0 or 1: taken from the from_push extra, or, when that extra is 0, set to 1 if the uri query
     * from_push equals "1".
     */
    var fromPush: Int = 0
    var pushMessageId: String? = null
    /**
     * "1" on the first onResume after creation or after a new intent, and "0" on later resumes.
     */
    var isFirstStart: String? = null
    var fromMsgLink: Boolean = false

    /**
     * Set in onCreate from the runtime class name and compared with the names carried by the
     * finish broadcasts.
     */
    var simpleName: String? = null//页面的名称  ClassSimpleName

    var context: Context? = null
    var localBroadcastManager: LocalBroadcastHelper? = null
    var receiver: BaseLocalBroadcastReceiver? = null
    var intentFilter: IntentFilter? = null
    /**
     * Keys used both to read incoming extras in readIntentExtras and to write outgoing ones in
     * putReferrerExtras; referrerLinkPageNameKey, fromPushKey and jumpFromKey are also read as uri
     * query names.
     */
    protected val referrerPageNameKey = "referrer_page_name"
    protected val referrerBusinessIdKey = "referrer_business_id"
    protected val noteTabNameKey = "note_tab_name"
    protected val defaultUriKey = "default_uri"
    protected val referrerLinkPageNameKey = "referer_link_page_name"
    protected val pushMessageIdKey = "push_message_id"
    protected val fromPushKey = "from_push"
    protected val jumpFromKey = "_jump_from"

    /**
     * Empty until a subclass calls setPageName; it is sent as the referrer page to opened pages
     * and as the page in statistics events.
     */
    private var pageName = ""
    private var referrer = ""
    private var referrerId = ""
    private var businessId: String = ""  //业务id
    private var extraParams: String = ""//额外参数
    /**
     * Nothing in this class assigns it; its value goes out as the note tab name when routing or
     * adding extras.
     */
    var referrerNoteTabName = ""  // 调用此类的来源 note tab name
    /**
     * Filled from the incoming note_tab_name extra and reported in onPageStart.
     */
    var noteTabName = ""    //当前页在 note session 的name
    /**
     * Holds a JSON array of page names; it comes from the extra or, failing that, from the uri
     * query.
     */
    private var refererLinkPageName = ""  // referer link => page name更新

    /**
     * When false, initPage stops after the status bar: no portrait lock, no receiver and no
     * msg_link parsing.
     */
    private var initEnabled = true
    /**
     * Starts at -1 so that the first onResume brings it to 0.
     */
    var resumeCount = -1
    fun setBusinessId(businessId: String) {
        this.businessId = businessId
    }

    fun setExtraParams(extraParams: String) {
        this.extraParams = extraParams
    }

    fun setInitEnabled(initEnabled: Boolean) {
        this.initEnabled = initEnabled
    }

    /*set*/
    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    /**
     * 公共锁定 竖屏 的方法
     */
    fun lockPortrait() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * 打开url 的默认转场
     */
    fun applyDefaultTransition() {
        overrideEnterRightAnimation()
    }

    /**
     * A null bundle is replaced by a new one, and is_one_key_login is forced to false before the
     * login route opens with the bottom enter animation.
     */
    open fun openLoginPage(bundle: Bundle?) {
        var bundle = bundle
        if (null == bundle) bundle = Bundle()
        bundle.putBoolean("is_one_key_login", false)
        openRouteWithBundle("/selledex/login", bundle)
        overrideEnterBottomAnimation()
    }

    open fun openLoginPageDefault() {
        openLoginPage(null)
    }

    fun overrideEnterBottomAnimation() {
        overridePendingTransition(R.anim.activity_enter_bottom, R.anim.activity_standby)
    }

    fun overrideExitBottomAnimation() {
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_exit_bottom)
    }

    /*
     * 新页面推入 动画
     * */
    fun overrideEnterRightAnimation() {
        overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_standby)
    }

    /* get */
    fun getBusinessId(): String {
        return businessId
    }

    fun getExtraParams(): String {
        return extraParams
    }

    fun getPageName(): String {
        return pageName
    }

    fun getRefererLinkPageName(): String {
        return refererLinkPageName
    }


    fun getReferrerName(): String {
        return referrer
    }

    fun getReferrerId(): String {
        return referrerId
    }

    fun getClassSimpleName(): String? {
        return this.simpleName
    }


    open fun onUriReceived(uri: Uri?) {}

    open fun onIntentWithoutData(intent: Intent?) {}

    /**
     * Parses refererLinkPageName as a list of strings and appends this page, or "" when pageName
     * is empty, so each hop adds one entry. Example: ["home"] with pageName "detail" gives
     * ["home","detail"]. If parsing yields null, a new list is used, giving [""] when pageName is
     * also empty.
     */
    fun buildRefererChain(): String? {
        var chain: MutableList<String>? = JsonUtils.toList(refererLinkPageName, String::class.java)
        if (chain == null) {
            chain = ArrayList()
        }
        if (!TextUtils.isEmpty(pageName)) {
            chain!!.add(pageName)
        } else {
            chain!!.add("")
        }
        return JsonUtils.toJson(chain)
    }

    /**
     * Only initPage calls this, and only when initEnabled is true. A registration failure is
     * printed, not rethrown.
     */
    fun registerLocalReceiver() {
        localBroadcastManager = LocalBroadcastHelper.getInstance(this)
        intentFilter = IntentFilter()
        intentFilter?.addAction("login_success")
        intentFilter?.addAction("action_finish_activity")
        intentFilter?.addAction("action_finish_activities")
        intentFilter?.addAction("action_finish_all_activities")
        receiver = BaseLocalBroadcastReceiver()
        try {
            localBroadcastManager?.registerReceiver(receiver!!, intentFilter!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //单独设置状态栏样式
    open fun setStatusBarStyle(isDark: Boolean) {
        // If the dark font cannot be set, a semi-transparent black bar colour (0x55000000) is set
        // instead.
        if (isDark) {
            if (!AppStatusBarUtil.setStatusBarDarkFont(this, true)) {
                AppStatusBarUtil.setStatusBarColor(this, 0x55000000)
            }
        } else {
            AppStatusBarUtil.setStatusBarDarkFont(this, false)
            AppStatusBarUtil.setStatusBarColor(this, 0xFFFFFF)

        }
    }

    /**
     * Finishes this activity for login-independent finish actions when its simpleName matches, and
     * forwards login_success to onLoginSuccess.
     */
    inner class BaseLocalBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals("login_success", intent.action)) {
                onLoginSuccess()
            } else if (TextUtils.equals("action_finish_activity", intent.action)) {
                // A single class simple name; an empty or missing name is ignored.
                val action_finish_activity = intent.getStringExtra("action_finish_activity")
                if (!TextUtils.isEmpty(action_finish_activity)) {
                    if (TextUtils.equals(action_finish_activity, getClassSimpleName())) {
                        finish()
                    }
                }
            } else if (TextUtils.equals("action_finish_activities", intent.action)) {
                // A list of names; the activity finishes on the first match, and the break stops
                // any further finish() calls.
                val action_finish_activity = intent.getStringArrayListExtra("action_finish_activities")
                if (action_finish_activity != null && action_finish_activity.size > 0) {
                    for (simpleName in action_finish_activity) {
                        if (!TextUtils.isEmpty(simpleName)) {
                            if (TextUtils.equals(simpleName, getClassSimpleName())) {
                                finish()
                                break
                            }
                        }
                    }
                }
            } else if (TextUtils.equals("action_finish_all_activities", intent.action)) {
                // Finishes every registered activity, whatever its name.
                finish()
            }
        }
    }


    /**
     * 打开指定的页面
     *
     * @param router 页面router
     */
    open fun openRoute(router: String?, flag: Int) {
        // This page's name, business id, note tab name and extended referrer chain become the
        // referrer data of the opened page.
        RouteNavigator2.navigatePath(this,
                router,
                pageName,
                businessId,
                referrerNoteTabName,
                buildRefererChain(),
                null,
                flag)
    }

    /**
     * Same as openRoute with no extra intent flags (0).
     */
    open fun openRouteWithBundle(router: String?, bundle: Bundle?) {
        RouteNavigator2.navigatePath(this,
                router,
                pageName,
                businessId,
                referrerNoteTabName,
                buildRefererChain(),
                bundle,
                0)
    }

    /**
     * 解绑广播
     */
    fun unregisterLocalReceiver() {
        try {
            // When registration never happened, localBroadcastManager is null and nothing is done;
            // other failures are printed.
            if (localBroadcastManager != null) {
                localBroadcastManager!!.unregisterReceiver(receiver!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Each key is filled only when the intent lacks it or holds an empty string, so values the
     * caller set are kept.
     */
    fun putReferrerExtras(intent: Intent) {
        if (TextUtils.isEmpty(intent.getStringExtra(referrerPageNameKey))) {
            intent.putExtra(referrerPageNameKey, pageName)
        }

        if (TextUtils.isEmpty(intent.getStringExtra(referrerBusinessIdKey))) {
            intent.putExtra(referrerBusinessIdKey, businessId)
        }

        if (TextUtils.isEmpty(intent.getStringExtra(noteTabNameKey))) {
            intent.putExtra(noteTabNameKey, referrerNoteTabName)
        }

        if (TextUtils.isEmpty(intent.getStringExtra(referrerLinkPageNameKey))) {
            intent.putExtra(referrerLinkPageNameKey, buildRefererChain())
        }
    }

    // 带上来源信息后直接交给系统启动,不走路由
    fun startActivityForResultWithReferrer(intent: Intent, requestCode: Int) {
        // Extras must be added before the system starts the activity, and the transition must be
        // applied after the start call.
        putReferrerExtras(intent)
        @Suppress("DEPRECATION")
        super.startActivityForResult(intent, requestCode)
        applyDefaultTransition()
    }

    /**
     * 统计初始化
     */
    fun setupStatistics() {
        // Runs on every onResume. The lambda reads refererLink each time the SDK calls it, so it
        // reflects the latest intent.
        val txtSdk = StatisticsSDK.init(applicationContext, false)
        txtSdk.setRefererLink { refererLink }
    }

    fun reportStartApp(source: String) {
        val propKV = HashMap<String, Any?>()
        // The source comes from the _jump_from uri query in readIntentExtras.
        propKV["start_source"] = source
        StatisticsSDK.onEventNow("start_app", propKV)
    }

    override fun onCreate(bundle: Bundle?) {
        // Set first because readIntentExtras logs under this name.
        simpleName = this.javaClass.simpleName
        //初始化数据
        try {
            val intent = intent
            // Exceptions are swallowed so that bad extras cannot stop the activity from being
            // created.
            readIntentExtras(intent)
        } catch (e: Exception) {
        }

        super.onCreate(bundle)
        val appState = AppState.instance()
        //如果应用没有在运行,打开应用,关闭当前页
        if (appState.foregroundCount() == 0) {
            openRoute("/selledex/launch", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            setInitEnabled(false)
            finish()
        }
        initPage()
        Logger2.log(simpleName, "PAGE_NAME = $pageName")
    }

    /* lifecycle method */
    override fun onDestroy() {
        super.onDestroy()
        //恢复resumeCount
        resumeCount = -1
        //取消土司
        ToastUtils2.cancelToast()
        unregisterLocalReceiver()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        //恢复resumeCount
        resumeCount = -1
        // Replaces getIntent() so that later reads see the new intent; referrer fields keep their
        // old values where the new extras are empty.
        setIntent(intent)
        try {
            readIntentExtras(intent)
        } catch (e: Exception) {
        }
    }


    override fun onPause() {
        super.onPause()
        //上报流量分析
        if (shouldReportPage()) {
            // Pairs with onPageStart in onResume for the same pageName and businessId.
            StatisticsSDK.onPageEnd(pageName, businessId, extraParams)
        }
    }

    override fun onResume() {
        // Statistics are set up before super.onResume so the referrer supplier is in place before
        // the page is shown.
        setupStatistics()
        super.onResume()
        // Example: after create, -1 becomes 0 and isFirstStart is "1"; after a pause and resume,
        // the count is 1 and isFirstStart is "0".
        resumeCount += 1
        isFirstStart = if (resumeCount == 0) "1" else "0"
        if (shouldReportPage()) {
            StatisticsSDK.onPageStart(pageName, businessId, referrer, referrerId,
                    extraParams, noteTabName, fromPush, pushMessageId, isFirstStart)
        }
    }

    /**
     * Returns true in every case, so every pause and resume is reported.
     */
    fun shouldReportPage(): Boolean {
        return true
    }

    fun initPage() {
        //初始化状态栏样式
        setStatusBarStyle(true)
        // The status bar is styled even on the path that finishes the activity.
        if (!initEnabled) {
            return
        }
        lockPortrait()
        context = this
        registerLocalReceiver()
        parseMsgLink()
    }

    fun parseMsgLink() {
        // With msg_link set, extraParams becomes {"jump_from":"msg_link"} and is sent with the
        // page statistics.
        fromMsgLink = intent.getBooleanExtra("msg_link", false)
        if (fromMsgLink) {
            val params = Gson().toJson(mapOf<String, String>("jump_from" to "msg_link"))
            setExtraParams(params)
        }
    }

    fun readIntentExtras(intent: Intent) {
        // 来源的pageName, 来源的businessId, 来源的note tab name
        var referrerPageName = intent.getStringExtra(referrerPageNameKey) ?: ""
        var referrerBusinessId = intent.getStringExtra(referrerBusinessIdKey) ?: ""
        var referrerNoteTabName = intent.getStringExtra(noteTabNameKey) ?: ""

        // Overwritten on every call, to "" when the extra is absent.
        refererLinkPageName = intent.getStringExtra(referrerLinkPageNameKey) ?: ""

        pushMessageId = intent.getStringExtra(pushMessageIdKey)
        fromPush = intent.getIntExtra(fromPushKey, 0)

        val defaultUri = intent.getStringExtra(defaultUriKey)

        // Each referrer field changes only when the new value is non-empty.
        if (!TextUtils.isEmpty(referrerPageName)) {
            referrer = referrerPageName
        }

        if (!TextUtils.isEmpty(referrerBusinessId)) {
            referrerId = referrerBusinessId
        }

        if (!TextUtils.isEmpty(referrerNoteTabName)) {
            this.noteTabName = referrerNoteTabName
        }

        Logger2.log(simpleName, "REFERRER = $referrer")
        Logger2.log(simpleName, "REFERRER_ID = $referrerId")
        Logger2.log(simpleName, "defaultUri = $defaultUri")

        var uri = intent.data

        // With neither intent data nor a default_uri, onIntentWithoutData is called. Otherwise
        // default_uri takes precedence over intent.data and goes to onUriReceived.
        if (uri == null && TextUtils.isEmpty(defaultUri)) {
            this.onIntentWithoutData(intent)
        } else {
            if (!TextUtils.isEmpty(defaultUri)) {
                uri = Uri.parse(defaultUri)
            }
            this.onUriReceived(uri)
            if (uri != null) {
                // The query value is used only when no referrer-chain extra arrived.
                if (TextUtils.isEmpty(refererLinkPageName)) {
                    refererLinkPageName = uri.getQueryParameter(referrerLinkPageNameKey) ?: ""
                }
                // A from_push extra of 1 wins; otherwise the query decides, for example
                // ?from_push=1 gives 1.
                if (fromPush == 0) {
                    fromPush = if ("1" == uri.getQueryParameter(fromPushKey)) 1 else 0
                }
                // A non-empty _jump_from query triggers a start_app event with that value as its
                // start_source.
                if (!TextUtils.isEmpty(uri.getQueryParameter(jumpFromKey))) {
                    val jumpFrom = uri.getQueryParameter(jumpFromKey)
                    this.reportStartApp(jumpFrom ?: "")
                }
            }
        }
    }

    override fun startActivity(intent: Intent) {
        // Intents flagged is_from_arouter go straight to the system. Internal VIEW uris are routed
        // with referrer data and transition ids 0,0. Everything else starts normally with the
        // right-enter animation.
        if (!intent.getBooleanExtra("is_from_arouter", false)) {
            if (Intent.ACTION_VIEW == intent.action && intent.data != null && RouteNavigator2.isInternalUri(intent.data!!)) {
                RouteNavigator2.navigateUriWithTransition(this, intent.data!!,
                        pageName, businessId, referrerNoteTabName, buildRefererChain(),
                        intent.extras, intent.flags, 0, 0)
            } else {
                @Suppress("DEPRECATION")
                super.startActivity(intent)
                applyDefaultTransition()
            }
        } else {
            super.startActivity(intent)
        }
    }

    /**
     * Same dispatch as startActivity, but it keeps the requestCode by routing through
     * navigateUriWithReferrer.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (!intent.getBooleanExtra("is_from_arouter", false)) {
            if (Intent.ACTION_VIEW == intent.action && intent.data != null && RouteNavigator2.isInternalUri(intent.data!!)) {
                RouteNavigator2.navigateUriWithReferrer(this, requestCode, intent.data!!,
                        pageName, businessId, referrerNoteTabName, buildRefererChain(), intent.extras, intent.flags)
            } else {
                @Suppress("DEPRECATION")
                super.startActivityForResult(intent, requestCode)
                applyDefaultTransition()
            }
        } else {
            super.startActivityForResult(intent, requestCode)
        }
    }

    override fun startActivity(intent: Intent, bundle: Bundle?) {
        // The is_from_arouter flag is also accepted from the options bundle, which is passed to
        // the router in place of the intent extras.
        if (!intent.getBooleanExtra("is_from_arouter", false) &&
                (bundle == null || !bundle.getBoolean("is_from_arouter"))) {
            if (Intent.ACTION_VIEW == intent.action && intent.data != null && RouteNavigator2.isInternalUri(intent.data!!)) {
                RouteNavigator2.navigateUriWithTransition(this, intent.data!!, pageName,
                        businessId, referrerNoteTabName, buildRefererChain(), bundle, intent.flags, 0, 0)
            } else {
                super.startActivity(intent, bundle)
                applyDefaultTransition()
            }
        } else {
            super.startActivity(intent, bundle)
        }
    }

    /**
     * Unlike the other start overloads, both system branches here add referrer extras, and only
     * the non-router branch adds the transition.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, bundle: Bundle?) {
        if (!intent.getBooleanExtra("is_from_arouter", false) &&
                (bundle == null || !bundle.getBoolean("is_from_arouter"))) {
            if (Intent.ACTION_VIEW == intent.action && intent.data != null && RouteNavigator2.isInternalUri(intent.data!!)) {
                RouteNavigator2.navigateUriWithReferrer(this, requestCode, intent.data!!, pageName,
                        businessId, referrerNoteTabName, buildRefererChain(), bundle, intent.flags)
            } else {
                this.putReferrerExtras(intent)
                super.startActivityForResult(intent, requestCode, bundle)
                applyDefaultTransition()
            }
        } else {
            this.putReferrerExtras(intent)
            super.startActivityForResult(intent, requestCode, bundle)
        }
    }

    /**
     * Returns refererLinkPageName unchanged unless its chain starts with two "home" entries. In
     * that case the first is removed: ["home","home","detail"] becomes ["home","detail"].
     */
    val refererLink: String?
        get() {
            var refererChain = refererLinkPageName
            if (!TextUtils.isEmpty(refererChain)) {
                val chain: MutableList<String>? = JsonUtils.toList(refererLinkPageName, String::class.java)
                if (chain != null && chain.size >= 2 && "home" == chain[0] && "home" == chain[1]) {
                    chain.remove("home")
                    refererChain = JsonUtils.toJson(chain as Any)
                }
            }
            return refererChain
        }

    /**
     * Called when the login_success broadcast arrives; its body is empty.
     */
    fun onLoginSuccess() {

    }

}
