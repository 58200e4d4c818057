/*
 * Fills each beauty card order row with its payment status and countdown, a nested list of the
 * order's services, a row of action buttons and the price lines. onBindViewHolder hands every item
 * to bindItem, which rebuilds the nested adapter, the buttons and the price views on each bind.
 * The orderListAdapter field is shared by all rows, so after a scroll it holds the adapter of the
 * most recently bound row. Taps on a service, on the card and on a button go to orderListener, and
 * are dropped when it is null.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.recycler.GMRecyclerAdapter
import com.google.android.flexbox.FlexboxLayout
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CountDownTextView2
import com.torlelia.zhensuo.module.order.bean.OrderButton
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean
import com.torlelia.zhensuo.module.order.ui.view.BeautyCardPriceView
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IOrderListener
import com.torlelia.zhensuo.utils.SpanUtils

import unnamed.BaseCardAdapter
import unnamed.DensityUtils
import unnamed.DensityUtils4
import unnamed.ImageLoadUtils
import unnamed.ListDivider

/**
 * context is used both to inflate rows and to resolve colors and strings, and orderListener
 * receives every click from this provider.
 */
class PersonalMyBeautyCardListProvider(
    val context: Context,
    val orderListener: IOrderListener?
) :
    BaseCardAdapter<OrderListItemBean, PersonalMyBeautyCardListProvider.MyBeautyCardListViewHolder>() {

    /**
     * This is reassigned on every bindItem call, so it always refers to the last bound row's
     * adapter. Reading it before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var orderListAdapter: BaseQuickAdapter<OrderListItemBean.Service?, BaseViewHolder?>

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MyBeautyCardListViewHolder {
        // The inflater and parent arguments are ignored. Because the row is inflated with a null
        // root, the root element's layout_ attributes are not applied here.
        return MyBeautyCardListViewHolder(
            View.inflate(
                context,
                R.layout.listitem_beauty_card_list_order,
                null
            )
        )
    }

    override fun onBindViewHolder(
        holder: MyBeautyCardListViewHolder,
        bean: OrderListItemBean,
        position: Int
    ) {
        bindItem(holder, bean, position)
    }

    fun bindItem(holder: MyBeautyCardListViewHolder, bean: OrderListItemBean, position: Int) {
        // When the payment status is null, this whole block is skipped and a recycled holder keeps
        // its earlier text, color and countdown visibility. A status other than 1, 2 or 3 updates
        // only the text.
        bean.beauty_card_payment_status?.let {
            holder.tvPaytatus.text = it.text
            when (it.status) {
                // Statuses 2 and 3 share the grey style and hide both countdown views.
                2, 3 -> {
                    holder.tvPaytatus.setTextColor(context.resources.getColor(R.color.c_999999))

                    holder.tvPayTimeDesc.visibility = View.GONE
                    holder.tvPayTimeCountDown.visibility = View.GONE
                }
                1 -> {
                    // 待支付
                    holder.tvPayTimeDesc.setVisibility(View.VISIBLE)
                    holder.tvPayTimeCountDown.setVisibility(View.VISIBLE)
                    holder.tvPaytatus.setTextColor(context.getResources().getColor(R.color.c_FF3F4F))
                    holder.tvPayTimeDesc.setText(R.string.settlement_item_pay_left_time)
                    // The countdown view receives the item's own countdown value, so each row
                    // counts down separately.
                    holder.tvPayTimeCountDown.setTime(bean.beauty_card_pay_countdown)
                }
            }
        }

        // A new adapter is created on every bind with no initial data. The services are supplied
        // further down through setNewData.
        orderListAdapter = object : BaseQuickAdapter<OrderListItemBean.Service?, BaseViewHolder?>(
            R.layout.item_order_welfare,
            null
        ) {
            // helper and service are nullable, so each field is read with a safe call and a null
            // service leaves the row's values null.
            override fun convert(helper: BaseViewHolder?, service: OrderListItemBean.Service?) {
                helper?.let {
                    val ivImage : ImageView = helper.getView(R.id.orderItem_iv_image)
                    val tvGoodsName :TextView = helper.getView(R.id.orderItem_tv_name)
                    val tvPrice :TextView = helper.getView(R.id.orderItem_tv_price)
                    val tvNum :TextView = helper.getView(R.id.orderItem_tv_num)
                    val tvFrequency :TextView = helper.getView(R.id.tv_frequency)

                    ImageLoadUtils.loadImage(context, service?.image,ivImage,8)
                    tvGoodsName.text = service?.title
                    SpanUtils.with(tvPrice).setForegroundColor(
                        context.resources.getColor(
                            R.color.c_999999
                        )
                    ).append(
                        context.getString(
                            R.string.price_with_unit,
                            service?.order_price
                        )
                    ).setForegroundColor(context.resources.getColor(R.color.c_333333)).create()
                    // For example, a number of 2 is formatted through the count_num string
                    // resource.
                    tvNum.text = context.getString(
                        R.string.count_num,
                        service?.number
                    )
                    // Plain string concatenation, so a sku_times of 3 gives "3次".
                    tvFrequency.text = "" + service?.sku_times + "次"
                }
            }
        }
        val rvOrderList = holder.rvOrderList
        // A divider is built on every bind but attached only when the list has no decoration yet.
        // Without that check, recycled holders would stack one more divider on each bind. Both
        // margins are 15dp converted to pixels.
        val divider = ListDivider(rvOrderList.context, 0, R.drawable.bg_line_divider)
        divider.setMargin(
            DensityUtils4.dip2px(rvOrderList.context, 15f),
            DensityUtils4.dip2px(rvOrderList.context, 15f)
        )
        if (rvOrderList.itemDecorationCount == 0) rvOrderList.addItemDecoration(divider)
        // The layout manager and adapter are replaced on each bind, so no nested list state
        // carries over from the row that previously used this holder.
        rvOrderList.layoutManager = LinearLayoutManager(rvOrderList.context)
        rvOrderList.adapter = orderListAdapter
        // setNewData replaces the list with this item's services, and the explicit
        // notifyDataSetChanged then forces a redraw.
        orderListAdapter.setNewData(bean.services)
        orderListAdapter.notifyDataSetChanged()
        // The tapped service's index (position1) is ignored. Any service tap reports the whole
        // order and the outer row position, the same as a card tap.
        orderListAdapter.setOnItemClickListener(
            BaseQuickAdapter.OnItemClickListener { adapter, view, position1 ->
                orderListener?.onItemClick(bean, position)
            }
        )

        // Old buttons are cleared first so that a recycled holder does not collect buttons from
        // earlier items.
        holder.fl_order_button.removeAllViews()
        if (bean.buttons != null && bean.buttons.size != 0) {
            var i = 0;
            // len is the last index and the loop includes it. With 3 buttons, len is 2 and i runs
            // 0, 1, 2, while null entries are skipped.
            val len = bean.buttons.size - 1

            while (i <= len) {
                val orderButton = bean.buttons.get(i++)
                if (orderButton != null) {
                    // The beauty card payment id is what reaches the listener as the order id for
                    // every button in this row.
                    val order_id = bean.beauty_card_payment_id
                    val button = createOrderButton(orderButton, order_id, position)
                    holder.fl_order_button.addView(button)
                }
            }
        }
        // When price_info is null, the three price views keep whatever a previous bind set.
        if (bean.price_info != null) {
            holder.beCardView.setWordsFontColor(
                "实付款",
                13f,
                R.color.color_333333,
                Typeface.DEFAULT_BOLD
            )
            holder.beCardView.setPriceFontColor(
                R.color.color_333333,
                bean.price_info.pay,
                9f,
                15f,
                10f,
                false,
                true
            )
            // Only a discount of exactly "0.00" takes this branch. An empty, null or other value
            // such as "5.00" goes to the else branch and shows the discount view.
            if (!TextUtils.isEmpty(bean.price_info.discount)
                && bean.price_info.discount.equals("0.00")) {
                holder.beCardViewDisCount.visibility = View.GONE
                val layoutParams: RelativeLayout.LayoutParams =
                    holder.beCardViewTotal.layoutParams as RelativeLayout.LayoutParams
                // Giving the total view a 6dp right margin here and 0dp in the else branch resets
                // whatever margin a recycled holder had from the other branch.
                layoutParams.rightMargin = DensityUtils.dp2px(6f)
                holder.beCardViewTotal.layoutParams = layoutParams
                holder.beCardViewTotal.setWordsFontColor(
                        "合计",
                        12f,
                        R.color.color_999999,
                        Typeface.DEFAULT
                    )
                holder.beCardViewTotal.setPriceFontColor(
                        R.color.color_999999,
                        bean.price_info.total,
                        9f,
                        14f,
                        10f,
                        false,
                        false
                    )
            } else {
                holder.beCardViewTotal.setWordsFontColor(
                    "合计",
                    12f,
                    R.color.color_999999,
                    Typeface.DEFAULT
                )
                // This call differs from the zero-discount branch's call only in its sixth flag,
                // which is true here.
                holder.beCardViewTotal.setPriceFontColor(
                    R.color.color_999999,
                    bean.price_info.total,
                    9f,
                    14f,
                    10f,
                    true,
                    false
                )

                val layoutParams: RelativeLayout.LayoutParams =
                    holder.beCardViewTotal.layoutParams as RelativeLayout.LayoutParams
                layoutParams.rightMargin = DensityUtils.dp2px(0f)
                holder.beCardViewTotal.layoutParams = layoutParams

                holder.beCardViewDisCount.visibility = View.VISIBLE
                holder.beCardViewDisCount.setWordsFontColor(
                    "优惠",
                    12f,
                    R.color.color_999999,
                    Typeface.DEFAULT
                )
                holder.beCardViewDisCount.setPriceFontColor(
                    R.color.color_999999,
                    bean.price_info.discount,
                    9f,
                    14f,
                    10f,
                    false,
                    false
                )
            }
        }
    }

    /**
     * Builds one wrap-content button with 12dp horizontal and 6dp vertical padding, a 13dp left
     * margin and a 10dp bottom margin for the flex row. A type outside 1 to 4 keeps the default
     * TextView background and text color.
     */
    fun createOrderButton(orderButton : OrderButton, id :String,position:Int) : TextView {
        val textView = TextView(context)
        textView.text = orderButton.title
        textView.gravity = Gravity.CENTER
        textView.setPadding(
            DensityUtils.dp2px(12f),
            DensityUtils.dp2px(6f),
            DensityUtils.dp2px(12f),
            DensityUtils.dp2px(6f)
        )
        val lp = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(
            DensityUtils.dp2px(13f),
            0,
            0,
            DensityUtils.dp2px(10f)
        )
        textView.layoutParams = lp
        when (orderButton.type) {
            1 -> {
                textView.setBackgroundResource(R.drawable.gm_btn_round_corners_solid_red)
                textView.setTextColor(context.resources.getColor(R.color.white))
            }
            2 -> {
                textView.setBackgroundResource(R.drawable.bg_order_list_stroke_black)
                textView.setTextColor(context.resources.getColor(R.color.f_content))
            }
            3 -> {
                textView.setBackgroundResource(R.drawable.bg_order_list_stroke_red)
                textView.setTextColor(context.resources.getColor(R.color.c_ff3f4f))
            }
            4 -> {
                textView.setBackgroundResource(R.drawable.bg_order_list_disabled)
                textView.setTextColor(context.resources.getColor(R.color.f_disabled))
            }
        }
        // The listener captures this button, the payment id and the row position at creation time.
        // A null or empty button_id is sent as "".
        textView.setOnClickListener {

            orderListener?.onClickButton(
                orderButton.url,
                if (TextUtils.isEmpty(orderButton.button_id)) "" else orderButton.button_id,
                id,
                orderButton.share_data,
                position,
                orderButton.title
            )
        }
        return textView
    }

    /**
     * A card tap goes to the same onItemClick as a service tap, and bean may be null here.
     */
    override fun onCardItemClick(view: View?, bean: OrderListItemBean?, position: Int) {
        orderListener?.onItemClick(bean, position)
    }

    /**
     * All fields are lateinit and must be bound to the inflated row before bindItem reads them,
     * otherwise access throws. Each id matches a view in listitem_beauty_card_list_order.
     */
    class MyBeautyCardListViewHolder(itemView: View?) : GMRecyclerAdapter.ViewHolder(itemView) {

        @BindView(R.id.orderItem_tv_pay_time_des)
        lateinit var tvPayTimeDesc : TextView

        @BindView(R.id.orderItem_tv_pay_time)
        lateinit var tvPayTimeCountDown: CountDownTextView2

        @BindView(R.id.orderItem_tv_pay_status)
        lateinit var tvPaytatus : TextView

        @BindView(R.id.orderItem_fl_button)
        lateinit var fl_order_button : FlexboxLayout

        @BindView(R.id.rv_order_list)
        lateinit var rvOrderList : RecyclerView

        @BindView(R.id.rl_bottom_function_price)
        lateinit var rlBottomFunctionPrice : RelativeLayout

        /**
         * The paid-amount line, which is labelled and styled only when price_info is present.
         */
        @BindView(R.id.price_show)
        lateinit var beCardView : BeautyCardPriceView

        /**
         * The discount line, which is hidden when the discount is exactly "0.00".
         */
        @BindView(R.id.price_show_discount)
        lateinit var beCardViewDisCount : BeautyCardPriceView

        @BindView(R.id.price_show_total)
        lateinit var beCardViewTotal : BeautyCardPriceView
    }
}
