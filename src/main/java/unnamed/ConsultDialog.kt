/*
 * Shows a consultation popup for an ActionBean and routes its buttons. The init block picks the
 * popup name from communication_type, reports the popup, fills the texts from pop_window_data and
 * makes the dialog the click listener for four views. onClick maps the clicked view to an
 * operation name, acts on it and reports that name to button statistics. The message button posts
 * a request whose ConsultSendCallback reports the outcome in a toast.
 */
package unnamed

import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.selledex.common.R
import com.selledex.common.base.BaseActivity
import com.selledex.common.base.BaseApplication
import com.selledex.common.bean.ActionBean
import com.selledex.common.constants.Constants
import com.selledex.networking.response.GMResponse
import kotlinx.android.synthetic.main.dialog_trace.*

class ConsultDialog(private val context: Any, private val bean: ActionBean, private val actionType: String): TraceDialog(context) {

    init {
        // Type 1 selects the call variant and any other value the reserved variant; the same test
        // sets the button label below and the trigger page in onClick.
        POPUP_NAME = if (bean.communication_type == 1) "consult_call" else "consult_reserved"
        popUpStatistics(mapOf("trigger" to actionType))
        setContentView(R.layout.dialog_trace)
        tv_question.text = bean.pop_window_data.title
        tv_guest.text = bean.pop_window_data.consult
        tv_description.text = bean.pop_window_data.desc
        tv_disturb.text = Html.fromHtml("<u>" + bean.pop_window_data.no_disturb_tip + "</u>")
        if (bean.communication_type == 1) {
            tv_call.text = "连线专家顾问"
        }
        iv_close.setOnClickListener(this)
        ly_left.setOnClickListener(this)
        ly_right.setOnClickListener(this)
        tv_disturb.setOnClickListener(this)
        // Issue type 2 hides both the left button and its spacer, leaving only the right side.
        ly_left.visibility = if (bean.pop_window_data.issue_type == 2) View.GONE else View.VISIBLE
        tv_padding.visibility = if (bean.pop_window_data.issue_type == 2) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val operate = when(v.id) {
            R.id.iv_close -> {
                dismiss()
                // Closing from the category or welfare_list page also finishes the host activity,
                // but only while the stored flag is true; the flag is cleared first, so this
                // happens once each time the flag is set.
                if (PAGE_NAME == "category" || PAGE_NAME == "welfare_list") {
                    if (SharedPrefsUtils.of(Constants.PREFERENCE).get("category_dismiss_finish_act", false)) {
                        SharedPrefsUtils.of(Constants.PREFERENCE).put("category_dismiss_finish_act", false).apply()
                        if (ContextChecker.isActivity(context))
                            (context as BaseActivity).finish()
                        if(ContextChecker.isFragment(context) && !(context as Fragment).activity!!.isFinishing)
                            (context as Fragment).activity?.finish()
                    }
                }
                "close"
            }
            R.id.ly_left -> {
                val triggerPage = if (bean.communication_type == 1) "call" else "reserved"
                // Without an authorized phone number PhoneNumberInputDialog opens, otherwise
                // PhoneNumberDialog; both receive the bean.
                if (bean.authorize_phone.isNullOrEmpty())
                    PhoneNumberInputDialog(context, bean).show()
                else
                    PhoneNumberDialog(context, bean).show()
                dismiss()
                triggerPage
            }
            R.id.ly_right -> {
                // A user who is not logged in leaves operate empty, so nothing is reported and the
                // dialog stays open.
                if (ContextChecker.isLoggedIn(context)) {
                    sendActionMessage()
                    dismiss()
                    "message"
                } else
                    ""
            }
            R.id.tv_disturb -> {
                NotifyDialog(context, bean.pop_window_data.no_disturb_day, actionType).show()
                dismiss()
                "no_prompt"
            }
            else -> ""
        }
        if (operate.isNotEmpty()) {
            buttonStatistics(operate, mapOf("trigger" to actionType))
        }
    }

    fun sendActionMessage() {
        val call = ApiClient.instance().postActionSendMsg(bean.action_triggle_id)
        call.enqueue(ConsultSendCallback())
    }

    // Nested rather than inner, so it holds no reference to the dialog; it toasts through the
    // application context, which still works after dismiss.
    class ConsultSendCallback: ResponseCallback<String>(0) {
        override fun onSuccess(code: Int, data: String?, response: GMResponse<String>) {
            response.run {
                // A non-empty server message takes precedence over the fixed success text.
                if (!message.isNullOrEmpty()) {
                    Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(BaseApplication.getAppContext(), "咨询成功，机构将尽快回复", Toast.LENGTH_LONG).show()
                }
            }
        }

        override fun onError(code: Int, errorCode: Int, errorMessage: String) {
            Toast.makeText(BaseApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG).show()
        }
    }
}
