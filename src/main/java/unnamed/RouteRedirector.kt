package unnamed

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens another route in place of a postcard's page (ARouter's pretreatment service and the route
 * interceptor send old paths to their new pages this way).
 */
object RouteRedirector {

    /**
     * Opens path in place of the postcard's page, with the same extras and flags. Where the old
     * page's name (oldName) stands among the extras, the new page's name takes its place.
     */
    fun redirect(postcard: Postcard?, context: Context, path: String, oldName: String? = null, newName: String? = null) {
        if (postcard == null) {
            return
        }
        val extras = Bundle(postcard.extras)
        if (oldName != null && newName != null) {
            for (key in extras.keySet()) {
                if (extras.get(key) == oldName) {
                    extras.putString(key, newName)
                }
            }
        }
        ARouter.getInstance().build(path).with(extras).withFlags(postcard.flags).navigation(context)
    }
}
