/*
 * Connects the native app to an embedded Flutter engine and offers it as a routed service. init
 * must run first: it keeps the context, starts the engine helper and pushes two starting flags to
 * Flutter. After registerLocation, event-bus messages and a local login broadcast are turned into
 * pushes through FlutterBridgeHandler until unregisterLocation removes both listeners. The other
 * methods hand out Flutter-backed fragments, clear user data on logout and route URLs.
 */
package com.selledex.gm_flutter.service

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.components.service.FlutterService

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventBusHelper
import unnamed.EventMessage
import unnamed.FlutterBoostHelper
import unnamed.FlutterBridgeHandler
import unnamed.LocalBroadcastHelper
import unnamed.PersonalHomeContainer
import unnamed.PlanHomeUrlContainer
import unnamed.UrlRouter

@Route(path = "/Flutter/flutter_service", name = "flutter服务")
class FlutterServiceImpl : FlutterService {

    /**
     * Set only by init; registerLocation and unregisterLocation read it, and reading a lateinit
     * property before init throws.
     */
    lateinit var context: Context

    override fun init(context: Context?) {
        this.context = context!!
        // The cast requires the passed context to be the Application, so a plain activity context
        // fails here.
        FlutterBoostHelper.getInstance().initialize(this.context as Application)
        FlutterBridgeHandler.instance.setContext(this.context)
        //发送列表品类广告状态
        FlutterBridgeHandler.instance.sendCategoryGray(true)
        FlutterBridgeHandler.instance.sendPrivacyInfo(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMessage<*>?) {
        // A null event or an unlisted code falls to the empty else branch and is ignored.
        when (event?.getCode()) {
            26 -> FlutterBridgeHandler.instance.sendLocationInfo()
            35 -> FlutterBridgeHandler.instance.sendCommonParams()
            // For this code and the next three, the payload must be a Boolean, or the cast throws.
            62 -> FlutterBridgeHandler.instance.sendDyCloseAuth(event.getData() as Boolean)
            67 -> FlutterBridgeHandler.instance.sendPrivacyInfo(event.getData() as Boolean)
            68 -> FlutterBridgeHandler.instance.sendServiceCityGray(event.getData() as Boolean)
            69 ->FlutterBridgeHandler.instance.sendPostAndCommentSwitch(event.getData() as Boolean)
            else -> {

            }
        }
    }

    override fun registerLocation() {
        EventBusHelper.register(this)
        // The receiver is kept in the field so that unregisterLocation can remove the same
        // instance.
        loginSuccessReceiver = LoginSuccessReceiver()
        val filter = IntentFilter("login_success")
        val localBroadcast = LocalBroadcastHelper.getInstance(context)
        localBroadcast.registerReceiver(loginSuccessReceiver!!, filter)
    }


    override fun unregisterLocation() {
        EventBusHelper.unregister(this)
        // Any exception from unregistering is swallowed, so the call returns normally; if
        // registerLocation never ran, the field is null and nothing is unregistered.
        try {
            loginSuccessReceiver?.also {
                LocalBroadcastHelper.getInstance(context).unregisterReceiver(it)
            }
        } catch (e: Exception) {
        }
    }


    override fun getMeHomeFragment(): Fragment {
        return PersonalHomeContainer()
    }

    override fun getPlanHomeFragment(): Fragment {
        return PlanHomeUrlContainer()
    }

    override fun logout() {
        FlutterBridgeHandler.instance.clearUserInfo()
    }


    override fun openPageByUrl(context: Context?, url: String, params: HashMap<String, Any>) {
        UrlRouter.handleUrl(context, url, params)
    }

    private var loginSuccessReceiver: LoginSuccessReceiver? = null

    /**
     * Ignores the intent's content: every login_success broadcast just pushes the current user
     * info to Flutter.
     */
    class LoginSuccessReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            FlutterBridgeHandler.instance.sendUserInfo()
        }
    }
}
