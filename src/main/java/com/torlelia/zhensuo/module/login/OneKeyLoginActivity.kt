/*
 * Shows a one-tap phone login screen, plus third-party login by WeChat, Weibo and QQ and a link to
 * log in with another number. initialize reads the cached one-tap data (number, carrier, protocol
 * link) and fills the views. It also wires a LoginPlatformUtil listener for third-party results.
 * onClick sends each button down its own path. Every login path except switching accounts first
 * needs the privacy checkbox ticked. Each login success or failure goes to reportLoginEvent, and a
 * success also sends the local "login_success" broadcast before the screen finishes.
 */
package com.torlelia.zhensuo.module.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.flyco.roundview.RoundTextView
import com.selledex.common.base.BaseUiActivity
import com.selledex.common.base.webview.CommonWebViewActivity
import com.selledex.statistics.StatisticsSDK
import com.google.gson.Gson
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.statistics.StatisticsUtils
import com.torlelia.zhensuo.common.view.CommonDialog
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.MainActivity
import com.torlelia.zhensuo.module.login.bean.OneKeyLoginBean
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPlatformUtil

import java.util.HashMap

import unnamed.ActivityUtils
import unnamed.BindPhoneEventBus
import unnamed.CacheManager
import unnamed.ClickGuard
import unnamed.LocalBroadcastHelper
import unnamed.PrivacyConsentDialog
import unnamed.ServiceConfigLoader
import unnamed.UrlConfig
import unnamed.reportClickButtonWithReferrer
import unnamed.reportStatusResult

//一键登录界面
@Route(path = "/selledex/one_key_login",name = "一键登录界面")
public class OneKeyLoginActivity : BaseUiActivity(), View.OnClickListener {
    /**
     * Target route bundle taken from the launching intent. If it holds a non-empty "dest_path", a
     * one-tap login goes there instead of MainActivity. It is also forwarded to the third-party
     * util and to AccountActivity.
     */
    private var destPathExtras: Bundle? = null
    /**
     * Read from the guide cache with a default of 0. A value of 1 is reported as a first start in
     * reportLoginEvent.
     */
    private var appStartCount: Int = 0// APP 启动的次数
    private var appFirstStart = false // APP 是否首次启动
    private var needToMain = false // 是否需要跳转到首页
    private var oneKeyLoginBean: OneKeyLoginBean? = null
    /**
     * Carrier labels; initialize picks one by the cached telecom code.
     */
    val ctccProviderName = "天翼账号提供认证服务"//中国电信
    val cmccProviderName = "中国移动提供认证服务"//中国移动
    val cuccProviderName = "中国联通提供认证服务"//中国联通
    /**
     * Created in initialize. The WeChat, Weibo and QQ branches of onClick use it, so they need
     * initialize to have run first.
     */
    private lateinit var mLoginPlatformUtil: LoginPlatformUtil//第三方登录工具

