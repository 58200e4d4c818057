/*
 * A dialog shows a phone number and a title, and offers cancel, change-number and call buttons.
 * Clicking call posts a phone-authorization request through ApiClient. A successful reply goes to
 * handleAuthorizeResponse, and an error appears as a long toast. Clicks that produce a non-empty
 * type are reported through buttonStatistics. One shared test on pop_window and communication_type
 * chooses both the call button's label and the type that is reported.
 */
package unnamed

import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.selledex.common.R
import com.selledex.common.base.BaseApplication
import com.selledex.common.bean.ActionBean
import com.selledex.common.bean.AuthorizeBean
import com.selledex.networking.response.GMResponse

import retrofit2.Call

class PhoneNumberDialog internal constructor(private val context: Any, private val actionBean: ActionBean) : AuthorizeDialog(context, actionBean) {
    fun requestPhoneAuthorize() {
        val call: Call<GMResponse<AuthorizeBean>> = ApiClient.instance().postPhoneAuthorize(actionBean.action_triggle_id, actionBean.authorize_phone,
                actionBean.communication_type, 2, "")
        // The request runs asynchronously, and the error toast uses the application instance as
        // its context rather than the dialog.
        call.enqueue(object : ResponseCallback<AuthorizeBean>(0) {
            override fun onSuccess(code: Int, bean: AuthorizeBean?, response: GMResponse<AuthorizeBean>) {
                handleAuthorizeResponse(bean, response)
            }

            override fun onError(code: Int, subCode: Int, errorMessage: String) {
                Toast.makeText(BaseApplication.getInstance(), errorMessage, Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        var type: String = ""
        if (v.getId() == R.id.tv_cancel) {
            type = "cancel"
        } else if (v.getId() == R.id.tv_phone_change) {
            PhoneNumberInputDialog(context, actionBean).show()
        } else if (v.getId() == R.id.tv_call) {
            // Example: pop_window 1 with communication_type 2 gives "submit", and the dialog
            // closes. communication_type 1 gives "immediately_call", and the dialog stays open.
            type = if (actionBean.pop_window != 0 && actionBean.communication_type != 1) "submit" else "immediately_call"
            requestPhoneAuthorize()
        }
        val size = type.length
        if (size > 0) buttonStatistics(type, null)
        // Every click except an immediate call dismisses the dialog. This includes change-number,
        // which first opens PhoneNumberInputDialog and reports nothing because its type stays
        // empty.
        if (type != "immediately_call") dismiss()
    }

    init {
        POPUP_NAME = "call"
        popUpStatistics(null)
        setContentView(R.layout.dialog_show_phone_number)
        findViewById<TextView>(R.id.tv_title).setText(actionBean.phone_window_title)
        findViewById<TextView>(R.id.tv_phone).setText(actionBean.authorize_phone_show)
        findViewById<TextView>(R.id.tv_call).setText(if (actionBean.pop_window != 0 && actionBean.communication_type != 1) "提交" else "立即呼出")
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_call).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_phone_change).setOnClickListener(this)
    }
}
