/*
 * Shows a vertical timeline of refund progress steps in a RecyclerView inflated from
 * layout_time_line_view. The host calls setData to replace the steps and setUserKey to supply the
 * key passed to the customer-service chat. The inner adapter binds each step: it draws connector
 * lines between items, emphasizes the last step and turns a keyword in the description into a
 * link. Styled attributes for colors, icons and line width are read once in init, before the view
 * is inflated.
 */
package com.torlelia.zhensuo.module.order.ui.view

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.GMActivity
import com.selledex.common.base.BaseActivity
import com.selledex.common.utils.ClickableSpanNoUnderline
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.order.bean.OrderDetailBean.RefundProgress
import unnamed.DensityUtils

class TimeLineView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var lineColor = 0
    private var iconResId = 0
    private var lineWidth = 0

    private var highlightColor = 0
    private var highlightIconResId = 0

    private var refundProgresses: List<RefundProgress>? = null

    private lateinit var adapter: TimeLineAdapter
    private var userKey: String? = ""

    /**
     * The numeric indices address the TimeLineView styleable array by position, so they must
     * follow its attribute order. Each read falls back to a built-in color, icon or a 1-pixel
     * width, and recycle frees the array before initView runs.
     */
    init {
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.TimeLineView)
        typedArray?.let {
            lineColor = typedArray.getColor(1, typedArray.resources.getColor(R.color.c_e5e5e5))
            iconResId = typedArray.getResourceId(0, R.drawable.icon_personal_growth_value)

            highlightColor = typedArray.getColor(4, typedArray.resources.getColor(R.color.c_37C5DC))
            highlightIconResId = typedArray.getResourceId(3, R.drawable.icon_personal_growth_value)

            lineWidth = typedArray.getDimensionPixelSize(2, 1)
            typedArray.recycle()
        }
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.layout_time_line_view, this)

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager

        adapter = TimeLineAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * A null list is ignored and the previous steps stay on screen; otherwise setNewData replaces
     * the adapter contents.
     */
    fun setData(data: List<RefundProgress>?) {
        data ?: return

        refundProgresses = data
        adapter.setNewData(data)
    }

    fun setUserKey(userKey: String?) {
        this.userKey = userKey
    }

    private inner class TimeLineAdapter : BaseQuickAdapter<RefundProgress, BaseViewHolder>(R.layout.item_time_line, null) {

        override fun convert(helper: BaseViewHolder, item: RefundProgress?) {
            helper?.let {
                // The first item hides its top line with INVISIBLE so the line still takes space
                // and the icons stay aligned, while the last item removes its bottom line with
                // GONE; a single-item list gets both.
                helper.getView<View>(R.id.topLine).visibility =
                        if (helper.adapterPosition == 0) View.INVISIBLE else View.VISIBLE
                val bottomImage = helper.getView<ImageView>(R.id.bottomLine)
                bottomImage.visibility = if (helper.adapterPosition == data.size - 1) View.GONE else View.VISIBLE

                val refundStatus = helper.getView<TextView>(R.id.tv_refund_status)
                val params = bottomImage.layoutParams
                // The last step is the only one with no step after it, so it gets the darker text
                // color and earlier steps get the lighter one.
                if (helper.adapterPosition == data.size - 1) {
                    refundStatus.setTextColor(context.resources.getColor(R.color.c_333333))
                } else {
                    refundStatus.setTextColor(context.resources.getColor(R.color.c_999999))
                }
                refundStatus.text = item?.refund_text

                val refundDes = helper.getView<TextView>(R.id.tv_refund_desc)
                if (!TextUtils.isEmpty(item?.refund_desc)) {
                    // The bottom line is 76dp when a description is shown and 44dp when there is
                    // none, so the connector matches the row height in both cases.
                    params.height = DensityUtils.dp2px(context, 76f).toInt()
                    refundDes.visibility = View.VISIBLE
                    val spannableString = SpannableString(item?.refund_desc)
                    val colorSpan = ForegroundColorSpan(resources.getColor(R.color.c_37C5DC))
                    // userKey is read when the link is tapped, not when the row is bound, so a
                    // setUserKey call made after setData still reaches the chat screen; nothing
                    // opens if the context is not a BaseActivity.
                    val clickableSpanNoUnderline = ClickableSpanNoUnderline({ widget, span ->
                        val bundle = Bundle()
                        bundle.putString("user_key", userKey)
                        val basePath: GMActivity? = context as? BaseActivity
                        basePath?.startActivityWithPath("/selledex/customer_service_chat", bundle)
                    })
                    // The keyword is four characters long, so index + 4 ends the spans just after
                    // it; a match at 10 links and colors characters 10 to 13. Only the first
                    // occurrence is linked.
                    val index = item?.refund_desc?.indexOf("在线客服", 0, false) ?: -1
                    if (index != -1) {
                        spannableString.setSpan(clickableSpanNoUnderline, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(colorSpan, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        refundDes.text = spannableString
                        // LinkMovementMethod is what lets the ClickableSpan receive taps.
                        refundDes.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        refundDes.text = item?.refund_desc
                    }
                } else {
                    params.height = DensityUtils.dp2px(context, 44f).toInt()
                    refundDes.visibility = View.GONE
                }

                helper.getView<TextView>(R.id.tv_refund_time).text = item?.refund_time_text
            }
        }
    }
}
