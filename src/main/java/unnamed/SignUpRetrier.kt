/*
 * Sends a sign-up request for an id and retries it when the reply fails without a message or the
 * call errors, up to three retries. Success or a server message resets the count and goes to
 * signUpCallback; running out of retries resets it and reports a failure with null.
 */
package unnamed

import android.text.TextUtils
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.module.recruit.mode.bean.SignBack
import com.torlelia.zhensuo.module.recruit.mode.callback.SignUpCall
import com.torlelia.zhensuo.module.recruit.mode.callback.UpdateButtonCall

class SignUpRetrier(private var signUpCallback: SignUpCall, private var updateButtonCallback: UpdateButtonCall) {
    private val maxRetries = 3
    private var remainingRetries: Int = maxRetries
    private lateinit var id: String
    var signUpCount: Int = 0

    // 失败时重新报名，次数用尽后重置次数并通知失败
    fun retrySignUp() {
        if (remainingRetries > 0) {
            remainingRetries--
            signUp(id)
        } else {
            remainingRetries = maxRetries
            signUpCallback.signUpFail(null)
        }
    }

    fun signUp(id: String) {
        signUpCount = signUpCount
        this.id = id
        ApiClient2.instance().recruitSignUp(id).enqueue(object : ResponseCallback<SignBack>(0) {
            override fun onSuccess(responseCode: Int, back: SignBack?, rsp: GMResponse<SignBack>?) {
                if (back!!.success) {
                    remainingRetries = maxRetries
                    signUpCallback.signUpSuccess()
                    // The label always reads "当前抽奖次数 1".
                    updateButtonCallback.updateButton("当前抽奖次数 " + 1)
                } else {
                    if (!TextUtils.isEmpty(back.msg)) {
                        remainingRetries = maxRetries
                        signUpCallback.signUpFail(back.msg)
                    } else {
                        retryFromCallback()
                    }
                }
            }

            override fun onError(responseCode: Int, msgCode: Int, message: String?) {
                retryFromCallback()
            }
        })
    }

    private fun retryFromCallback() {
        retrySignUp()
    }
}
