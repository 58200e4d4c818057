/*
 * Sends a lucky-draw request for one id and reports the outcome through two callbacks: the draw
 * callback for success or failure, and the button callback for a new label. The id and count are
 * stored on the presenter before the request is queued.
 */
package unnamed

import android.text.TextUtils
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.module.recruit.mode.bean.SignBack
import com.torlelia.zhensuo.module.recruit.mode.callback.LuckDrawCall
import com.torlelia.zhensuo.module.recruit.mode.callback.UpdateButtonCall

class LuckDrawPresenter(call: LuckDrawCall, buttonCall: UpdateButtonCall) {
    var drawId: String? = null
    var drawCount = 0
    private var luckDrawCall: LuckDrawCall = call
    private var updateButtonCall: UpdateButtonCall = buttonCall
    fun requestLuckDraw(id: String, drawCount: Int) {

        this.drawCount = drawCount
        this.drawId = id

        ApiClient2.getApi().luckDraw(id).enqueue(object : ResponseCallback<SignBack>(0) {
            override fun onSuccess(i: Int, signBack: SignBack?, gmResponse: GMResponse<SignBack>?) {
                // Assumes a non-null body; a null signBack throws here.
                if (signBack!!.success) {
                    luckDrawCall.luckDrawSuccess()
                    // The label shows the count passed in plus one, so 2 becomes 3.
                    updateButtonCall.updateButton("当前抽奖次数 " + (drawCount + 1))
                } else if (!TextUtils.isEmpty(signBack.msg)) {
                    luckDrawCall.luckDrawFail(signBack.msg)
                }
            }

            // Request errors are reported through the fail callback.
            override fun onError(i: Int, i1: Int, s: String?) {
                // A null error message is passed on as an empty string.
                luckDrawCall.luckDrawFail(s ?: "")
            }
        })
    }
}
