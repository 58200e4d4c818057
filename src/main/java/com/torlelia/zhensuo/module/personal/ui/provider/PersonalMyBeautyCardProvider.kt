/*
 * Renders one order row of a card-style order list: status and validity line, image, title, price,
 * quantity, use count, a row of action buttons and a price breakdown. Binding goes through
 * bindItem, which reads the nested order from the list bean, fills the views of a recycled holder,
 * and builds one TextView per button through createButtonView. Taps on the status area, on the
 * card and on each button are all forwarded to the optional IOrderListener, together with the row
 * position and, where known, the order id. When no listener is set, clicks do nothing.
 */
package com.torlelia.zhensuo.module.personal.ui.provider

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import com.selledex.base.recycler.GMRecyclerAdapter
import com.google.android.flexbox.FlexboxLayout
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.order.bean.OrderButton
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean
import com.torlelia.zhensuo.module.order.ui.view.BeautyCardPriceView
import com.torlelia.zhensuo.module.order.ui.view.PriceView
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IOrderListener
import com.torlelia.zhensuo.utils.SpanUtils

import unnamed.BaseCardAdapter
import unnamed.DensityUtils
import unnamed.ImageLoadUtils

class PersonalMyBeautyCardProvider(val context: Context, val orderListener: IOrderListener?) : BaseCardAdapter<OrderListItemBean, PersonalMyBeautyCardProvider.MyBeautyCardViewHolder>() {

    override fun onBindViewHolder(holder: MyBeautyCardViewHolder, bean: OrderListItemBean, position: Int) {
        bindItem(holder, bean, position)
    }

    /**
     * Exits early when the bean has no order, so the holder keeps whatever a previous row left in
     * it. Every branch below sets both the shown and the hidden state of its views, because
     * holders are reused across rows.
     */
    fun bindItem(holder: MyBeautyCardViewHolder, bean: OrderListItemBean, position: Int) {
        var data = bean.order
        if (data == null) {
            return
        }
        var order_status = data.order_status
        if (order_status != null) {
            holder.tvPaytatus.text = order_status.text
            // Only status "4" shows the expiry line, built from a fixed label plus expire_time.
            // Any other status, or a missing status object, hides it.
            if (order_status.status == "4") {
                holder.tvPayTime.visibility = View.VISIBLE
                holder.tvPayTime.text = "有效期至：" + data.expire_time
            } else {
                holder.tvPayTime.visibility = View.GONE
            }
        } else {
            holder.tvPaytatus.text = ""
            holder.tvPayTime.visibility = View.GONE
        }
        // The listener is set again on each bind, so the lambda captures the current bean and
        // position rather than those of an earlier row.
        holder.relativeLayoutStatus.setOnClickListener { view ->
            onTitleClick(bean, position, view)
        }
        ImageLoadUtils.loadImage(context, data.image, holder.imageView, 8)


        holder.tvName.text = data.title
        // The amount is formatted through the price_with_unit string resource before the span is
        // built.
        SpanUtils.with(holder.tvPrice).setForegroundColor(context.resources.getColor(R.color.c_999999))
                .append(context.getString(R.string.price_with_unit, data.order_price))
                .setForegroundColor(context.resources.getColor(R.color.c_333333)).create()

        holder.tvNum.text = context.getString(R.string.count_num, data.number)
        // Clears the buttons added on an earlier bind of this recycled holder; without it, buttons
        // from previous rows would pile up.
        holder.fl_order_button.removeAllViews()
        // Null or empty button lists leave the flex row empty. Null entries inside the list are
        // skipped, so three entries with one null produce two buttons.
        if (bean.buttons?.isNotEmpty() == true) {
            var i = 0
            val L = bean.buttons.size - 1
            while (i <= L) {
                val orderButton = bean.buttons[i]
                if (orderButton != null) {
                    val orderId = bean.order.order_id
                    val buttonView = createButtonView(orderButton, orderId, position)
                    holder.fl_order_button.addView(buttonView)
                }
                i++
            }
        }
        // The three price views are only touched when price_info exists, so without it they keep
        // their previous content.
        if(bean.price_info != null){
            holder.beCardView.setWordsFontColor("实付款",13f,R.color.color_333333,Typeface.DEFAULT_BOLD)
            holder.beCardView.setPriceFontColor(R.color.color_333333, bean.price_info.pay,9f, 15f, 10f,false,true)
            // The discount view is hidden only for the exact string "0.00". An empty discount
            // fails the first check and falls to the else branch, so the discount view is shown
            // with an empty amount; a value such as "5.00" is shown as well.
            if(!TextUtils.isEmpty(bean.price_info.discount) && bean.price_info.discount.equals("0.00")){
                holder.beCardViewDisCount.visibility = View.GONE
                // The cast requires the total view's parent to be a RelativeLayout; any other
                // parent throws ClassCastException here.
                var layoutParams = holder.beCardViewTotal.layoutParams as RelativeLayout.LayoutParams
                // With the discount view hidden, the total gets a 6dp right margin in its place.
                layoutParams.rightMargin = DensityUtils.dp2px(6f)
                holder.beCardViewTotal.layoutParams = layoutParams

                holder.beCardViewTotal.setWordsFontColor("合计",12f,R.color.color_999999,Typeface.DEFAULT)
                holder.beCardViewTotal.setPriceFontColor(R.color.color_999999, bean.price_info.total,9f, 14f, 10f,false,false)
            }else{
                holder.beCardViewTotal.setWordsFontColor("合计",12f,R.color.color_999999,Typeface.DEFAULT)
                // This differs from the zero-discount call only in the sixth argument, which is
                // true here.
                holder.beCardViewTotal.setPriceFontColor(R.color.color_999999, bean.price_info.total,9f, 14f, 10f,true,false)

                var layoutParams = holder.beCardViewTotal.layoutParams as RelativeLayout.LayoutParams
                // The margin is reset to 0 because a recycled holder may still carry the 6dp from
                // a zero-discount row.
                layoutParams.rightMargin = DensityUtils.dp2px(0f)
                holder.beCardViewTotal.layoutParams = layoutParams

                holder.beCardViewDisCount.visibility = View.VISIBLE
                holder.beCardViewDisCount.setWordsFontColor("优惠",12f,R.color.color_999999,Typeface.DEFAULT)
                holder.beCardViewDisCount.setPriceFontColor(R.color.color_999999, bean.price_info.discount,9f, 14f, 10f,false,false)
            }
        }
        holder.tvFrequency.text = bean.order?.sku_times.toString() + "次"

    }

