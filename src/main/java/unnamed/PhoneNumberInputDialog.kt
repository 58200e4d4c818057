/*
 * A dialog that collects an area code, a phone number and an SMS code, then posts them as a phone
 * authorization for the action in the given ActionBean. The first tap on the area-code label
 * fetches the code list; later taps toggle its panel, and picking an item writes its code back
 * into the label. Requesting an SMS code starts a background CountdownThread, which posts the
 * elapsed second through CountdownHandler so the code button updates on the handler's thread.
 * countdownSeconds and countdownCancelled are volatile because both threads read and write them.
 * Text watchers keep the submit button enabled only while both fields hold text.
 */
package unnamed

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.common.R
import com.selledex.common.base.BaseApplication
import com.selledex.common.bean.ActionBean
import com.selledex.common.bean.AuthorizeBean
import com.torlelia.zhensuo.module.personal.bean.PhoneAreaCode
import com.selledex.networking.response.GMResponse

import java.lang.ref.WeakReference

import retrofit2.Call

class PhoneNumberInputDialog(context: Any, bean: ActionBean) : AuthorizeDialog(context, bean) {
    /**
     * Stays null until a request returns a non-empty list. onClick uses null to choose between
     * fetching the list and just toggling the panel.
     */
    var phoneAreaCodes: List<PhoneAreaCode>? = null
    /**
     * Cleared before each SMS request and set by cancelCountdown. The countdown loop checks it
     * once per second.
     */
    @Volatile
    var countdownCancelled = false
    /**
     * Elapsed seconds, written by CountdownThread. dismiss sets it to 100 so the loop's `< 60`
     * test fails at its next check.
     */
    @Volatile
    var countdownSeconds = 0
    val hostContext: Any = context
    val actionBean: ActionBean = bean
    var areaCodeAdapter: BaseQuickAdapter<PhoneAreaCode, BaseViewHolder>? = null
    /**
     * Created in init. The countdown thread posts through it rather than touching views itself.
     */
    var handler: CountdownHandler? = null

