/*
 * Shows a modal consent dialog, sends the user's agreement to the server, and keeps per-type alert
 * flags in the default cache. show builds the dialog and stores it in the shared dialog field,
 * which the button handlers later dismiss, so show must run before either button is tapped.
 * Agreeing posts the consent and sets the matching cached flag to 0, while cancelling finishes the
 * hosting activity. requestConsentConfig fetches the server's flags, and ConsentConfigSubscriber
 * writes them under the same cache keys that the getters read.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.selledex.common.base.BaseActivity
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.constant.Constants
import io.reactivex.disposables.Disposable

object PrivacyConsentDialog {
    /**
     * Holds only the most recent dialog, and both click handlers dismiss whatever this field
     * refers to when they run.
     */
    private lateinit var dialog: Dialog
    fun show(context: BaseActivity, content: String, consentType: Int) {
        dialog = Dialog(context)
        val mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = mInflater.inflate(R.layout.layout_privacy_dialog, null)
        val tv_content = view.findViewById<TextView>(R.id.tv_privacy_dialog_content)
        val ss = SpannableString(content)
        val click = PrivacyLinkSpan(consentType,context)
        // Only the first 《…》 pair becomes a link, from the first 《 through the first 》 inclusive.
        // For example, in "ab《Terms》" the span covers indices 2 to 8, with an exclusive end of 9.
        if (content.indexOf("《") != -1 && content.indexOf("》") != -1) {
            ss.setSpan(click, content.indexOf("《"), content.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv_content.text = ss
        // LinkMovementMethod routes taps on the text to PrivacyLinkSpan.onClick.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        val tv_cancel = view.findViewById<TextView>(R.id.tv_privacy_dialog_cancel)
        val tv_sure = view.findViewById<TextView>(R.id.tv_privacy_dialog_sure)
        tv_cancel.setOnClickListener { onCancelClick(context, it) }
        tv_sure.setOnClickListener { onSureClick(consentType,it) }
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither the back key nor an outside tap closes the dialog, so it ends only through one
        // of the two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The request runs on the IO scheduler and its result arrives on the main thread. Both result
     * handlers ignore what they receive.
     */
    fun postConsentAction(consentType: Int, agree: Int): Disposable {
        return RxServiceHolder.getOrCreateRxApi().consentConfig(consentType, agree)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe({ onConsentPosted(it) }) { onConsentPostError(it) }
    }

    private fun onCancelClick(context: BaseActivity, view: View) {
        dialog.dismiss()
        context.finish()
    }

    /**
     * agree is always 1 here. Types 1, 2 and 3 clear the private, AI and order preview flags; any
     * other type posts but clears no flag.
     */
    private fun onSureClick(type: Int, view: View) {
        postConsentAction(type,1)
        when (type) {
            1 -> disablePrivateDetailAlert()
            2 -> disableAiDetailAlert()
            3 -> disableOrderPreviewAlert()
        }
        dialog.dismiss()
    }

    private fun onConsentPosted(response: GMResponse<*>?) {
    }

    private fun onConsentPostError(throwable: Throwable) {
    }

    fun disableAiDetailAlert() {
        CacheManager.getCache(Constants.defaultCache).put("consent_config_is_ai_detail_alert", 0)
    }

    fun disablePrivateDetailAlert() {
        CacheManager.getCache(Constants.defaultCache).put("consent_config_is_private_detail_alert", 0)
    }

    fun disableOrderPreviewAlert() {
        CacheManager.getCache(Constants.defaultCache).put("consent_config_is_order_preview_alert", 0)
    }

    /**
     * Each getter reads a key that ConsentConfigSubscriber and the disable methods write, passing
     * 0 as the second argument.
     */
    fun getAiDetailAlert() = CacheManager.getCache(Constants.defaultCache).get("consent_config_is_ai_detail_alert", 0)

    fun getPrivateDetailAlert() = CacheManager.getCache(Constants.defaultCache).get("consent_config_is_private_detail_alert", 0)

    fun getOrderPreviewAlert() = CacheManager.getCache(Constants.defaultCache).get("consent_config_is_order_preview_alert", 0)

    /**
     * Results go to ConsentConfigSubscriber, which fills the cache, and errors go to
     * ConsentErrorSubscriber, which only prints them.
     */
    fun requestConsentConfig(): Disposable {
        return RxServiceHolder.getOrCreateRxApi().consentConfig
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(ConsentConfigSubscriber(), ConsentErrorSubscriber())
    }
}
