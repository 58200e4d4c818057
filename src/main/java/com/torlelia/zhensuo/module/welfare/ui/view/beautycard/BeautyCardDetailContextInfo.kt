/*
 * Fills in the upper info block of a beauty card detail: a title with an image badge, the price,
 * subtitle, selected name, coupon details, the sold count and a RecyclerView list of SKU options.
 * The selected SKU id is state shared by three parts. setSelectBean writes it, the item click
 * handler writes it, and the nested adapter reads it at bind time to mark the matching row. When a
 * row is tapped, the caller's callback runs first, then the tapped id is stored and every row is
 * rebound so the mark moves. setTimes loads the option list into the adapter.
 */
package com.torlelia.zhensuo.module.welfare.ui.view.beautycard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selledex.base.recycler.GMRecyclerAdapter
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardDetailBean

import unnamed.CenteredImageSpan

/**
 * 详情试图个上面信息
 */
class BeautyCardDetailContextInfo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Created in init once the layout exists; the RecyclerView and item clicks both go through
     * this adapter.
     */
    var skuExteriorAdapter: GMRecyclerAdapter<BeautyCardDetailBean.BeautyCartBean>

    // The views, looked up in the inflated layout.
    private val beauty_card_detail_cl_select: View get() = findViewById<View>(R.id.beauty_card_detail_cl_select)!!
    private val beauty_card_detail_context_sell_amount: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_context_sell_amount)!!
    private val beauty_card_detail_context_selledex_price: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_context_selledex_price)!!
    private val beauty_card_detail_context_sub_title: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_context_sub_title)!!
    private val beauty_card_detail_context_title: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_context_title)!!
    private val beauty_card_detail_coupon_box: View get() = findViewById<View>(R.id.beauty_card_detail_coupon_box)!!
    private val beauty_card_detail_iv_features: View get() = findViewById<View>(R.id.beauty_card_detail_iv_features)!!
    private val beauty_card_detail_select_tv_name: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_select_tv_name)!!
    private val beauty_card_detail_sku_coupon_box: View get() = findViewById<View>(R.id.beauty_card_detail_sku_coupon_box)!!
    private val beauty_card_detail_sku_coupon_description: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_sku_coupon_description)!!
    private val beauty_card_detail_sku_exterior: RecyclerView get() = findViewById<RecyclerView>(R.id.beauty_card_detail_sku_exterior)!!
    private val beauty_card_detail_tv_total_payment: TextView get() = findViewById<TextView>(R.id.beauty_card_detail_tv_total_payment)!!

    init {
        View.inflate(context, R.layout.view_beauty_card_detail_context_info, this)
        // Properties and init blocks run in declaration order, so selectedSkuId gets its -1 only
        // after this block. The adapter starts with an empty list, so no row is bound before that.
        skuExteriorAdapter = SkuExteriorAdapter(context, this, ArrayList())
        beauty_card_detail_sku_exterior.adapter = skuExteriorAdapter
    }

    /**
     * 选中的skuId
     */
    private var selectedSkuId: Int = -1

    /**
     * 设置标题内容
     */
    private fun setTitleText(s: String) {
        // The badge bitmap is decoded from resources again on every call.
        val bitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.beauty_card_detail_title_best_choice)
        val spannableString: SpannableString = SpannableString("更美  $s")
        // The span covers indices 0 up to 2, the two placeholder characters 更美, which draw as the
        // badge. For a title "X", the text is "更美  X", and the two spaces separate the badge from
        // the title.
        spannableString.setSpan(CenteredImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE), 0, 2/*'更美'占两个长度 放入span*/, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        beauty_card_detail_context_title.text = spannableString
    }

    /**
     * 设置选中的Bean
     */
    @SuppressLint("SetTextI18n")
    fun setSelectBean(bean: BeautyCardDetailBean.BeautyCartBean?) {
        // -1 stands for no selection, and a null bean resets to it, so no row is marked.
        selectedSkuId = bean?.sku_id ?: -1
        // The price is written before the early return below, so it changes even when the rest of
        // the fields are skipped.
        beauty_card_detail_context_selledex_price.text = "${bean?.selledex_price}"
        val subTitle: String? = bean?.sub_title
        // A null bean or a missing subtitle hides only the subtitle and returns. The name, title
        // and coupon views keep what they showed before.
        if (bean == null || subTitle == null) {
            beauty_card_detail_context_sub_title.visibility = View.GONE
            return
        }
        beauty_card_detail_context_sub_title.visibility = View.VISIBLE
        beauty_card_detail_context_sub_title.text = bean.sub_title
        beauty_card_detail_select_tv_name.text = bean.name
        setTitleText(bean.title)
        // The header coupon box and the SKU coupon box both follow has_discount together.
        beauty_card_detail_coupon_box.visibility = if (bean.has_discount) View.VISIBLE else View.GONE
        beauty_card_detail_sku_coupon_box.visibility = if (bean.has_discount) View.VISIBLE else View.GONE
        // The total payment string is shown as the bean gives it.
        beauty_card_detail_tv_total_payment.text = bean.bc_discount_total_payment
        beauty_card_detail_sku_coupon_description.text = bean.best_coupon_description
    }

    /**
     * 设置已售
     */
    @SuppressLint("SetTextI18n")
    fun setSellAmount(sell_amount: Int?) {
        beauty_card_detail_context_sell_amount.run {
            // Because run is inline, this return leaves setSellAmount itself. Both null and 0 hide
            // the label, while 35 shows 已售35.
            if (sell_amount == null || sell_amount == 0) {
                visibility = View.GONE
                return
            }
            visibility = View.VISIBLE
            text = "已售$sell_amount"
        }
    }

    /**
     * 适配器
     */
    internal class SkuExteriorAdapter(private val itemContext: Context
                                      , private val info: BeautyCardDetailContextInfo
                                      , list: MutableList<BeautyCardDetailBean.BeautyCartBean>?) : GMRecyclerAdapter<BeautyCardDetailBean.BeautyCartBean>(itemContext, list) {
        /**
         * Every row is a new BeautyCardDetailSKUExteriorItem wrapped in the base adapter's holder,
         * and viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
                = GMRecyclerAdapter.ItemViewHolder(BeautyCardDetailSKUExteriorItem(itemContext))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates this item type.
            val itemView: BeautyCardDetailSKUExteriorItem = holder.itemView as BeautyCardDetailSKUExteriorItem
            itemView.setBean(mBeans[position])
            // The outer selectedSkuId is read at bind time. Changing it has no visible effect
            // until the rows are rebound.
            itemView.setType(mBeans[position].sku_id == info.selectedSkuId)
        }
    }

    /**
     * 设置 次卡的     次数
     */
    fun setTimes(list: List<BeautyCardDetailBean.BeautyCartBean?>?) {
        // The adapter is refreshed and then given the new list. The stored selection is left
        // alone, so a row whose sku_id matches it is marked after binding.
        skuExteriorAdapter.refresh()
        skuExteriorAdapter.addData(list)
    }

    /**
     * 设置选择层的可见性
     */
    fun setSelectVisible(visible: Boolean) {
        // GONE removes the select row from layout entirely rather than leaving a blank space.
        beauty_card_detail_cl_select.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置优惠券区域的点击功能
     */
    fun setDetailCouponClick(click: () -> Unit){
        // Only the SKU coupon box is clickable; the header coupon box gets no listener here.
        beauty_card_detail_sku_coupon_box.setOnClickListener { click() }
    }

    /**
     * 设置特别服务功能
     */
    fun setDetailFeaturesClick(click: () -> Unit){
        // The features icon is the only tap target for this callback.
        beauty_card_detail_iv_features.setOnClickListener{ click() }
    }

    /**
     * 设置item 点击功能
     */
    fun setItemClickListener(click: (BeautyCardDetailBean.BeautyCartBean) -> Unit) {
        // The bounds check drops clicks whose position falls outside mBeans, for example a
        // negative position.
        skuExteriorAdapter.setOnItemClickListener(beauty_card_detail_sku_exterior) { position, _ ->
            if (position < 0 || position >= skuExteriorAdapter.mBeans.size) {
                return@setOnItemClickListener
            }
            skuExteriorAdapter.mBeans[position].run {
                // The callback runs before the selection is stored. If it calls setSelectBean with
                // this bean, that call sets the same id again.
                click(this)
                selectedSkuId = sku_id
                // Every row is rebound, so the previously selected row loses its mark and this one
                // gains it.
                skuExteriorAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 设置选择SKU点击功能
     */
    fun setSelectSKUClickFun(select: () -> Unit) {
        // The whole select row acts as one tap target that opens SKU selection.
        beauty_card_detail_cl_select.setOnClickListener { select() }
    }

}