    /**
     * Forwards the status-area tap with the order id and a fixed card-type title string.
     */
    private fun onTitleClick(bean: OrderListItemBean, position: Int, view: View) {
        if (orderListener != null) {
            orderListener!!.onTitleItemClick(bean, position, bean.order.order_id, "悦颜次卡")
        }
    }

    /**
     * Item-level click hook from the base adapter; it passes the nullable bean and position
     * straight to the listener.
     */
    override fun onCardItemClick(view: View?, bean: OrderListItemBean?, position: Int) {
        if (orderListener != null) {
            orderListener!!.onItemClick(bean, position)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MyBeautyCardViewHolder {
        // The row layout is inflated with the stored context and no parent. The inflater and
        // parent passed in are not used.
        val itemView = View.inflate(context, R.layout.listitem_beauty_card_order, null)
        return MyBeautyCardViewHolder(itemView)
    }

    /**
     * Fields are filled by ButterKnife from the ids in the row layout, so each id must exist in
     * that layout, or the lateinit access fails at bind time.
     */
    class MyBeautyCardViewHolder(view: View?) : GMRecyclerAdapter.GMViewHolder(view) {
        @BindView(R.id.orderItem_tv_pay_time)
        lateinit var tvPayTime: TextView
        @BindView(R.id.orderItem_tv_pay_status)
        lateinit var tvPaytatus: TextView

        @BindView(R.id.orderItem_fl_button)
        lateinit var fl_order_button: FlexboxLayout
        @BindView(R.id.orderItem_iv_image)
        lateinit var imageView: ImageView
        @BindView(R.id.orderItem_tv_name)
        lateinit var tvName: TextView
        @BindView(R.id.orderItem_tv_price)
        lateinit var tvPrice: TextView
        @BindView(R.id.orderItem_tv_num)
        lateinit var tvNum: TextView

        @BindView(R.id.tv_frequency)
        lateinit var tvFrequency: TextView

        @BindView(R.id.orderItem_tv_pay)
        lateinit var orderPayPrice: PriceView

        @BindView(R.id.rl_bottom_function_price)
        lateinit var rlBottomFunctionPrice: RelativeLayout

        //价格显示控件
        @BindView(R.id.price_show)
        lateinit var beCardView: BeautyCardPriceView
        @BindView(R.id.price_show_discount)
        lateinit var beCardViewDisCount: BeautyCardPriceView
        @BindView(R.id.price_show_total)
        lateinit var beCardViewTotal: BeautyCardPriceView

        @BindView(R.id.iv_show_header)
        lateinit var imageViewHeader: ImageView

        @BindView(R.id.orderItem_rl_pay_status)
        lateinit var relativeLayoutStatus: RelativeLayout


    }

    /**
     * Builds one wrap-content button for the flex row: 12dp/6dp padding, and 13dp left and 10dp
     * bottom margins that space buttons apart when they wrap.
     */
    fun createButtonView(orderButton: OrderButton, id: String, position: Int): TextView {
        val tvButton = TextView(context)
        tvButton.text = orderButton.title
        tvButton.gravity = Gravity.CENTER
        val paddingH = DensityUtils.dp2px(12f).toInt()
        val paddingV = DensityUtils.dp2px(6f).toInt()
        tvButton.setPadding(paddingH, paddingV, paddingH, paddingV)
        val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val marginL = DensityUtils.dp2px(13f).toInt()
        val marginB = DensityUtils.dp2px(10f).toInt()
        layoutParams.setMargins(marginL, 0, 0, marginB)
        tvButton.layoutParams = layoutParams
        // Types 1 to 4 each choose a background drawable and text color. Any other type keeps the
        // default TextView look but still gets the click handler.
        when (orderButton.type) {
            4 -> {
                tvButton.setBackgroundResource(R.drawable.bg_order_list_disabled)
                tvButton.setTextColor(context.resources.getColor(R.color.f_disabled))
            }
            1 -> {
                tvButton.setBackgroundResource(R.drawable.gm_btn_round_corners_solid_red)
                tvButton.setTextColor(context.resources.getColor(R.color.white))
            }
            2 -> {
                tvButton.setBackgroundResource(R.drawable.bg_order_list_stroke_black)
                tvButton.setTextColor(context.resources.getColor(R.color.f_content))
            }
            3 -> {
                tvButton.setBackgroundResource(R.drawable.bg_order_list_stroke_red)
                tvButton.setTextColor(context.resources.getColor(R.color.c_ff3f4f))
            }
        }
        // A null or empty button_id is sent as "", so the listener never receives null for it.
        // Position is the one captured when the button was built.
        tvButton.setOnClickListener { v ->
            if (orderListener != null) {
                orderListener!!.onClickButton(
                        orderButton.url,
                        if (TextUtils.isEmpty(orderButton.button_id)) "" else orderButton.button_id,
                        id,
                        orderButton.share_data,
                        position,
                        orderButton.title)
            }
        }
        return tvButton
    }

}
