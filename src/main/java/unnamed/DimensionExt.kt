package unnamed

import android.content.res.Resources

/** dp to px at the screen's density. */
fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
