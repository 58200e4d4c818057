/*
 * Shows a live-stream gift coupon popup that closes itself after a countdown unless the gift has
 * been claimed. Its inputs are kept in the fragment arguments and read back through getter
 * properties. onCreateView inflates the layout, reports the popup view and binds the views, while
 * show posts a one-second ticking task on a shared Handler. A successful claim marks the dialog
 * claimed, reports the outcome and dismisses it one second later; the close button and onPause
 * dismiss it at once.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.selledex.live.LiveApi
import com.selledex.live.R
import com.selledex.live.bean.GetGiftBean
import com.selledex.live.bean.PopGiftBean
import com.selledex.networking.response.GMResponse
import com.selledex.utils.ToastUtils2

class LiveGiftDialog : BaseWelfareDialog {

    /**
     * Leaves the arguments unset, and the getters below call requireArguments, which throws when
     * no arguments were set.
     */
    constructor() : super()

    /** The values are kept in the arguments, so a dialog the system makes again has them too. */
    constructor(mContext: Context,channel: String, mStreamId: String, popGiftBean: PopGiftBean,isAnchor:Boolean) : super(mContext,channel) {
        arguments = Bundle().apply {
            putString("channel_id", channel)
            putString("stream_id", mStreamId)
            putSerializable("pop_gift", popGiftBean)
            putBoolean("is_anchor", isAnchor)
        }
    }

    /**
     * Each read goes back to the arguments Bundle, so the value is only usable once the dialog has
     * arguments, such as those from the second constructor.
     */
    private val channel2: String get() = requireArguments().getString("channel_id")!!
    private val streamId: String get() = requireArguments().getString("stream_id")!!
    private val popGift: PopGiftBean get() = requireArguments().getSerializable("pop_gift") as PopGiftBean
    private val isAnchor: Boolean get() = requireArguments().getBoolean("is_anchor")
    private var handler = Handler()
    private var countdown = 5
    /**
     * Becomes true only after a successful claim; while it is true, reaching zero no longer
     * dismisses the dialog.
     */
    private var claimed = false
    private var cachedViews: HashMap<*, *>? = null
    /**
     * Set in onCreateView; the countdown task and all binding code read it, so they must run after
     * the view exists.
     */
    private lateinit var rootView: View
    /**
     * Trace from countdown 5: the ticks one to five seconds after show display 5, 4, 3, 2 and 1,
     * lowering the count each time. The tick at six seconds displays 0, stops rescheduling, and
     * dismisses unless claimed.
     */
    private var countdownTask: Runnable=object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            val timeView = rootView.findViewById<TextView>(R.id.dialog_live_gift_countdown_time)
            timeView.text = "${countdown}秒后自动收起"
            if (countdown <= 0) {
                handler.removeCallbacks(this)
                if (!claimed) {
                    dismiss()
                }
            } else {
                countdown--
                handler.postDelayed(this, 1000)
            }
        }
    }
    private var liveApi: LiveApi? = null

    /**
     * Runs for both constructors, so every instance has its API client before any claim.
     */
    init {
        liveApi= RestClient.getInstance().rxRetrofit.create(LiveApi::class.java)
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // 初始化或重置状态
        claimed = false
        // The first tick is posted 1000 ms out, so the countdown text first appears one second
        // after show.
        handler.postDelayed(countdownTask, 1000)
    }

    /**
     * Removing the pending tick before dismiss keeps the task from running again after the dialog
     * is gone.
     */
    private fun closeDialog() {
        handler.removeCallbacks(countdownTask)
        dismiss()
    }

    private fun claimGift() {
        liveApi?.getGift(popGift.gift_id.toString())
                ?.enqueue(object : ResponseCallback<GetGiftBean>(0) {
                    override fun onSuccess(code: Int, bean: GetGiftBean?, response: GMResponse<GetGiftBean>?) {
                        // A has_gift_left of 2 skips the toast but still marks the claim and
                        // dismisses.
                        if (bean?.has_gift_left != 2) {
                            ToastUtils2.showCustomMessage("已放入卡包，下单可直接享受优惠~")
                        }

                        // Set before the delayed dismiss, so a tick reaching zero in that second
                        // does not dismiss the dialog first.
                        claimed = true
                        handler.postDelayed({  dismiss() }, 1000L)
                        bean?.let { updateGiftState(it.has_gift_left) }
                        reportCouponStatus(1)
                    }

                    // claimed stays false here, so the countdown can still close the dialog.
                    override fun onError(code: Int, errorCode: Int, errorMessage: String) {
                        ToastUtils2.showCustomMessage(errorMessage)
                        reportCouponStatus(0)
                    }
                })
    }

    /**
     * An anchor sees the no-button background with the claim button hidden and no click handler.
     * Anyone else gets the state from popGift.has_gift_left and a claim button wired to claimGift.
     */
    private fun bindViews() {
        if(isAnchor){
            val bgView = rootView.findViewById<ImageView>(R.id.dialog_live_gift_bg_iv)
            bgView.setImageResource(R.drawable.gift_live_not_btn)
            rootView.findViewById<View>(R.id.dialog_live_gift_get_btn).visibility = View.GONE
        }else{
            updateGiftState(popGift.has_gift_left)
            rootView.findViewById<View>(R.id.dialog_live_gift_get_btn).setOnClickListener {
                claimGift()
            }
        }
        rootView.findViewById<ImageView>(R.id.dialog_live_gift_iv_close).setOnClickListener {
            closeDialog()
        }
        // Text of up to 5 characters goes to the second description view and longer text to the
        // first; for example, 5 characters use the second view and 6 use the first.
        if(popGift.coupon_display_desc.length<=5){
            rootView.findViewById<TextView>(R.id.dialog_live_gift_coupon_display_desc2).text = popGift.coupon_display_desc
            rootView.findViewById<TextView>(R.id.dialog_live_gift_coupon_display_desc2).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.dialog_live_gift_coupon_display_desc).visibility = View.GONE
        }else{
            rootView.findViewById<TextView>(R.id.dialog_live_gift_coupon_display_desc).text = popGift.coupon_display_desc
            rootView.findViewById<TextView>(R.id.dialog_live_gift_coupon_display_desc).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.dialog_live_gift_coupon_display_desc2).visibility = View.GONE
        }

        // Whichever branch ran, the long-text view also receives the text here, and the visibility
        // set above is left as it is.
        rootView.findViewById<TextView>(R.id.dialog_live_gift_coupon_display_desc).text = popGift.coupon_display_desc
        rootView.findViewById<TextView>(R.id.dialog_live_gift_belong_desc).text = popGift.belong_desc
    }

    /**
     * status is 1 after a successful claim and 0 after an error; the stream and channel ids come
     * from the arguments.
     */
    private fun reportCouponStatus(status: Int) {
        val params = mapOf<String, Any>(
                Pair<String, Any>("button_name", "get_coupon"),
                Pair<String, Any>("gift_id", popGift.gift_id),
                Pair<String, Any>("gift_type", popGift.gift_type),
                Pair<String, Any>("popup_name", "coupon"),
                Pair<String, Any>("stream_id", streamId),
                Pair<String, Any>("channel_id", channel2),
                Pair<String, Any>("status", status)
        )
        trackClickButton(params)
    }

    private fun updateGiftState(hasGiftLeft: Int) {
        // 0 shows the unclickable background and hides the button, 1 shows the receive background
        // with the button, 2 shows the empty background and hides it; any other value changes
        // nothing.
        when (hasGiftLeft) {
            0 -> {
                // 未开始
                val bgView = rootView.findViewById<ImageView>(R.id.dialog_live_gift_bg_iv)
                bgView.setImageResource(R.drawable.gift_live_with_btn_unclickable)
                rootView.findViewById<View>(R.id.dialog_live_gift_get_btn).visibility = View.GONE
            }

            1 -> {
                // 有礼包
                val bgView = rootView.findViewById<ImageView>(R.id.dialog_live_gift_bg_iv)
                bgView.setImageResource(R.drawable.gift_live_with_btn_receive)
                rootView.findViewById<View>(R.id.dialog_live_gift_get_btn).visibility = View.VISIBLE

            }

            2 -> {
                // 无礼包
                val bgView = rootView.findViewById<ImageView>(R.id.dialog_live_gift_bg_iv)
                bgView.setImageResource(R.drawable.gift_live_with_btn_empty)
                rootView.findViewById<View>(R.id.dialog_live_gift_get_btn).visibility = View.GONE

            }
            else -> {
            }
        }
    }

    override fun releaseResources() {
        //清理所有变量
        cachedViews?.clear()
    }


    /**
     * Every time a view is created, the popup view is reported with channel, stream and gift ids
     * before the views are bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       rootView=inflater.inflate(R.layout.dialog_live_gift, container, false)
        setPopupName("coupon")
        // 上报埋点：弹框展示
        val params = mapOf<String, Any>(
                Pair<String, Any>("channel_id", channel2),
                Pair<String, Any>("stream_id", streamId),
                Pair<String, Any>("gift_id", popGift.gift_id),
                Pair<String, Any>("gift_type", popGift.gift_type)
        )
        trackPopupView(params)

        bindViews()
        return rootView
    }


    override fun onPause() {
        super.onPause()
        // Leaving the screen stops the countdown and dismisses the dialog.
        closeDialog()
    }
    /**
     * 重写 show 方法：未添加时弹出对话框并开始倒计时。
     * @param manager FragmentManager 用于弹出对话框
     * @param tag 标签
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Committing an empty transaction and running pending ones flushes any earlier show still
        // queued, so isAdded is current before the check. Any exception is printed and swallowed,
        // and the countdown then does not start.
        try {
            val ft = manager.beginTransaction()
            ft?.commit()
            manager.executePendingTransactions()
            if (isAdded) return
            super.show(manager, tag)

            //弹出开始倒计时
            startCountdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onDestroyView() {
        // releaseResources runs after the base teardown each time the view is destroyed.
        super.onDestroyView()

        // 清理资源
        releaseResources()
    }



}
