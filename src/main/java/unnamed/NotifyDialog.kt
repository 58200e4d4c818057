package unnamed

import android.view.View
import android.widget.TextView
import com.selledex.common.R
import com.selledex.common.constants.Constants
import com.selledex.common.traceline.TraceLineObserver

/**
 * The consult popup's "don't remind me" step: confirmed, the trace line shows no consult popup for
 * the days the server named (TraceLineObserver.NO_DISTURB_UNTIL).
 */
class NotifyDialog(context: Any, private val days: Int, private val actionType: String) : TraceDialog(context) {

    init {
        POPUP_NAME = "no_prompt"
        popUpStatistics(mapOf("trigger" to actionType))
        setContentView(R.layout.dialog_trace_no_disturb)
        findViewById<TextView>(R.id.tv_no_disturb_title).text = days.toString() + "天内不再提醒"
        findViewById<TextView>(R.id.tv_no_disturb_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_no_disturb_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_no_disturb_confirm) {
            SharedPrefsUtils.of(Constants.PREFERENCE)
                    .put(TraceLineObserver.NO_DISTURB_UNTIL, System.currentTimeMillis() + days * 24 * 3600 * 1000L).apply()
        }
        buttonStatistics(if (v.id == R.id.tv_no_disturb_confirm) "confirm" else "cancel", mapOf("trigger" to actionType))
        dismiss()
    }
}
