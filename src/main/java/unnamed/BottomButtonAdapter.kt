/*
 * List adapter for a row of bottom action buttons. Each bound button is given a fixed size: the
 * full width minus margins when the list holds one item, otherwise a half-row width computed when
 * its holder is created. Only the button with one specific name shows a looping Lottie animation.
 * A tap is forwarded to `FaceSkinResultActivity`, `MyFaceDetailActivity` or
 * `AnalogReportActivity`, whichever one the context is.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.selledex.common.bean.DeviceInfo
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.kyc.bean.BottomButtonBean
import com.torlelia.zhensuo.module.kyc.ui.AnalogReportActivity
import com.torlelia.zhensuo.module.kyc.ui.FaceSkinResultActivity
import com.torlelia.zhensuo.module.kyc.ui.MyFaceDetailActivity

class BottomButtonAdapter(val context: Context) :
        BaseQuickAdapter<BottomButtonBean, BaseViewHolder>(R.layout.item_face_skin_bottom_button) {

    /**
     * Set in `onCreateViewHolder`, which runs before `convert` binds that holder, so the width is
     * ready when it is read.
     */
    private var itemWidth = 0f

    override fun convert(holder: BaseViewHolder, bean: BottomButtonBean?) {
        if (holder != null) {
            if (data != null) {
                val params = holder.getView<RoundTextView>(R.id.tvName).layoutParams
                val layoutParams = params as FrameLayout.LayoutParams
                //一个button 撑满整个后，减去 margin（27dp）
                if (data.size == 1) {
                    // Example at 3x density: a 1080 px screen minus 2 × 81 px gives 918 px.
                    layoutParams.width = DeviceInfo.screenWidth - DensityUtil.dpToPx(27f) * 2
                } else {
                    layoutParams.width = itemWidth.toInt()
                }
                // The height is fixed at 43 dp whatever the item count.
                layoutParams.height = DensityUtil.dpToPx(43f)
                holder.getView<RoundTextView>(R.id.tvName).layoutParams = layoutParams
            }
            if (bean != null) {
                val roundTextView = holder.getView<RoundTextView>(R.id.tvName)
                roundTextView.text = bean.name
                val lottieAnimationView = holder.getView<LottieAnimationView>(R.id.lottieView)
                // Only an exact name match starts the animation. Otherwise the animation is
                // cleared and hidden, because recycled holders would keep a previous item's
                // animation running.
                if ("变美1V1咨询" == bean.name) {
                    lottieAnimationView.setAnimation("diagnose_rcmd.json")
                    lottieAnimationView.repeatMode = ValueAnimator.RESTART
                    lottieAnimationView.repeatCount = ValueAnimator.INFINITE
                    lottieAnimationView.playAnimation()
                    lottieAnimationView.visibility = View.VISIBLE
                } else {
                    lottieAnimationView.clearAnimation()
                    lottieAnimationView.visibility = View.GONE
                }
                // The listener is replaced on every bind, so a tap uses the bean bound at that
                // moment.
                roundTextView.setOnClickListener {
                    openButtonTarget(bean, it)
                }
            }
        }
    }

    private fun openButtonTarget(bean: BottomButtonBean, it: View) {
        // Dispatches on the context type; any other context makes a tap do nothing.
        when {
            context is FaceSkinResultActivity -> {
                (context as? FaceSkinResultActivity)?.onBottomButtonClick(bean.gm_url, bean.name)
            }
            context is MyFaceDetailActivity -> {
                (context as? MyFaceDetailActivity)?.handleButtonAction(bean.gm_url, bean.name)
            }
            context is AnalogReportActivity -> {
                (context as? AnalogReportActivity)?.onButtonClick(bean.gm_url, bean.name)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_face_skin_bottom_button, parent, false)
        val holder = BaseViewHolder(inflate)
        // Screen width minus three 13 dp gaps, split between two buttons. At 3x density on 1080 px
        // this is (1080 − 117) / 2 = 481.5, which `convert` truncates to 481.
        itemWidth = (DeviceInfo.screenWidth - DensityUtil.dpToPx(13f) * 3 ) / 2f
        return holder
    }
}