    init {
        POPUP_NAME = "reserved"
        popUpStatistics(null)
        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.dialog_phone_number_input)
        // One span with orientation 1 (vertical) lays the codes out as a single vertical list.
        findViewById<RecyclerView>(R.id.rc_area_code).setLayoutManager(StaggeredGridLayoutManager(1, 1))
        areaCodeAdapter = createAreaCodeAdapter()
        areaCodeAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onAreaCodeClick(this@PhoneNumberInputDialog, adapter, view, position)
            }
        })
        (findViewById(R.id.tv_call) as TextView?)!!.setText(if ((bean.pop_window == 0) || (bean.communication_type == 1)) "立即呼出" else "提交")
        (findViewById(R.id.tv_tips) as TextView?)!!.setText(bean.phone_window_title)
        // The dialog is the click listener for all four controls, and onClick tells them apart by
        // view id.
        findViewById<View>(R.id.tv_china_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_call).setOnClickListener(this)
        findViewById<View>(R.id.tv_get_code).setOnClickListener(this)
        handler = CountdownHandler(this)
        // Run once before the watchers are added, so the button state matches the fields' starting
        // contents.
        refreshSubmitButton()
        bindInputWatchers()
    }

    /**
     * Both fields re-run refreshSubmitButton on every change, so enabling depends on the pair, not
     * on the field being edited.
     */
    fun bindInputWatchers() {
        (findViewById(R.id.et_phone_number) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                refreshSubmitButton()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        (findViewById(R.id.et_phone_code) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                refreshSubmitButton()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
    }

    fun createAreaCodeAdapter(): BaseQuickAdapter<PhoneAreaCode, BaseViewHolder> {
        return AreaCodeAdapter2(R.layout.item_area_code)
    }

    /**
     * super.onClick runs for every click. Only the call and cancel buttons set an event, so taps
     * on the area code or the SMS button record no button statistic.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        var event = ""
        if (view.id == R.id.tv_china_code) {
            // If the earlier fetch failed or came back empty, phoneAreaCodes is still null and
            // this tap retries.
            if (phoneAreaCodes == null) {
                requestAreaCodes()
            } else if (findViewById<LinearLayout>(R.id.ly_code).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.ly_code).setVisibility(View.GONE)
                (findViewById(R.id.iv_code) as ImageView?)!!.setImageResource(R.drawable.icon_verify_down)
            } else {
                findViewById<LinearLayout>(R.id.ly_code).setVisibility(View.VISIBLE)
                (findViewById(R.id.iv_code) as ImageView?)!!.setImageResource(R.drawable.icon_verify_up)
            }
        } else if (view.id == R.id.tv_call) {
            // Uses the same condition that chose the button label in init, so the event name
            // matches the text shown.
            event = if ((actionBean.pop_window == 0) || (actionBean.communication_type == 1)) "immediately_call" else "submit"
            submitPhoneAuthorize()
        } else if (view.id == R.id.tv_get_code) {
            requestSmsCode()
        } else if (view.id == R.id.tv_cancel) {
            event = "cancel"
            onCancelClicked()
        }
        if (event.length > 0) {
            buttonStatistics(event, null)
        }
    }

    /**
     * If the bean has a non-empty authorize_phone, a PhoneNumberDialog opens for the same host and
     * bean before this dialog closes. Otherwise the dialog just closes.
     */
    fun onCancelClicked() {
        var authorizePhone: String? = null
        if (actionBean.authorize_phone != null) {
            authorizePhone = actionBean.authorize_phone
        }
        if ((authorizePhone == null) || (authorizePhone.length == 0)) {
        } else {
            PhoneNumberDialog(hostContext, actionBean).show()
        }
        dismiss()
    }

    /**
     * The phone sent is the label with spaces removed, followed by the trimmed number. For
     * example, label "+1 " and input " 5550100" become "+15550100". Errors show the server message
     * in a long toast, and success goes to handleAuthorizeResponse.
     */
    fun submitPhoneAuthorize() {
        val call: Call<GMResponse<AuthorizeBean>> = ApiClient.instance().postPhoneAuthorize(
            actionBean.action_triggle_id,
            (findViewById(R.id.tv_china_code) as TextView).text.toString().replace(" ", "") +
                    (findViewById(R.id.et_phone_number) as EditText).text.toString().trim { it <= ' ' },
            actionBean.communication_type, 1,
            (findViewById(R.id.et_phone_code) as EditText).text.toString().trim { it <= ' ' })
        call.enqueue(object : ResponseCallback<AuthorizeBean>(0) {
            override fun onSuccess(code: Int, bean: AuthorizeBean?, response: GMResponse<AuthorizeBean>) {
                handleAuthorizeResponse(bean, response)
            }

            override fun onError(code: Int, subCode: Int, errorMessage: String) {
                Toast.makeText(BaseApplication.getInstance(), errorMessage, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Trimming means whitespace-only input counts as empty. The button is enabled, and its
     * background swapped, only when both the number and the code have text.
     */
    fun refreshSubmitButton() {
        val phone: String = (findViewById(R.id.et_phone_number) as EditText).text.toString().trim { it <= ' ' }
        val code: String = (findViewById(R.id.et_phone_code) as EditText).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            (findViewById(R.id.tv_call) as TextView?)!!.setEnabled(false)
            (findViewById(R.id.tv_call) as TextView?)!!.setBackgroundResource(R.drawable.bg_cccccc_corner_22)
        } else {
            (findViewById(R.id.tv_call) as TextView?)!!.setEnabled(true)
            (findViewById(R.id.tv_call) as TextView?)!!.setBackgroundResource(R.drawable.bg_51cdc7_corner_22)
        }
    }

    /**
     * A null or empty list is ignored, which leaves phoneAreaCodes null so the next tap requests
     * again. Otherwise the list is stored and the adapter is attached (only here, not in init).
     * Then the data is loaded and the panel opens with the up arrow.
     */
    fun showAreaCodes(areaCodes: List<PhoneAreaCode>?) {
        if ((areaCodes == null) || (areaCodes.size <= 0)) {
        } else {
            phoneAreaCodes = areaCodes
            (findViewById(R.id.rc_area_code) as RecyclerView?)!!.setAdapter(areaCodeAdapter)
            areaCodeAdapter?.setNewData(areaCodes)
            findViewById<LinearLayout>(R.id.ly_code).setVisibility(View.VISIBLE)
            (findViewById(R.id.iv_code) as ImageView?)!!.setImageResource(R.drawable.icon_verify_up)
        }
    }

    /**
     * Runs for handler message 100. It makes the code button clickable again and unlocks the phone
     * field.
     */
    fun showResendButton() {
        (findViewById(R.id.tv_get_code) as TextView?)!!.setText("重新发送")
        (findViewById(R.id.tv_get_code) as TextView?)!!.setTextColor(context.getResources().getColor(R.color.c_3FB5AF))
        (findViewById(R.id.tv_get_code) as TextView?)!!.setClickable(true)
        (findViewById(R.id.et_phone_number) as EditText?)!!.setEnabled(true)
    }

    /**
     * The parameter is elapsed time, so the label shows what remains: elapsed 0 shows "60s" and
     * elapsed 59 shows "1s". The phone field stays locked so the number cannot change while a code
     * is pending.
     */
    fun showCountdown(countdownSeconds: Int) {
        (findViewById(R.id.tv_get_code) as TextView?)!!.setText("" + (60 - countdownSeconds) + "s")
        (findViewById(R.id.tv_get_code) as TextView?)!!.setTextColor(context.getResources().getColor(R.color.c_999999))
        (findViewById(R.id.tv_get_code) as TextView?)!!.setClickable(false)
        (findViewById(R.id.et_phone_number) as EditText?)!!.setEnabled(false)
    }

    /**
     * Runs for handler message 102. Clearing both fields triggers the watchers, which disable the
     * submit button. The flag 1 passed to showSoftInput is InputMethodManager.SHOW_IMPLICIT.
     */
    fun resetInputs() {
        (findViewById(R.id.tv_get_code) as TextView?)!!.setText("获取验证码")
        (findViewById(R.id.tv_get_code) as TextView?)!!.setTextColor(context.getResources().getColor(R.color.c_3FB5AF))
        (findViewById(R.id.tv_get_code) as TextView?)!!.setClickable(true)
        (findViewById(R.id.et_phone_number) as EditText?)!!.setText("")
        (findViewById(R.id.et_phone_code) as EditText?)!!.setText("")
        (findViewById(R.id.et_phone_number) as EditText?)!!.setEnabled(true)
        (findViewById(R.id.et_phone_number) as EditText?)!!.setFocusable(true)
        (findViewById(R.id.et_phone_number) as EditText?)!!.setFocusableInTouchMode(true)
        (findViewById(R.id.et_phone_number) as EditText?)!!.requestFocus()
        (context.getSystemService("input_method") as InputMethodManager).showSoftInput((findViewById(R.id.et_phone_number) as EditText?), 1)
    }

    /**
     * Setting 100 makes a running CountdownThread leave its loop at its next check. Removing
     * callbacks drops any messages already queued, so they never reach the closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        countdownSeconds = 100
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Errors are ignored, so phoneAreaCodes stays null and the next tap on the label retries.
     */
    fun requestAreaCodes() {
        val phoneAreaCode: Call<GMResponse<List<PhoneAreaCode>>> = ApiClient.instance().getPhoneAreaCode()
        phoneAreaCode.enqueue(object : ResponseCallback<List<PhoneAreaCode>>(0) {
            override fun onSuccess(code: Int, pc: List<PhoneAreaCode>?, response: GMResponse<List<PhoneAreaCode>>) {
                applyAreaCodes(this@PhoneNumberInputDialog, pc)
            }

            override fun onError(code: Int, subCode: Int, errorMessage: String) {
            }
        })
    }

    /**
     * An empty trimmed number shows a toast and sends nothing.
     */
    fun requestSmsCode() {
        val phone: String = (findViewById(R.id.et_phone_number) as EditText).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(BaseApplication.getInstance(), "手机号不能为空", Toast.LENGTH_LONG).show()
            return
        }
        // Reset here so that a countdown cancelled earlier can run again.
        countdownCancelled = false
        (findViewById(R.id.tv_get_code) as TextView?)!!.setClickable(false)
        val call: Call<GMResponse<String>> = ApiClient.instance().getSmS((findViewById(R.id.tv_china_code) as TextView).text.toString().replace(" ", "") + phone)
        call.enqueue(object : ResponseCallback<String>(0) {
            override fun onSuccess(code: Int, s: String?, response: GMResponse<String>) {
                CountdownThread().start()
            }

            override fun onError(code: Int, subCode: Int, errorMessage: String) {
                (findViewById(R.id.tv_get_code) as TextView?)!!.setClickable(true)
            }
        })
    }

    /**
     * Only sets the flag. The thread sees it after its current sleep, and it then skips the finish
     * message, so the button stays as the last tick left it.
     */
    fun cancelCountdown() {
        countdownCancelled = true
    }

    // Posts the elapsed second once per second for 60 seconds, then 100 to finish.
    inner class CountdownThread : Thread() {
        override fun run() {
            super.run()
            countdownSeconds = 0
            try {
                // Tick values run 0..59 and never reach 100..102, so the handler can reserve those
                // numbers for control messages.
                while (countdownSeconds < 60 && !countdownCancelled) {
                    handler?.sendEmptyMessage(countdownSeconds)
                    sleep(1000)
                    countdownSeconds++
                }
                if (!countdownCancelled) {
                    handler?.sendEmptyMessage(100)
                }
            } catch (e: Exception) {
                // After an interrupt or other failure, the count is reset and 100 is still sent,
                // so the button returns to its resend state.
                e.printStackTrace()
                countdownSeconds = 0
                handler?.sendEmptyMessage(100)
            }
        }
    }

    companion object {
        /**
         * The chosen area_code becomes the label text that submitPhoneAuthorize and requestSmsCode
         * later put in front of the number. The panel then closes.
         */
        fun onAreaCodeClick(dialog: PhoneNumberInputDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            (dialog.findViewById(R.id.tv_china_code) as TextView?)!!.setText(if (dialog.phoneAreaCodes == null) null else dialog.phoneAreaCodes?.get(position)?.area_code)
            dialog.findViewById<LinearLayout>(R.id.ly_code).setVisibility(View.GONE)
        }

        fun getCountdownSeconds(dialog: PhoneNumberInputDialog): Int {
            return dialog.countdownSeconds
        }

        fun getHandler(dialog: PhoneNumberInputDialog): CountdownHandler? {
            return dialog.handler
        }

        fun isCountdownCancelled(dialog: PhoneNumberInputDialog): Boolean {
            return dialog.countdownCancelled
        }

        fun applyAreaCodes(dialog: PhoneNumberInputDialog, phoneAreaCodes: List<PhoneAreaCode>?) {
            dialog.showAreaCodes(phoneAreaCodes)
        }

        fun setCountdownSeconds(dialog: PhoneNumberInputDialog, countdownSeconds: Int) {
            dialog.countdownSeconds = countdownSeconds
        }

        fun refreshSubmit(dialog: PhoneNumberInputDialog) {
            dialog.refreshSubmitButton()
        }

        fun onCountdownFinished(dialog: PhoneNumberInputDialog) {
            dialog.showResendButton()
        }

        fun onResetInputs(dialog: PhoneNumberInputDialog) {
            dialog.resetInputs()
        }

        fun onCancelCountdown(dialog: PhoneNumberInputDialog) {
            dialog.cancelCountdown()
        }

        fun onCountdownTick(dialog: PhoneNumberInputDialog, countdownSeconds: Int) {
            dialog.showCountdown(countdownSeconds)
        }
    }

    /**
     * Handler() binds to the looper of the thread running init, so handleMessage runs there and
     * not on CountdownThread. The weak reference lets the dialog be collected while messages are
     * still queued.
     */
    class CountdownHandler(dialog: PhoneNumberInputDialog) : Handler() {
        val dialogRef: WeakReference<PhoneNumberInputDialog>

        init {
            dialogRef = WeakReference<PhoneNumberInputDialog>(dialog)
        }

        // 100 finishes the countdown, 101 cancels it, 102 resets the inputs; any other value is the elapsed second.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Once the dialog has been collected, get() returns null and the message is ignored.
            val dialog = dialogRef.get()
            if (dialog != null) {
                when (msg.what) {
                    100 -> onCountdownFinished(dialog)
                    101 -> onCancelCountdown(dialog)
                    102 -> onResetInputs(dialog)
                    else -> onCountdownTick(dialog, msg.what)
                }
            }
        }
    }

    /**
     * Constructed with null data. Rows are filled only after showAreaCodes calls setNewData, each
     * showing an area's name and code.
     */
    class AreaCodeAdapter2(layoutResId: Int) : BaseQuickAdapter<PhoneAreaCode, BaseViewHolder>(layoutResId, null) {
        override fun convert(helper: BaseViewHolder, item: PhoneAreaCode) {
            helper.setText(R.id.tv_name, item.area_name)
            helper.setText(R.id.tv_code, item.area_code)
        }
    }
}
