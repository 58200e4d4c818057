/*
 * Redirects the two old search routes to their new paths before ARouter navigates, and leaves
 * every other path alone.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PretreatmentService

@Route(path = "/pre/service")
class SearchPretreatmentService : PretreatmentService {
    override fun onPretreatment(context: Context?, postcard: Postcard?): Boolean {
        when(postcard?.path) {
            "/selledex/search_home" -> context?.run { RouteRedirector.redirect(postcard, this, "/selledex/new_search_home") }
            "/selledex/search_result" -> context?.run { RouteRedirector.redirect(postcard, this, "/selledex/new_search_result", "search_result", "new_search_result") }
            else -> {

            }
        }
        // Returning true lets ARouter continue the navigation for every path, the redirected ones
        // included.
        return true
    }

    override fun init(context: Context?) {

    }
}
