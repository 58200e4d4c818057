package unnamed

import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.module.recruit.mode.bean.RecruitDetail
import com.torlelia.zhensuo.module.recruit.mode.callback.RecruitDetailCall
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Loads a free-recruit campaign (/api/feed/free_recruit/detail) for its page: banner and rule
 * pictures, whether it has ended, the browse time of its task, and the countdown to the draw
 * ("2天3小时", with the end time in ms), once the page has the user's status, which it loads after the
 * detail. A missing campaign or a failed request ends the page.
 */
class RecruitTabPresenter(private val call: RecruitDetailCall) {
    private var countdown: (() -> Unit)? = null
    private var hasStatus = false

    fun loadDetail(id: String) {
        ApiClient2.getService().getRecruitDetail(id).enqueue(object : ResponseCallback<RecruitDetail>(0) {
            override fun onSuccess(code: Int, detail: RecruitDetail?, response: GMResponse<RecruitDetail>?) {
                val recruit = detail?.free_recruit
                if (recruit == null) {
                    call.updateActiveFail()
                    return
                }
                call.updateImage(recruit.main_img, recruit.rule_img)
                call.activeStatus(recruit.is_finish)
                call.updateCountdownTime(recruit.browse_sec)
                val end = parseTime(recruit.end_time)
                val left = end - System.currentTimeMillis()
                if (!recruit.is_finish && end > 0 && left > 0) {
                    countdown = { call.updateCountdownTime(formatLeft(left), end) }
                    if (hasStatus) onUserStatus()
                }
            }

            override fun onError(code: Int, errorCode: Int, message: String?) {
                call.updateActiveFail()
            }
        })
    }

    /** The page has the user's status: the countdown, if it waits, goes on to the page. */
    fun onUserStatus() {
        hasStatus = true
        countdown?.invoke()
        countdown = null
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (the end of that day's start); 0 when unreadable. */
    private fun parseTime(text: String?): Long {
        if (text.isNullOrEmpty()) return 0
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(text)?.time ?: 0
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return 0
    }

    private fun formatLeft(leftMs: Long): String {
        val minutes = leftMs / 60000
        val days = minutes / (60 * 24)
        val hours = minutes / 60 % 24
        return if (days > 0) "${days}天${hours}小时" else "${hours}小时${minutes % 60}分"
    }
}
