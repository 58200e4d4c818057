package unnamed

import android.text.TextUtils
import android.widget.Toast
import com.selledex.common.base.BaseApplication
import com.selledex.common.bean.ActionBean
import com.selledex.common.bean.AuthorizeBean
import com.selledex.networking.response.GMResponse

/**
 * A popup that has the user authorize a phone number for an action. The server's answer either
 * offers appointment times, which ChooseTimeDialog shows, or ends with its message.
 */
abstract class AuthorizeDialog(private val authorizeHost: Any, private val authorizeAction: ActionBean) : TraceDialog(authorizeHost) {

    fun handleAuthorizeResponse(bean: AuthorizeBean?, response: GMResponse<AuthorizeBean>) {
        if (bean?.appointment_times != null && bean.appointment_times.isNotEmpty()) {
            if (TextUtils.isEmpty(bean.action_triggle_id)) {
                bean.action_triggle_id = authorizeAction.action_triggle_id
            }
            ChooseTimeDialog(authorizeHost, bean).show()
        } else if (!TextUtils.isEmpty(response.message)) {
            Toast.makeText(BaseApplication.getInstance(), response.message, Toast.LENGTH_LONG).show()
        }
        if (isShowing) {
            dismiss()
        }
    }
}
