/*
 * Builds an appointment-time picker from four tv_time slots and reports its display and clicks
 * through TraceDialog's statistics hooks. Slots are filled in order from appointment_times. A tap
 * on a filled slot logs a button event, enqueues the submit request and dismisses at once, and the
 * reply arrives later as a toast.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.selledex.common.R
import com.selledex.common.base.BaseApplication
import com.selledex.common.bean.AuthorizeBean
import com.selledex.networking.response.GMResponse

/**
 * Offers up to four appointment times from authorizeBean. Tapping one submits it, and any click
 * other than on a blank slot closes the dialog.
 */
class ChooseTimeDialog
(private val context: Any, private val authorizeBean: AuthorizeBean) : TraceDialog(context) {

    init {
        POPUP_NAME = "choose_time"
        popUpStatistics(null)
        setContentView(R.layout.dialog_choose_time)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        var tv_time1 = findViewById<TextView>(R.id.tv_time1)
        bindTimeOption(tv_time1, 0)

        var tv_time2 = findViewById<TextView>(R.id.tv_time2)
        bindTimeOption(tv_time2, 1)

        var tv_time3 = findViewById<TextView>(R.id.tv_time3)
        bindTimeOption(tv_time3, 2)

        var tv_time4 = findViewById<TextView>(R.id.tv_time4)
        bindTimeOption(tv_time4, 3)
    }


    fun bindTimeOption(tv_time: TextView, index: Int) {
        tv_time.setOnClickListener(this)
        // Indexes past the end of appointment_times give a blank slot: with two times, slots three
        // and four stay empty.
        tv_time.text = if (authorizeBean.appointment_times.size == 0 || index >= authorizeBean.appointment_times.size) "" else authorizeBean.appointment_times[index]
    }

    private fun submitAppointmentTime(appointmentTime: String) {

        val params = HashMap<String, String>()
        params["choose_time"] = appointmentTime
        buttonStatistics("choose_time", params)

        // Sends the picked time with the bean's action_triggle_id; the result only drives a toast.
        val call = ApiClient.instance().submitATime(authorizeBean.action_triggle_id, appointmentTime)
        call.enqueue(TimeSubmitCallback())
    }

    override fun onClick(v: View) {
        // Hands the click to TraceDialog first, before this class decides whether to dismiss.
        super.onClick(v)
        var action: String = ""
        when (v.id) {
            R.id.tv_time1, R.id.tv_time2, R.id.tv_time3, R.id.tv_time4 -> {
                var textView = findViewById<TextView>(v.id)
                // Submits the tapped view's own text; a blank slot submits nothing and keeps the dialog open.
                if (textView.text.isNullOrEmpty()) return
                submitAppointmentTime(textView.text as String)
            }
            R.id.iv_close -> action = "close"
        }
        // Only the close button logs an extra button event; every click that reaches here dismisses.
        if (action.isNotEmpty() && action == "close") buttonStatistics(action, null)
        dismiss()
    }

    private class TimeSubmitCallback : ResponseCallback<String>(0) {
        override fun onSuccess(responseCode: Int, s: String?, rsp: GMResponse<String>) {
            // Prefers the server's message and falls back to a fixed confirmation; the application
            // context is used because the dialog has already been dismissed when the reply
            // arrives.
            if (rsp.message.isNullOrEmpty()) Toast.makeText(BaseApplication.getInstance(), "成功预约，请留意专家顾问电话", Toast.LENGTH_LONG).show() else
                Toast.makeText(BaseApplication.getInstance(), rsp.message, Toast.LENGTH_LONG).show()
        }

        override fun onError(responseCode: Int, msgCode: Int, message: String) {
            Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_LONG).show()
        }
    }
}
