/*
 * A hybrid web fragment whose JS bridge is BaseJsToNative on the host activity, with this fragment
 * as its data-loaded and extra-control listener.
 */
package unnamed

import com.selledex.common.base.webview.BaseJsToNative
import com.selledex.common.base.webview.CommonHybridFragment
import com.selledex.hybrid.core.JsBridge

class JsBridgeFragment : CommonHybridFragment() {

    override fun createJsBridge(): JsBridge {
        return BaseJsToNative(activity!!, this)
                .setGlobalDataLoadedListener(this)
                .setExtraControlListener(this)
    }

}
