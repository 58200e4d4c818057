/*
 * Loads a user's status for a free recruitment draw and turns it into callback calls: detailCall
 * receives the status and a winning-info panel, and buttonCall receives the button label. The
 * label and panel are chosen from free_recruit_status together with is_regist and is_winning.
 * Failed requests retry through the same method, with the retry budget kept in a field shared by
 * all loads on this presenter.
 */
package unnamed

import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.recruit.mode.bean.UserStatus
import com.torlelia.zhensuo.module.recruit.mode.callback.RecruitUserStatusCall
import com.torlelia.zhensuo.module.recruit.mode.callback.UpdateButtonCall

class RecruitStatusPresenter(detailCall: RecruitUserStatusCall, buttonCall: UpdateButtonCall) {

    private var detailCall: RecruitUserStatusCall? = null
    private var buttonCall: UpdateButtonCall
    private val maxRetries = 3
    /**
     * Counts down on each error and is reset to 3 on success; starting from 3, one load makes at
     * most 4 requests before updateUserStatusFail, after which it resets to 3.
     */
    private var retryCount = maxRetries

    init {
        this.detailCall = detailCall
        this.buttonCall = buttonCall
    }

    private var userId: String? = null
    fun loadUserStatus(id: String) {
        this.userId = id
        ApiClient2.getService().getUserStatus(id).enqueue(object : ResponseCallback<UserStatus>(0) {
            override fun onSuccess(code: Int, status: UserStatus?, response: GMResponse<UserStatus>?) {
                retryCount = maxRetries
                status?.let {
                    detailCall!!.updateUserStatus(it)
                    // Status 4 splits on registration: unregistered users get the join label, and
                    // registered ones fall to the branch showing their current draw count.
                    if (!it.is_regist && it.free_recruit_status == 4) {
                        buttonCall.updateButton("参与抽奖")  //未参加 且可以参与抽奖
                    } else {
                        // Status values outside 1 to 4 leave the button and panel unchanged.
                        when (it.free_recruit_status) {
                            2 -> {
                                buttonCall.updateButton("查看中奖名单")
                                // Status 2 keeps the results-list label; the message says the draw
                                // is in progress for registered users and that they did not take
                                // part otherwise.
                                val content = if (it.is_regist) "中奖结果正在抽取中，晚点再来看看吧~" else "你未参加此次活动"
                                detailCall!!.showWinningInfo(R.drawable.icon_winning_unhappy, content, "")
                            }
                            3 -> {
                                var iconRes = R.drawable.icon_winning_unhappy
                                var title = "你未参加此次活动"
                                var subTitle = ""
                                // Status 3 starts from the not-joined defaults; a win swaps icon,
                                // title and subtitle, while a registered loser only changes the
                                // title.
                                if (it.is_winning) {
                                    iconRes = R.drawable.icon_winning_happy
                                    title = "恭喜你获得免费体验的机会！"
                                    subTitle = "我们的工作人员10个工作日内会与你联系"
                                } else {
                                    if (it.is_regist) {
                                        title = "很遗憾，你未中奖"
                                    }
                                }
                                detailCall!!.showWinningInfo(iconRes, title, subTitle)
                                buttonCall.updateButton("查看中奖名单") //已中奖未中奖
                            }
                            4 -> {
                                buttonCall.updateButton("当前抽奖次数 ${it.current_draw_count}")
                            }
                            1 -> {
                                buttonCall.updateButton("参与抽奖")
                            }
                        }
                    }
                }
            }

            override fun onError(code: Int, errorCode: Int, message: String?) {
                if (retryCount > 0) {
                    retryCount -= 1
                    // Retries with the same id, so the shared retryCount bounds the chain of
                    // recursive requests.
                    loadUserStatus(id)
                } else {
                    retryCount = maxRetries
                    detailCall?.updateUserStatusFail()
                }

            }

        })
    }
}
