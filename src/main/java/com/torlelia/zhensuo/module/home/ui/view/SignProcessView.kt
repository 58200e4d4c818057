/*
 * Shows a sign-in progress strip with three award goods, inside a ConstraintLayout that inflates
 * sign_process_layout into itself. setData binds a ConfigBean: it loads each award's image and
 * name, fills the remaining-days badges, and then shows either the progress state or the
 * logged-out style. setSignProcess switches the signed-count text and the progress line, updates
 * the badges, and posts updateProcessWidth so it runs after layout. updateProcessWidth sizes the
 * progress line from view positions, cached segment widths and the awards' cumulative day
 * thresholds. signConfigBean is the shared state, so setData must run before setSignProcess is
 * called with a nonzero count.
 */
package com.torlelia.zhensuo.module.home.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.roundview.RoundTextView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.home.bean.HomeCommunityHeaderBean.ConfigListBean.ConfigBean
import unnamed.RoundBorderTransform
import unnamed.DensityUtils4
import unnamed.GlideRequests
import kotlin.math.ceil

class SignProcessView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * View.inflate with this as parent attaches the layout and returns the parent, so root is this
     * view, and the lookups below search its inflated children.
     */
    var root: View
    /**
     * Set only by setData; reading it earlier throws, because it is lateinit.
     */
    lateinit var signConfigBean: ConfigBean
    /**
     * Each view below is looked up once, on first use, and then cached.
     */
    private val viewAllLine: View by lazy { root.findViewById<View>(R.id.view_all_bg_line) }
    private val viewProcess: View by lazy { root.findViewById<View>(R.id.view_line_process) }
    private val viewUnsign: View by lazy { root.findViewById<View>(R.id.view_sign_unlogin) }
    private val tvSignedData: RoundTextView by lazy { root.findViewById<RoundTextView>(R.id.tv_signed_data) }
    private val ivGoods1: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_goods_1) }
    private val ivGoods2: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_goods_2) }
    private val ivGoods3: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_goods_3) }
    private val ivSignedSucess1: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_signed_sucess_1) }
    private val ivSignedSucess2: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_signed_sucess_2) }
    private val ivSignedSucess3: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_signed_sucess_3) }
    private val tvGoodsName1: TextView by lazy { root.findViewById<TextView>(R.id.tv_sign_goods_name_1) }
    private val tvGoodsName2: TextView by lazy { root.findViewById<TextView>(R.id.tv_sign_goods_name_2) }
    private val tvGoodsName3: TextView by lazy { root.findViewById<TextView>(R.id.tv_sign_goods_name_3) }
    private val tvGoodsRemain1: RoundTextView by lazy { root.findViewById<RoundTextView>(R.id.tv_sign_goods_remain_1) }
    private val tvGoodsRemain2: RoundTextView by lazy { root.findViewById<RoundTextView>(R.id.tv_sign_goods_remain_2) }
    private val tvGoodsRemain3: RoundTextView by lazy { root.findViewById<RoundTextView>(R.id.tv_sign_goods_remain_3) }
    /**
     * Lazy, so it is computed once, on first access after layout, and is not recomputed if the
     * layout later changes. It spans from the signed-count text's width to ivGoods1's left edge,
     * plus 10dp.
     */
    private val viewLineWidth1 by lazy {
        (ivGoods1.left - tvSignedData.measuredWidth + DensityUtils4.dip2px(context, 10f)/* 补区域 */)
    }
    /**
     * Gap between ivGoods1's right edge and ivGoods2's left edge, plus 20dp. Example: ivGoods1 at
     * left 200 with width 80 and ivGoods2 at left 400 give 120px plus 20dp.
     */
    private val viewLineWidth2 by lazy {
        (ivGoods2.left - ivGoods1.left - ivGoods1.measuredWidth + DensityUtils4.dip2px(context, 20f)/* 补区域 */)
    }
    /**
     * Same as viewLineWidth2, but between ivGoods2 and ivGoods3.
     */
    private val viewLineWidth3 by lazy {
        (ivGoods3.left - ivGoods2.left - ivGoods2.measuredWidth + DensityUtils4.dip2px(context, 20f)/* 补区域 */)
    }

    init {
        root = View.inflate(context, R.layout.sign_process_layout, this)
    }

    /**
     * The badges use each award's need_days, not the signed count. A value of zero or less marks
     * the award as reached, and its image is reloaded with a border in a different color from the
     * one setData uses.
     */
    private fun setGoodsRemainDays(todaySigned: Boolean) {
        signConfigBean.activity_award.forEachIndexed { index, activityAwardBean ->
            val remainDays: Int = activityAwardBean.need_days
            // Example: need_days 1 with todaySigned true gives 0, which shows the success icon.
            // need_days 5 gives a badge of 4.
            val curRemainDays = if(todaySigned) remainDays - 1 else remainDays
            // Only indexes 0 to 2 have views, so any further awards are skipped.
            when (index) {
                0 -> {
                    if (curRemainDays <= 0) {
                        ivSignedSucess1.visibility = View.VISIBLE
                        tvGoodsRemain1.visibility = View.GONE
                        // Replaces the image setData loaded into ivGoods1 with the same picture
                        // under the reached-state border.
                        GlideRequests.with(context)
                                .load(signConfigBean.activity_award[0].award_img)
                                .placeholder(R.drawable.bg_welfare_multiattribute_icon)
                                .error(R.drawable.bg_welfare_multiattribute_icon)
                                .transform(RoundBorderTransform(1f, Color.parseColor("#FB5D69")))
                                .into(ivGoods1)
                    } else {
                        ivSignedSucess1.visibility = View.GONE
                        tvGoodsRemain1.visibility = View.VISIBLE
                        // The hint string is formatted with the remaining day count.
                        tvGoodsRemain1.text = context.resources.getString(R.string.sign_award_hint).format(curRemainDays)
                    }
                }
                1 -> {
                    if (curRemainDays <= 0) {
                        ivSignedSucess2.visibility = View.VISIBLE
                        tvGoodsRemain2.visibility = View.GONE
                        GlideRequests.with(context)
                                .load(signConfigBean.activity_award[1].award_img)
                                .placeholder(R.drawable.bg_welfare_multiattribute_icon)
                                .error(R.drawable.bg_welfare_multiattribute_icon)
                                .transform(RoundBorderTransform(1f, Color.parseColor("#FB5D69")))
                                .into(ivGoods2)
                    } else {
                        ivSignedSucess2.visibility = View.GONE
                        tvGoodsRemain2.visibility = View.VISIBLE
                        tvGoodsRemain2.text = context.resources.getString(R.string.sign_award_hint).format(curRemainDays)
                    }
                }
                2 -> {
                    if (curRemainDays <= 0) {
                        ivSignedSucess3.visibility = View.VISIBLE
                        tvGoodsRemain3.visibility = View.GONE
                        GlideRequests.with(context)
                                .load(signConfigBean.activity_award[2].award_img)
                                .placeholder(R.drawable.bg_welfare_multiattribute_icon)
                                .error(R.drawable.bg_welfare_multiattribute_icon)
                                .transform(RoundBorderTransform(1f, Color.parseColor("#FB5D69")))
                                .into(ivGoods3)
                    } else {
                        ivSignedSucess3.visibility = View.GONE
                        tvGoodsRemain3.visibility = View.VISIBLE
                        tvGoodsRemain3.text = context.resources.getString(R.string.sign_award_hint).format(curRemainDays)
                    }
                }
            }
        }
    }

    /*
    * showProgress true 显示进度 false 显示未登陆样式
    * */
    fun setData(configBean: ConfigBean, showProgress: Boolean) {
        // Stored first, since setGoodsRemainDays and the posted updateProcessWidth read it.
        this.signConfigBean = configBean
        // Indexes 0 to 2 are read directly, so the config must hold at least three awards; fewer
        // throws an index error.
        GlideRequests.with(context)
                .load(configBean.activity_award[0].award_img)
                .placeholder(R.drawable.bg_welfare_multiattribute_icon)
                .error(R.drawable.bg_welfare_multiattribute_icon)
                .transform(RoundBorderTransform(1f, Color.parseColor("#E3E3E3")))
                .into(ivGoods1)
        tvGoodsName1.text = configBean.activity_award[0].award_name
        GlideRequests.with(context)
                .load(configBean.activity_award[1].award_img)
                .placeholder(R.drawable.bg_welfare_multiattribute_icon)
                .error(R.drawable.bg_welfare_multiattribute_icon)
                .transform(RoundBorderTransform(1f, Color.parseColor("#E3E3E3")))
                .into(ivGoods2)
        tvGoodsName2.text = configBean.activity_award[1].award_name
        GlideRequests.with(context)
                .load(configBean.activity_award[2].award_img)
                .placeholder(R.drawable.bg_welfare_multiattribute_icon)
                .error(R.drawable.bg_welfare_multiattribute_icon)
                .transform(RoundBorderTransform(1f, Color.parseColor("#E3E3E3")))
                .into(ivGoods3)
        tvGoodsName3.text = configBean.activity_award[2].award_name
        // false keeps each badge at the full need_days. When the count is nonzero, setSignProcess
        // below recomputes the badges, again with false.
        setGoodsRemainDays(false)
        if (showProgress) {
            // The bar area switches between viewUnsign and the signed-count text, depending on
            // whether any day has been signed.
            if (configBean.sign_progress.signed_count == 0) {
                viewUnsign.visibility = View.VISIBLE
                tvSignedData.visibility = View.GONE
            } else {
                viewUnsign.visibility = View.GONE
                tvSignedData.visibility = View.VISIBLE
                tvSignedData.text = resources.getString(R.string.sign_process_hint, configBean.sign_progress.signed_count).format()
            }
            // Passing false means today is not subtracted from the remaining days. A nonzero count
            // also makes the line visible and schedules its width.
            setSignProcess(configBean.sign_progress.signed_count, false)
        } else {
            viewUnsign.visibility = View.VISIBLE
            tvSignedData.visibility = View.GONE
            // Nothing is posted in this branch, so the line width keeps its last value while
            // hidden.
            viewProcess.visibility = View.GONE
        }
    }

    // todaySigned 为 true 时剩余天数按减一计算
    @JvmOverloads
    fun setSignProcess(signedCount: Int, todaySigned: Boolean = true) {
        // A count of zero hides the progress line, leaves the badges unchanged and schedules no
        // width update.
        if (signedCount == 0) {
            viewUnsign.visibility = View.VISIBLE
            tvSignedData.visibility = View.GONE
            viewProcess.visibility = View.GONE
        } else {
            viewUnsign.visibility = View.GONE
            tvSignedData.visibility = View.VISIBLE
            viewProcess.visibility = View.VISIBLE
            tvSignedData.text = resources.getString(R.string.sign_process_hint, signedCount).format()
            // A default call from Java or Kotlin passes todaySigned true, so every badge shows one
            // day fewer.
            setGoodsRemainDays(todaySigned)
            // post runs after the pending layout pass, so the left and measuredWidth values read
            // in updateProcessWidth and in the lazy widths are already set.
            ivGoods1.post {
                updateProcessWidth(signedCount)
            }
        }
    }

    /**
     * Runs after layout, since it reads left and measuredWidth. Each award's total_need_days is a
     * cumulative day threshold, and each range below fills one segment. Example: thresholds 3, 7
     * and 14 with signedCount 5 give (5 - 3) / (7 - 3) = 0.5 of viewLineWidth2, added to the right
     * edge of ivGoods1 minus 10dp. A count of 0 matches no range, so the width becomes 0. A count
     * above the last threshold fills the whole line.
     */
    private fun updateProcessWidth(signedCount: Int) {
        // Stays 0 when no branch matches, for example for a count of zero or a negative count.
        var processWidth = 0
        when (signedCount) {
            in 1..signConfigBean.activity_award[0].total_need_days -> {
                // The first segment starts after the signed-count text. Example: threshold 3,
                // count 1, text width 100 and viewLineWidth1 60 give 100 + 20 = 120. Multiplying
                // by 1.0f forces float division, and ceil rounds up.
                processWidth = ceil(tvSignedData.measuredWidth
                        + signedCount * 1.0f / signConfigBean.activity_award[0].total_need_days * viewLineWidth1).toInt()
            }
            in (signConfigBean.activity_award[0].total_need_days + 1)..signConfigBean.activity_award[1].total_need_days -> {
                // The first award's threshold is subtracted, so the fraction covers only this
                // segment. The line starts 10dp inside ivGoods1's right edge.
                processWidth = ceil((signedCount - signConfigBean.activity_award[0].total_need_days) * 1.0f
                        / (signConfigBean.activity_award[1].total_need_days - signConfigBean.activity_award[0].total_need_days) * viewLineWidth2
                        + ivGoods1.left + ivGoods1.measuredWidth - DensityUtils4.dip2px(context, 10f)).toInt()
            }
            in (signConfigBean.activity_award[1].total_need_days + 1)..signConfigBean.activity_award[2].total_need_days -> {
                // Same as the segment above, measured from ivGoods2's right edge and scaled by
                // viewLineWidth3.
                processWidth = ceil((signedCount - signConfigBean.activity_award[1].total_need_days) * 1.0f
                        / (signConfigBean.activity_award[2].total_need_days - signConfigBean.activity_award[1].total_need_days) * viewLineWidth3
                        + ivGoods2.left + ivGoods2.measuredWidth - DensityUtils4.dip2px(context, 10f)).toInt()
            }
            in (signConfigBean.activity_award[2].total_need_days + 1)..Int.MAX_VALUE -> {
                // Uses the background line's width, so the progress line covers it completely.
                processWidth = viewAllLine.measuredWidth
            }
        }
        // Writing layoutParams back makes the view lay out again with the new width.
        with(viewProcess.layoutParams) {
            width = processWidth
            viewProcess.layoutParams = this
        }
    }
}
