/*
 * Provides logout as an ARouter service: it logs out through the application object and, on
 * success, opens a login screen chosen by the stored context. init must run before logout, since
 * reading the lateinit context earlier throws.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.BaseApplication
import com.selledex.common.base.webview.BaseHybridActivity
import com.selledex.common.components.service.LoginService
import com.torlelia.zhensuo.base.MainApplication
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.login.AccountActivity

@Route(path = "/selledex/login_service", name = "登录服务")
class LoginServiceImpl : LoginService {
    lateinit var context: Context
    override fun init(context: Context) {
        this.context = context
    }

    override fun logout() {
        MainApplication.instance2.logout(context, object : BaseApplication.OnLogOutCompleteListener {
            override fun onLogOutSuccess() {
                // A hybrid web activity starts its own login; any other context uses one-key login
                // if the cached flag is set, and otherwise opens AccountActivity.
                if (context is BaseHybridActivity) {
                    (context as BaseHybridActivity).startLogin()
                } else {
                    // A missing flag reads as false, which leads to AccountActivity.
                    val bindver = CacheManager.getCache(Constants.selledexCacheOld).get("fetch_onekey_code_success", false)
                    if (bindver) {
                        BindPhoneEventBus.getInstance().openOneKeyLogin(context)
                    } else {
                        // ARouter hands its providers the application context, which starts a
                        // page only in a new task.
                        val intent = Intent(context, AccountActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
            // A failed logout is ignored.
            override fun onLogOutFailure() {
            }
        })
    }


}
