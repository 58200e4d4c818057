/*
 * Screen for requesting account cancellation, registered with ARouter at /selledex/logout. On
 * start it asks the server for the current status and disables the submit button and the agreement
 * checkbox if a request already exists. Submitting needs the checkbox checked and a confirmation
 * in a dialog. The dialog then calls the logout API on the IO scheduler and applies the same
 * disabled state on the main thread. The agreement text ends in a link that opens the cancellation
 * notice in a web view.
 */
package com.torlelia.zhensuo.module.personal.ui

import android.app.Dialog
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.selledex.common.base.BaseActivity
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.personal.bean.LogoutStatus
import unnamed.ErrorObserver
import unnamed.IoScheduler
import unnamed.MainScheduler
import unnamed.ResponseObserver
import unnamed.RxServiceHolder
import unnamed.UrlConfig

@Route(path = "/selledex/logout")
class LogoutActivity : BaseActivity() {

    /**
     * Starts at -1 and becomes 0 once the server reports a request, or once this screen submits
     * one.
     */
    private var status: Int = -1

    override fun loadLayoutId() = R.layout.activity_logout

    override fun initialize() {
        super.initialize()
        findViewById<TextView>(R.id.titlebar_common_tv_title).text = "注销确认"
        findViewById<ImageView>(R.id.titlebar_common_iv_leftBtn).setOnClickListener {
            finish()
        }
        loadLogoutStatus()
        val span = SpannableString("申请注销即您自愿放弃账户内所有虚拟财产\n并同意《注销须知》")
        // The span covers the last six characters, the bracketed notice title, and turns off the
        // underline. The web view URL is built from the configured base URL when the link is
        // tapped.
        span.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                startActivityWithUri(Uri.parse("selledex://common_webview?url=${UrlConfig.getBaseUrl()}/cancel_info"))
            }
        }, span.length - 6, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvPrivacyProtocol).text = span
        // Without LinkMovementMethod the ClickableSpan would not respond to taps.
        findViewById<TextView>(R.id.tvPrivacyProtocol).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.btn_submit_logout).setOnClickListener {
            // An unchecked box only shows a toast; no dialog opens and no request is sent.
            if (findViewById<CheckBox>(R.id.rb_privacy_licence).isChecked) {
                val mDialog = Dialog(this, R.style.common_dialog)

                val view = View.inflate(this, R.layout.dialog_logout, null)
                view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
                    mDialog.dismiss()
                }
                view.findViewById<TextView>(R.id.btn_submit).setOnClickListener {
                    // Each tap on the confirm button starts another logout request, and the
                    // subscription is handed to addDisposable.
                    addDisposable(RxServiceHolder.getApi().logout()
                            .subscribeOn(IoScheduler.io())
                            .observeOn(MainScheduler.mainThread())
                            .subscribe(object : ResponseObserver<Any>() {
                                // On success the button and checkbox are disabled and restyled in
                                // the same way loadLogoutStatus does for status 0, so both paths
                                // leave the screen in the same state.
                                override fun onSuccess(response: GMResponse<Any>?) {
                                    findViewById<TextView>(R.id.btn_submit_logout).background = resources.getDrawable(R.drawable.bg_e5e5e5_corner_22)
                                    findViewById<TextView>(R.id.btn_submit_logout).setTextColor(resources.getColor(R.color.c_999999))
                                    findViewById<TextView>(R.id.btn_submit_logout).isEnabled = false
                                    findViewById<TextView>(R.id.btn_submit_logout).text = "已提交注销申请"
                                    findViewById<CheckBox>(R.id.rb_privacy_licence).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_logout_privacy_unavailable), null, null, null)
                                    findViewById<CheckBox>(R.id.rb_privacy_licence).isEnabled = false
                                    status = 0
                                    showMessage("您的注销申请已提交，平台将在15个工作日内完成注销")
                                    mDialog.dismiss()
                                }
                            }, object : ErrorObserver() {
                                // On failure the dialog stays open and only the error message is
                                // shown; showToast drops the message if it is empty.
                                override fun onError(e: Throwable?) {
                                    showMessage(e?.message)
                                }
                            }))
                }
                mDialog.setContentView(view)
                mDialog.show()
            } else {
                showToast("请先仔细阅读，并勾选同意注销须知后，方可提交申请")
            }
        }
    }

    private fun showMessage(message: String?) {
        showToast(message)
    }

    /**
     * Only a status of 0 changes the screen; any other value leaves the submit button enabled.
     */
    private fun loadLogoutStatus() {
        addDisposable(RxServiceHolder.getApi().logoutStatus()
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(object : ResponseObserver<LogoutStatus>() {
                    override fun onSuccess(response: GMResponse<LogoutStatus>?) {
                        if (response?.data?.status == 0) {
                            findViewById<TextView>(R.id.btn_submit_logout).background = resources.getDrawable(R.drawable.bg_e5e5e5_corner_22)
                            findViewById<TextView>(R.id.btn_submit_logout).setTextColor(resources.getColor(R.color.c_999999))
                            findViewById<TextView>(R.id.btn_submit_logout).isEnabled = false
                            findViewById<TextView>(R.id.btn_submit_logout).text = "已提交注销申请"
                            findViewById<CheckBox>(R.id.rb_privacy_licence).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_logout_privacy_unavailable), null, null, null)
                            findViewById<CheckBox>(R.id.rb_privacy_licence).isEnabled = false
                            status = response.data.status
                            showMessage("您的注销申请已提交，平台将在15个工作日内完成注销")

                        }
                    }
                }))
    }

    /**
     * Null or empty messages are dropped. Otherwise the ToastUtils default maker is set to the
     * c_CC000000 background, white text and center gravity, and then a short toast is shown.
     */
    private fun showToast(message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        ToastUtils.getDefaultMaker().setBgColor(resources.getColor(R.color.c_CC000000))
        ToastUtils.getDefaultMaker().setTextColor(resources.getColor(R.color.white))
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.showShort(message)
    }
}
