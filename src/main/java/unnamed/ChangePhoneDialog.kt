/*
 * Collects a new phone number and a verification code in a centred dialog and hands both to a
 * ChangePhoneNumberListener, which does the actual code request and number change. A tap on the
 * area field shows a RecyclerView of area codes, fetched from the server once and then cached in
 * areaCodes; picking a row or tapping the dialog root hides it again, with isAreaListShown
 * mirroring its visibility. The code button checks the number locally before calling the listener,
 * and canRequestVerificationCode lets the caller block it. The listener is also told when the
 * dialog is dismissed.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torlelia.zhensuo.module.personal.bean.PhoneAreaCode
import com.selledex.networking.response.GMResponse
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.PhoneNumEditText
import com.torlelia.zhensuo.module.order.ui.listener.ChangePhoneNumberListener

class ChangePhoneDialog//手机变更dialog
(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    // Notifies the listener after the window is gone; the cancel button calls this, and
    // Dialog.cancel() from a back press or an outside touch ends here too.
    override fun dismiss() {
        super.dismiss()
        changeListener?.dismiss()
    }

    // Receives code requests, the submitted number and code, and the dismiss event; while it is
    // null those actions do nothing beyond the local checks.
    var changeListener: ChangePhoneNumberListener? = null

    // Assigned near the end of init, so it can only be read once construction has finished.
    lateinit var verificationCodeView: TextView
    // Stays null until a non-empty server reply arrives; an empty reply or an error leaves it
    // null, so the next tap on the area field asks again.
    private var areaCodes: List<PhoneAreaCode>? = null
    private var areaAdapter: BaseQuickAdapter<PhoneAreaCode, BaseViewHolder>? = null
    // While false, taps on the code button are ignored; only setVerificationEnabled or a direct
    // assignment changes it.
    var canRequestVerificationCode = true

    // The caller's countdown turns the code button off and on again.
    fun setVerificationEnabled(enabled: Boolean) {
        canRequestVerificationCode = enabled
    }
    // Mirrors whether rcAreaCode is visible, so a tap on the root collapses the list only when it
    // is open.
    var isAreaListShown = false

    init {
        setCanceledOnTouchOutside(true)//点击dialog 外部关闭
        setCancelable(true)

        val window = window
        window?.setGravity(Gravity.CENTER)

        val viewDialog = View.inflate(context, R.layout.dialog_change_phone_number, null)
        setContentView(viewDialog)
        areaAdapter = createAreaAdapter()
        // Positions line up with areaCodes because showAreaList fills the adapter from that same
        // list.
        areaAdapter?.setOnItemClickListener { adapter, view, position ->
            val myAreaCode = areaCodes?.get(position)
            val changeArea = findViewById<TextView>(R.id.changeArea)
            changeArea.text = myAreaCode?.area_code
            findViewById<RecyclerView>(R.id.rcAreaCode).visibility = View.GONE
            isAreaListShown = false
        }
        findViewById<RelativeLayout>(R.id.changePhoneNumRoot).setOnClickListener {
            if (isAreaListShown) {
                findViewById<RecyclerView>(R.id.rcAreaCode).visibility = View.GONE
                isAreaListShown = false
            }
        }

        findViewById<RecyclerView>(R.id.rcAreaCode).layoutManager = LinearLayoutManager(context)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        // Uses the cached list when it has entries, otherwise starts a request that opens the list
        // on success.
        val changeArea = findViewById<TextView>(R.id.changeArea)
        changeArea.setOnClickListener(View.OnClickListener {
            openAreaList()
        })
        findViewById<TextView>(R.id.tvVerificationCode).setOnClickListener {
            if (canRequestVerificationCode) {
                requestVerificationCode()
            }
        }
        findViewById<TextView>(R.id.commitPhoneNumber).setOnClickListener(View.OnClickListener {
            submitPhoneAndCode()
        })
        verificationCodeView = findViewById<TextView>(R.id.tvVerificationCode)
        // The commit button starts with the _cc drawable, switches to the other one while the code
        // field has text, and switches back when the field is cleared.
        val bgSelected = context.resources.getDrawable(R.drawable.bg_51cdc7_corner_22_cc)
        val bgUnselect = context.resources.getDrawable(R.drawable.bg_51cdc7_corner_22)
        findViewById<TextView>(R.id.commitPhoneNumber).background = bgSelected
        val etVerificationCode = findViewById<EditText>(R.id.etVerificationCode)
        etVerificationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (s == null || s.isEmpty()) {
                    findViewById<TextView>(R.id.commitPhoneNumber).background = bgSelected

                } else {
                    findViewById<TextView>(R.id.commitPhoneNumber).background = bgUnselect
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }


    /**
     * 提交电话号码
     */
    fun submitPhoneAndCode() {


        // Checks the raw field, spaces included, then passes the space-free number; unlike the
        // code request, no eleven-digit check runs here.
        if (TextUtils.isEmpty(findViewById<PhoneNumEditText>(R.id.etPhoneNumber).getText())) {
            ToastUtils2.showCustomMessage("电话号码为空，请确认")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etVerificationCode).getText())) {
            ToastUtils2.showCustomMessage("验证码为空，请确认")
            return
        }
        changeListener?.changePhoneNumber(getPhoneNumber(), findViewById<EditText>(R.id.etVerificationCode).getText().toString())
    }

    /**
     * 请求区号列表
     */
    fun requestAreaCodes() {
        val call = ApiClient.instance().getPhoneAreaCode()
        call.enqueue(object : ResponseCallback<List<PhoneAreaCode>>(0) {
            override fun onSuccess(responseCode: Int, data: List<PhoneAreaCode>?, rsp: GMResponse<List<PhoneAreaCode>>) {
                if (data != null && !data.isEmpty()) {
                    // Caching before showing matters, because showAreaList reads areaCodes with a
                    // non-null assertion.
                    areaCodes = data
                    showLoadedAreaList()
                }
            }

            override fun onError(responseCode: Int, msgCode: Int, message: String) {

            }
        })
    }

    /**
     * 获取电话号码（去掉空格）
     */
    fun getPhoneNumber(): String {
        if (findViewById<PhoneNumEditText>(R.id.etPhoneNumber) != null) {
            if (!TextUtils.isEmpty(findViewById<PhoneNumEditText>(R.id.etPhoneNumber).getText().toString()))
                return findViewById<PhoneNumEditText>(R.id.etPhoneNumber).getText().toString().replace(" ", "")
        }
        return ""
    }

    /**
     * 请求验证码
     */
    fun requestVerificationCode() {

        if (TextUtils.isEmpty(getPhoneNumber())) {
            ToastUtils2.showCustomMessage("电话号码为空，请确认")
            return
        }
        // matches needs the whole string to be exactly eleven digits, so a ten-digit number or one
        // containing a dash is rejected here with the format hint.
        val regex = Regex("[0-9]{11}")
        if (!regex.matches(getPhoneNumber())) {
            ToastUtils2.showResMessage(R.string.bindaddress_noti_input_correct_phone)
            return
        }
        if (getPhoneNumber().length != 11) {
            ToastUtils2.showResMessage(R.string.bindaddress_noti_err_phoneno_format)
            return
        }

        changeListener?.getVerificationCode(getPhoneNumber())
    }

    /**
     * 展示加载下来的区号列表
     */
    fun showAreaList() {

        // Expects areaCodes to be non-null, which both callers ensure; the adapter is reattached
        // and refilled with a mutable copy each time.
        findViewById<RecyclerView>(R.id.rcAreaCode).setAdapter(areaAdapter)
        areaAdapter?.setNewData(areaCodes!!.toMutableList())
        findViewById<RecyclerView>(R.id.rcAreaCode).visibility = View.VISIBLE
        isAreaListShown = true
    }

    fun openAreaList() {
        if (areaCodes != null && areaCodes!!.size > 0) {
            showAreaList()
            return
        }
        requestAreaCodes()
    }

    private fun showLoadedAreaList() {
        showAreaList()
    }

    /**
     * 创建区号适配器
     */
    private fun createAreaAdapter(): BaseQuickAdapter<PhoneAreaCode, BaseViewHolder> {
        return AreaCodeAdapter2()
    }

    // Each row shows area_name and area_code from one PhoneAreaCode.
    private class AreaCodeAdapter2 : BaseQuickAdapter<PhoneAreaCode, BaseViewHolder>(R.layout.item_area_code, null) {
        override fun convert(helper: BaseViewHolder, item: PhoneAreaCode) {
            helper.setText(R.id.tv_name, item.area_name)
            helper.setText(R.id.tv_code, item.area_code)
        }
    }
}
