package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import com.selledex.base.bean.PageData

/** The page that shows this view (its name, business id and referrer), for click reports. */
fun View?.pageInfoOf(): PageData = ActivityLauncher.getPageInfo(this)

/** Opens a page from a view, so the new page knows where it was opened from. */
fun Context.startActivity(intent: Intent, view: View?) {
    ActivityLauncher.startActivity(this, intent, view)
}
