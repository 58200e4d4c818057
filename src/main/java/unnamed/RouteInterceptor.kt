/*
 * Intercepts router navigation for five paths. Three are redirected to other paths and the
 * original navigation is interrupted; two are gated on scan history and, when it is missing, open
 * a scan page by deep link instead. Any other path continues untouched, and each branch ends in
 * either onContinue or onInterrupt.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.torlelia.zhensuo.common.bean.AppConfig
import com.torlelia.zhensuo.constant.Constants

@Interceptor(priority = 2)
class RouteInterceptor : IInterceptor {

    /**
     * Set only in init; process reads it, so it fails if init has not run first.
     */
    lateinit var context: Context

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (postcard?.path == "/selledex/search_home") {
            redirect(postcard, context, "/selledex/new_search_home")
            callback?.onInterrupt(null)
        } else if (postcard?.path == "/selledex/search_result") {
            // Only the search_result redirect passes an old and new name pair to RouteRedirector.
            redirect(postcard, context, "/selledex/new_search_result", "search_result", "new_search_result")
            callback?.onInterrupt(null)
        } else if (postcard?.path == "/selledex/face_simulator") {
            val skinAppConfig = AppConfig.getConfig().have_scan_face_and_skin
            // Either the config flag or the cached have_plastic_history value, which defaults to
            // false, lets the navigation through.
            if ((skinAppConfig?.have_plastic_history == true)
                || CacheManager.getCache(Constants.cacheName).get("have_plastic_history", false)
            ) {
                callback?.onContinue(postcard)
            } else {
                //如果从来没有过任何的两个扫描，那么引导用户到第三个 tab 做 扫描
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("selledex://scan_faceimage?face_skin_tab_index=3")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                callback?.onInterrupt(null)
            }
        } else if (postcard?.path == "/selledex/scan_faceimage_result") {
            val skinAppConfig = AppConfig.getConfig().have_scan_face_and_skin
            // Unlike the face simulator check, only the config flag counts here, with no cache
            // fallback. Both deep links add FLAG_ACTIVITY_NEW_TASK, which Android requires when
            // the context is not an Activity.
            if (skinAppConfig?.have_scan_skin == true) {
                callback?.onContinue(postcard)
            } else {
                //如果没有进行过肌肤监测，就引导用户到肌肤监测 tab
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("selledex://scan_faceimage?face_skin_tab_index=1")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                callback?.onInterrupt(null)
            }
        } else if (postcard?.path == "/selledex/all_categories") {
            redirect(postcard, context, "/selledex/all_categories_gray")
            callback?.onInterrupt(null)
        } else {
            callback?.onContinue(postcard)
        }
    }

    private fun redirect(postcard: Postcard, context: Context, path: String, oldName: String? = null, newName: String? = null) {
        RouteRedirector.redirect(postcard, context, path, oldName, newName)
    }

    override fun init(context: Context?) {
        // A null context from the router throws here.
        this.context = context!!
    }
}
