/*
 * Loads the home AI tab's card feed and question list from the video API. It publishes the results
 * into observable holders that callers read through the three getters, and it reports the tab's
 * lock state to statistics. loadIndex sends the stored paging offset and the tab's fields, and
 * onIndexResponse turns the returned features into cards and sets the lock flag. Error code 61000
 * marks the tab as locked. Every request subscription is added to requestHelper.
 */
package unnamed

import com.selledex.base.bean.CardBean
import com.selledex.common.bean.HomeTab
import com.selledex.networking.response.GMResponse
import com.selledex.statistics.StatisticsSDK
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.common.cards.bean.DataConverter
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.home.bean.AiIndexV8
import com.torlelia.zhensuo.module.home.ui.fragment.ai.question.AiQuestionBean

class AiIndexViewModel(val mCurrentTab: HomeTab, val mTabClickCount: String?) {
    private val cardsLiveData = ObservableLiveData<List<CardBean>>()
    private val lockLiveData = ObservableLiveData<Boolean>()
    private val questionsLiveData = ObservableLiveData<AiQuestionBean?>()
    val requestHelper by lazy {
        DisposableBag()
    }
    /**
     * Paging cursor sent by loadIndex. It starts empty and takes the server's offset only after a
     * response with at least one feature, so an empty page keeps the previous cursor.
     */
    var offset = ""
    /**
     * Last lock state sent. Only 0 and 1 are ever passed, so the initial -2 makes the first report
     * always fire.
     */
    private var lockStatus = -2

    fun getCards() = cardsLiveData
    fun getLocked() = lockLiveData
    fun getQuestions() = questionsLiveData

    private fun onIndexResponse(response: GMResponse<AiIndexV8>) {
        // On success, null features publish a null card list, and otherwise the features are
        // converted into cards. Either way the tab is reported as unlocked.
        if (response.error == 0) {
            cardsLiveData.value = if ((response.data as AiIndexV8).features == null) {
                null
            } else {
                DataConverter.convertIndexV7Features(response.data as AiIndexV8)
            }
            if ((response.data as? AiIndexV8)?.features?.size ?: 0 > 0) {
                offset = (response.data as AiIndexV8).offset
            }
            reportLockStatus(0)
            lockLiveData.value = false
        } else {
            // 61000 sets the locked state without touching the cards. Any other error shows the
            // server message as a toast and leaves the tab unlocked.
            if (response.error_code == 61000) {
                lockLiveData.value = true
                reportLockStatus(1)
            } else {
                ToastUtils2.showToastWithDuration(response.message, 1)
                cardsLiveData.value
                lockLiveData.value = false
            }
        }
    }

    private fun onIndexError(e: Throwable) {
        ExposureLog.logError(e) // 上报错误错误日志
        cardsLiveData.value
    }

    private fun onQuestionResponse(response: GMResponse<AiQuestionBean>) {
        // Questions are published only when there are at least two. With one or none, or on any
        // error, the holder is cleared to null, as it is on failure.
        if (response.error == 0 && (response.data as AiQuestionBean).questions.size > 1) {
            questionsLiveData.setValue(response.data as AiQuestionBean)
        } else {
            questionsLiveData.value = null
        }
    }

    private fun onQuestionError(e: Throwable) {
        questionsLiveData.value = null
        ExposureLog.logError(e)
    }

    fun loadIndex() {
        // Read from the old cache with an empty default and passed along with the index request.
        val faceSimulatorTime = CacheManager.getCache(Constants.cacheOld).get("home_face_simulator_time", "")
        ApiClient.getVideoApi()
                .getIndexV8(offset, mCurrentTab.tab_type, mCurrentTab.tags_id, mCurrentTab.id.toString(), mTabClickCount, faceSimulatorTime)
                .applySchedulers()
                .subscribe({ onIndexResponse(it) }, { onIndexError(it) })
                .addTo(requestHelper)
    }

    fun loadQuestions(newAttentionMask: String?) {
        // The click event is tracked before the request, so it is sent even if loading fails.
        trackEnterAnalysis(newAttentionMask)
        ApiClient.getVideoApi().getAiKycQuestion()
                .applySchedulers()
                .subscribe({ onQuestionResponse(it) }, { onQuestionError(it) })
                .addTo(requestHelper)
    }

    fun trackEnterAnalysis(newAttentionMask: String?) {
        StatisticsSDK.onEvent("on_click_button", hashMapOf<String, Any>("page_name" to "home", "referrer_link" to (newAttentionMask
                ?: ""), "button_name" to "进入AI分析"))
    }

    fun reportLockStatus(lockStatus: Int) {
        // Repeated states are dropped. For example, two successes in a row send 0 once, and a
        // later 61000 sends 1.
        if (this.lockStatus == lockStatus) return
        this.lockStatus = lockStatus
        StatisticsSDK.onEvent("report_status", hashMapOf<String, Any>("page_name" to "home", "tab_name" to mCurrentTab.tab_name, "is_lock" to lockStatus))
    }
}
