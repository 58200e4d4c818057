/*
 * Turns the bracketed part of the consent text into a coloured link without underline. Tapping it
 * opens an in-app page that shows the compliance text for the consent type.
 */
package unnamed

import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.selledex.common.base.BaseActivity
import com.torlelia.zhensuo.R

class PrivacyLinkSpan(private val type: Int, private val activity: BaseActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The page URL is appended after url=. For type 1 it is the base URL plus
        // /compliance/private_message.
        activity.startActivityWithUri(Uri.parse("selledex://secret_rcmd_detail?url=".plus(getUrl())))
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.setColor(activity.resources.getColor(R.color.c_00BEDD)) // make it blue
        ds.isUnderlineText = false //remove underline
    }

    /**
     * Types 1 to 3 match the dialog's consent types; any other type yields an empty url.
     */
    private fun getUrl() = when (type) {
        1 -> UrlConfig.getBaseUrl().plus("/compliance/private_message")
        2 -> UrlConfig.getBaseUrl().plus("/compliance/ai_message")
        3 -> UrlConfig.getBaseUrl().plus("/compliance/preview_message")
        else -> ""
    }
}