    override fun initialize() {
        super.initialize()
        PAGE_NAME = "one_click_login"
        ServiceConfigLoader.init()
        // The cached entry is JSON. An empty string, which is the default when the key is missing,
        // leaves oneKeyLoginBean null.
        val jsonOneKeyLoginBean = CacheManager.getCache(Constants.commonCacheOld).get("fetch_onekey_code_info", "") as String
        if (!TextUtils.isEmpty(jsonOneKeyLoginBean)) oneKeyLoginBean = Gson().fromJson(jsonOneKeyLoginBean, OneKeyLoginBean::class.java)
        appStartCount = CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0) as Int
        mLoginPlatformUtil = LoginPlatformUtil(this)
        // Extras reach the util only if intentWithNormal has already set destPathExtras by this
        // point.
        destPathExtras?.let { mLoginPlatformUtil.setExtras(it) }
        mLoginPlatformUtil.setLoginListener(object : LoginPlatformUtil.LoginListener {
            // On a third-party success, this reports the event, requests the consent config tied
            // to this activity's disposables, and broadcasts the login. It then finishes without
            // routing to MainActivity or a dest_path.
            override fun onLoginSuccess(loginPlatform: Int) {
                reportLoginStatus(getPlatformName(loginPlatform), true)
                addDisposable(PrivacyConsentDialog.requestConsentConfig())
                LocalBroadcastHelper.getInstance(this@OneKeyLoginActivity).sendBroadcast(Intent("login_success"))
                finish()
            }

            override fun loginError(loginPlatform: Int, errorCode: Int) {
                reportLoginStatus(getPlatformName(loginPlatform), false)
            }

            // The platform id is posted on the event bus; this screen itself stays open.
            override fun loginToBingPhone(loginPlatform: Int) {
                BindPhoneEventBus.getInstance().post(loginPlatform)
            }
        })
        // With no cached bean, the number, provider label and privacy text are all left as the
        // layout defines them. A telecom code other than CUCC, CTCC or CMCC leaves the provider
        // label unchanged.
        oneKeyLoginBean?.let { bean ->
            findViewById<TextView>(R.id.tvPhoneNumber).text = bean.number
            bean.telecom?.apply {
                when (this) {
                    "CUCC" -> findViewById<TextView>(R.id.tvServiceProvider).text = cuccProviderName//中国联通
                    "CTCC" -> findViewById<TextView>(R.id.tvServiceProvider).text = ctccProviderName//中国电信
                    "CMCC" -> findViewById<TextView>(R.id.tvServiceProvider).text = cmccProviderName//中国移动
                }
            }
            setPrivacyProtocolText(bean.protocolUrl, bean.protocolName)
        }
        findViewById<TextView>(R.id.btnJumpOver).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.btnLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOtherPhoneLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_weibo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_qq).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.licenceLayout).setOnClickListener(this)
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.apply {
            // Both flags default to false when the extra is missing.
            appFirstStart = getBooleanExtra("app_first_start", false)
            needToMain = getBooleanExtra("need_to_main", false)
            destPathExtras = getBundleExtra("dest_path_extras")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Skip button: it reports "quit" and asks for confirmation in a two-button dialog.
            R.id.btnJumpOver -> {
                StatisticsUtils.reportClick(PAGE_NAME, "quit", "", appStartCount)
                CommonDialog(this@OneKeyLoginActivity, true)
                    .setTitleVisible(false)
                    .setContent(this@OneKeyLoginActivity.getResources().getString(R.string.login_onekey_close_check_dialog_content))
                    .setButtonText(R.string.login_onekey_close_check_dialog_left, R.string.login_onekey_close_check_dialog_right)
                    .setOnClickButtonListener(object : CommonDialog.OnClickButtonListener {
                        // "Not interested" leaves the app. MainActivity is started only if it
                        // isn't already running, so a second copy is not stacked, and then this
                        // screen closes.
                        override fun onClickButtonLeft() {
                            StatisticsUtils.reportClick(PAGE_NAME, "not_interest", "", appStartCount)
                            if (!ActivityUtils.isActivityRunning(MainActivity::class.java, this@OneKeyLoginActivity)) {
                                startActivity(Intent(this@OneKeyLoginActivity, MainActivity::class.java))
                            }
                            finish()
                        }

                        // Only reports the choice; this screen stays open for login.
                        override fun onClickButtonRight() {
                            StatisticsUtils.reportClick(PAGE_NAME, "agree_register", "", appStartCount)
                        }
                    })
                    .show()
                // These two reports follow the show() call directly, not any button callback, so
                // they are sent whenever the dialog is opened.
                StatisticsUtils.reportClick(PAGE_NAME, "go_to_see", "", appStartCount)
                StatisticsUtils.reportRetain(PAGE_NAME, "retain", appStartCount)
            }

            R.id.btnLogin -> {
                /**获取token*/
                reportClickButtonWithReferrer(PAGE_NAME, "login", BUSINESS_ID, REFERRER, REFERRER_ID)
                // Without consent, no token is requested. A toast and a shake of the licence row
                // point the user at the checkbox.
                if (!findViewById<CheckBox>(R.id.rb_privacy_licence).isChecked()) {
                    ToastUtils2.showToast(getString(R.string.login_onekey_privacy_toaste))
                    // The row moves 0 to 10 px sideways, and CycleInterpolator(5) swings it back
                    // and forth 5 times in 500 ms, about one swing per 100 ms.
                    val shake = TranslateAnimation(0f, 10f, 0f, 0f)//平移
                    shake.interpolator = CycleInterpolator(5f);//震动
                    shake.duration = 500
                    findViewById<LinearLayout>(R.id.licenceLayout).startAnimation(shake)
                    return
                }
                OneKeyLoginManager.getInstance().loginAuth { code, result ->
                    reportStatusResult(eventType = "getOneKeyLoginStatus", resultCode = code, result = result)
                    // 1000 is the result code treated as success. The result string is handed to
                    // LoginPhoneUtil, and any other code is only reported as a failed quick login.
                    if (code == 1000) {
                        LoginPhoneUtil(this@OneKeyLoginActivity).loginOneKey2(result) {
                            reportLoginEvent(pageName = PAGE_NAME, name = "quick_login", status = true)
                            addDisposable(PrivacyConsentDialog.requestConsentConfig())
                            /**发送广播*/
                            LocalBroadcastHelper.getInstance(this@OneKeyLoginActivity).sendBroadcast(Intent("login_success"))
                            // A non-empty dest_path wins. The user is routed there with the same
                            // bundle and the screen closes; the return skips the MainActivity step
                            // below.
                            destPathExtras?.apply {
                                if (!TextUtils.isEmpty(getString("dest_path"))) {
                                    startActivityWithPath(getString("dest_path"), destPathExtras)
                                    finish()
                                    return@loginOneKey2
                                }
                            }
                            if (!ActivityUtils.isActivityRunning(MainActivity::class.java, this@OneKeyLoginActivity)) {
                                startActivity(Intent(this@OneKeyLoginActivity, MainActivity::class.java))
                            }
                            finish()
                        }
                    } else {
                        reportLoginEvent(pageName = PAGE_NAME, name = "quick_login", status = false)
                    }
                }
            }
            // Switching to another number opens AccountActivity without the notification dialog,
            // passing the first-start flag, and closes this screen.
            R.id.tvOtherPhoneLogin -> {
                StatisticsUtils.reportClick(PAGE_NAME, "change_account", "", appStartCount)
                openAccountPage(false, appFirstStart)
                finish()
            }


            R.id.tv_login_wechat -> {
                // The fast-click check runs first, so a rejected double tap neither toasts nor
                // shakes. The privacy check then blocks the login and shakes the row when
                // unticked.
                if (ClickGuard.isFastClick()||rejectIfPrivacyUnchecked()) {//避免快速重复点击
                    return
                }
                StatisticsUtils.reportClick(PAGE_NAME, "wechat", "", appStartCount)
                // Platform ids passed here are 1 for WeChat, 2 for Weibo and 0 for QQ.
                mLoginPlatformUtil.loginWithPlatformAndFlag(1, true)
            }
            R.id.tv_login_weibo -> {
                if (ClickGuard.isFastClick()||rejectIfPrivacyUnchecked()) {//避免快速重复点击
                    return
                }
                StatisticsUtils.reportClick(PAGE_NAME, "microblog", "", appStartCount)
                mLoginPlatformUtil.loginWithPlatformAndFlag(2, true)
            }
            R.id.tv_login_qq -> {
                if (ClickGuard.isFastClick()||rejectIfPrivacyUnchecked()) {//避免快速重复点击
                    return
                }
                StatisticsUtils.reportClick(PAGE_NAME, "qq", "", appStartCount)
                mLoginPlatformUtil.loginWithPlatformAndFlag(0, true)
            }
            R.id.licenceLayout -> {
                // Tapping anywhere on the licence row flips the checkbox, not just the box itself.
                findViewById<CheckBox>(R.id.rb_privacy_licence).setChecked(!findViewById<CheckBox>(R.id.rb_privacy_licence).isChecked())
            }


        }
    }

    /**
     * 拦截点击并震动提示
     */
    private fun rejectIfPrivacyUnchecked(): Boolean {
        // Same shake as the one-tap button but with the third-party toast text. It returns true
        // when the caller must stop.
        if (!findViewById<CheckBox>(R.id.rb_privacy_licence).isChecked()) {
            ToastUtils2.showToast(getString(R.string.login_onekey_privacy_toast_third_platform))
            val shake = TranslateAnimation(0f, 10f, 0f, 0f)//平移
            shake.interpolator = CycleInterpolator(5f);//震动
            shake.duration = 500
            findViewById<LinearLayout>(R.id.licenceLayout).startAnimation(shake)
            return true
        }
        return false
    }

    /**
     * Turns a platform id from the listener into the name used in reports. Any id other than 3, 5
     * or 2 gives an empty string.
     */
    private fun getPlatformName(loginPlatform: Int): String {
        var platformName = ""
        when (loginPlatform) {
            3 -> platformName = "qq"
            5 -> platformName = "wechat"
            2 -> platformName = "microblog"
        }
        return platformName
    }

    /*回调登录信息*/
    fun reportLoginStatus(name: String?, status: Boolean) {
        reportLoginEvent(PAGE_NAME, name, status)
    }

    /**
     * 设置隐私条款文本内容
     */
    private fun setPrivacyProtocolText(privacyProtocolUrl: String,name:String) {
        // Span offsets below are counted from this text. The seven characters before 《 put it at
        // index 7, and name takes n characters after it, so every later offset shifts by
        // name.length.
        var ssb:SpannableStringBuilder=SpannableStringBuilder("我已阅读并同意《"+name+"》和《用户协议》、《儿童隐私保护政策》和《隐私协议》，未注册手机号将自动创建账号");
        // Covers 《name》: indices 7 to 8+n, with end 9+n exclusive. For a 4-character name that is
        // 7 to 12, with end 13.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(mContext,CommonWebViewActivity::class.java).apply { putExtra("url",privacyProtocolUrl) })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = mContext.resources.getColor(R.color.c_00BEDD)//设置文件颜色
                ds.isUnderlineText = true
            }
        },7,9+name.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //用户协议
        ssb.setSpan(object:ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(mContext, CommonWebViewActivity::class.java).apply {
                    putExtra("url", UrlConfig.getBaseUrl()+"/about/user_agreement/")
                })
            }


            override fun updateDrawState(ds: TextPaint) {
                ds.color = mContext.resources.getColor(R.color.c_00BEDD)//设置文件颜色
                ds.isUnderlineText = true
            }
        },10+name.length,16+name.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        //隐私协议
        ssb.setSpan(object:ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(mContext, CommonWebViewActivity::class.java).apply {
                    putExtra("url",  UrlConfig.getBaseUrl()+"/about/privacy_agreement/")
                })
            }


            override fun updateDrawState(ds: TextPaint) {
                ds.color = mContext.resources.getColor(R.color.c_00BEDD)//设置文件颜色
                ds.isUnderlineText = true
            }
        },28+name.length,34+name.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE);



        //儿童隐私保护政策
        ssb.setSpan(object:ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(mContext, CommonWebViewActivity::class.java).apply {
                    putExtra("url",  UrlConfig.getBaseUrl()+"/about/children_privacy_policy")
                })
            }


            override fun updateDrawState(ds: TextPaint) {
                ds.color = mContext.resources.getColor(R.color.c_00BEDD)//设置文件颜色
                ds.isUnderlineText = true
            }
        },17+name.length,27+name.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE);




        findViewById<TextView>(R.id.tvPrivacyProtocol).text=ssb
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        findViewById<TextView>(R.id.tvPrivacyProtocol).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 打开账号页面
     */

    private fun openAccountPage(needShowNotificationDialog: Boolean, firstStart: Boolean) {
        val accountIntent = Intent(this, AccountActivity::class.java).apply {
            putExtra("is_from_onekey_login_page", true)
            putExtra("need_show_notification_dialog", needShowNotificationDialog)
            putExtra("first_start", firstStart)
            // The bundle is forwarded under the same key only when it is non-null.
            destPathExtras?.apply {
                putExtra("dest_path_extras", destPathExtras)
            }
        }
        startActivity(accountIntent)
    }

    /**
     * Every login outcome is sent under the event name "login_success"; the status field tells
     * success from failure. is_new_register is read from the user cache at report time, and
     * is_first_start is "1" only when appStartCount equals 1.
     */
    private fun reportLoginEvent(pageName: String?, name: String?, status: Boolean) {
        val map = HashMap<String, Any?>()
        map.put("page_name", pageName)
        map.put("button_name", name)
        map.put("status", if (status) "succeed" else "failed")
        map.put("is_new_register", if (CacheManager.getCache(Constants.userCacheOld).get("new_register", false) as Boolean) 1 else 0)
        map.put("is_first_start", if (appStartCount == 1) "1" else "0")
        StatisticsSDK.onEventNow("login_success", map)
    }

    override fun loadLayoutId(): Int = R.layout.activity_onekey_login
}
