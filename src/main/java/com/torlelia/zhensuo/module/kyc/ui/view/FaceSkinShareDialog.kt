/*
 * Shows a share image with share and close buttons, and reports taps to an optional listener; a
 * tap outside the dialog does not cancel it. The layout is set at construction, but showShareImage
 * loads the image and attaches the button handlers, so the buttons do nothing until it is called.
 * show makes the window full-width and as tall as its content.
 */
package com.torlelia.zhensuo.module.kyc.ui.view

import android.app.Dialog
import android.view.WindowManager
import android.widget.ImageView
import com.flyco.roundview.RoundTextView
import com.selledex.common.base.BaseActivity
import com.torlelia.zhensuo.R
import unnamed.ImageLoader2

class FaceSkinShareDialog(private val activity: BaseActivity) : Dialog(
    activity,
    R.style.CustomDialogAnimation
) {

    /**
     * While null, the share tap does nothing, and close still dismisses.
     */
    var listener: OnClickShareListener? = null

    init {
        initView()
    }

    private fun initView() {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.layout_face_skin_share_dialog)
    }

    fun showShareImage(shareImageUri: String) {
        ImageLoader2.getInstance().displayRoundImage(
            activity, shareImageUri, findViewById<ImageView>(R.id.shareImage), 2
        )
        findViewById<RoundTextView>(R.id.btnShare).setOnClickListener { listener?.onClickShare() }
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            listener?.onClickClose()
            dismiss()
        }
    }

    override fun show() {
        // The window attributes are changed after super.show, once the dialog is showing.
        super.show()
        val window = window
        if (window != null) {
            val attr = window.attributes
            // A full-width dialog as tall as its content.
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attr
        }
    }

    /**
     * onClickClose runs before the dialog dismisses itself.
     */
    interface OnClickShareListener {
        fun onClickShare()

        fun onClickClose()
    }

}
