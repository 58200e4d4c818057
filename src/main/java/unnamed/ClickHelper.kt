package unnamed

import android.os.SystemClock

/**
 * Notes when a dialog's view was last tapped (BaseWelfareDialog reports each tap before its
 * subclass handles it).
 */
object ClickHelper {
    @JvmStatic
    var lastClickTime: Long = 0
        private set

    @JvmStatic
    fun onViewClicked() {
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
