/*
 * Shows a bottom-anchored dialog with two linked choice lists, one of times and one of cities,
 * plus the chosen item's image, price, name and coupon views. bindSpecs indexes both spec lists by
 * attr_value and records the entries flagged is_selected. Each entry's next list holds the options
 * of the other list, so each list is filled from the other list's current choice. A click on
 * either list swaps the other list's contents, keeps or resets that list's choice, reports the
 * resulting sku_id, then redraws both lists. setOnSkuSelectListener should come before bindSpecs,
 * and bindSpecs before any list click; the purchase buttons hand the current time and city to the
 * bindPurchaseClicks callback.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selledex.base.recycler.GMRecyclerAdapter
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardDetailBean
import com.torlelia.zhensuo.module.welfare.bean.beautycard.SpecificationBean

class BeautyCardSkuDialog(context: Context, themeResId: Int = com.selledex.base.R.style.dialog_share) : Dialog(context, themeResId) {
    /**
     * Current attr_value of the time and city choices, compared with equals against list entries
     * to mark and keep the selection.
     */
    private var selectedTime: String? = null
    private var selectedCity: String? = null
    private var skuSelectListener: ((sku_id: Int?, timesWithCityList: List<SpecificationBean>?) -> Unit)? = null
    /**
     * Lookup by attr_value built in bindSpecs; toMap keeps the last entry when two share an
     * attr_value, and a null input list leaves the map null.
     */
    private var timeSpecs: Map<String?, SpecificationBean>? = HashMap()
    private var citySpecs: Map<String?, SpecificationBean>? = HashMap()


    /**
     * Created lazily on first use with the dialog's context and an empty list, then filled by
     * bindSpecs.
     */
    private val timesAdapter by lazy { SkuSelectAdapter(this.context, ArrayList()) }
    private val cityAdapter by lazy { SkuSelectAdapter(this.context, ArrayList()) }

    init {
        window?.setGravity(Gravity.BOTTOM)
        setContentView(R.layout.view_beauty_card_detail_sku_select)
        findViewById<ImageView>(R.id.beauty_card_detail_sku_dialog_close).setOnClickListener {
            onCloseClick(it)
        }
        findViewById<View>(R.id.beauty_card_detail_sku_black).setOnClickListener {
            onBlackClick(it)
        }
    }

    private val timeClickListener = GMRecyclerAdapter.OnItemClickListener { position, _ ->
        if (position in 0 until (timesAdapter.mBeans.size)) {
            val clickBean = timesAdapter.mBeans[position]
            // Clicking the time that is already chosen returns early, so no callback or redraw
            // happens.
            if (clickBean.attr_value.equals(selectedTime)) return@OnItemClickListener
            selectedTime = clickBean.attr_value
            // The city list becomes the next list of the clicked time, so only cities offered for
            // that time are shown.
            cityAdapter.mBeans = timeSpecs?.get(selectedTime)?.next
            // keep the current city if it is still available, otherwise fall back to the first valid sku
            cityAdapter.mBeans?.firstOrNull { it.attr_value.equals(selectedCity) && it.sku_id != -1 }?.also {
                skuSelectListener?.invoke(it.sku_id, timesAdapter.mBeans)
            } ?: let {
                // If nothing in the new list has a sku_id other than -1, defaultSku is null and
                // the listener receives a null id.
                val defaultSku = cityAdapter.mBeans?.firstOrNull { it.sku_id != -1 }
                selectedCity = defaultSku?.attr_value
                skuSelectListener?.invoke(defaultSku?.sku_id, timesAdapter.mBeans)
            }
            // Called without arguments, so it only pushes the updated choices into both adapters
            // and redraws them.
            updateSelection()
        }

    }

    private val cityClickListener = GMRecyclerAdapter.OnItemClickListener { position, _ ->
        LogUtil.d("OnItemClickListener index: $position")
        if (position in 0 until cityAdapter.mBeans.size) {
            val clickBean = cityAdapter.mBeans[position]
            // Mirror of the time handler: clicking the chosen city is ignored.
            if (clickBean.attr_value.equals(selectedCity)) return@OnItemClickListener
            selectedCity = clickBean.attr_value
            // The time list becomes the clicked city's next list.
            timesAdapter.mBeans = citySpecs?.get(selectedCity)?.next
            // keep the current time if it is still available, otherwise fall back to the first valid sku
            timesAdapter.mBeans?.firstOrNull { it.attr_value.equals(selectedTime) && it.sku_id != -1 }?.also {
                skuSelectListener?.invoke(it.sku_id, timesAdapter.mBeans)
            } ?: let {
                val defaultSku = timesAdapter.mBeans?.firstOrNull { it.sku_id != -1 }
                selectedTime = defaultSku?.attr_value
                skuSelectListener?.invoke(defaultSku?.sku_id, timesAdapter.mBeans)
            }
            updateSelection()
        }
    }

    /**
     * Example: times [A selected, B] and cities [X selected, Y] give selectedTime A and
     * selectedCity X; the times list then shows X's next list and the city list shows A's next
     * list.
     */
    fun bindSpecs(
        sku_id: Int?,
        timesBean: List<SpecificationBean>?,
        cityBean: List<SpecificationBean>?
    ) {
        timeSpecs = timesBean?.map {
            // Only entries with is_selected true set the choice; if several are flagged, the last
            // one wins.
            if (it.is_selected == true) selectedTime = it.attr_value
            return@map it.attr_value to it
        }?.toMap()

        citySpecs = cityBean?.map {
            if (it.is_selected == true) {
                selectedCity = it.attr_value
                //级联sku信息
                skuSelectListener?.invoke(sku_id, it.next)
            }
            return@map it.attr_value to it
        }?.toMap()

        timesAdapter.run {
            refresh()
            selectedAttr = selectedTime
            mBeans = citySpecs?.get(selectedCity)?.next
            // The adapters are attached to their RecyclerViews and get click listeners only here,
            // so the lists stay empty and unclickable until bindSpecs runs.
            findViewById<RecyclerView>(R.id.beauty_card_detail_sku_rv_times).adapter = this
            clickListener = timeClickListener
        }

        cityAdapter.run {
            refresh()
            selectedAttr = selectedCity
            mBeans = timeSpecs?.get(selectedTime)?.next
            findViewById<RecyclerView>(R.id.beauty_card_detail_sku_rv_city).adapter = this
            clickListener = cityClickListener
        }

    }

    /**
     * Fills the header views from one item; a null skuBean still runs and hides both coupon views.
     */
    @SuppressLint("SetTextI18n")
    fun bindSku(skuBean: BeautyCardDetailBean.BeautyCartBean?) {
        //图片
        GlideRequests.with(context).load(skuBean?.image_url).placeholder(R.drawable.bg_welfare_multiattribute_icon)
            .error(R.drawable.bg_welfare_multiattribute_icon)
            .apply(GlideOptions.bitmapTransform(RoundedCornersTransform(15)))
            .into(findViewById(R.id.beauty_card_detail_sku_image))

        //价格
        findViewById<TextView>(R.id.beauty_card_detail_sku_selledex_price).text = "" + skuBean?.selledex_price

        //名称
        findViewById<TextView>(R.id.beauty_card_detail_sku_name).text = "已选：" + skuBean?.name

        //sku描述
        updateSelection(skuBean?.times_value?.ifEmpty { null })

        //优惠卷信息
        findViewById<LinearLayout>(R.id.beauty_card_detail_coupon_box)
            .visibility = if (skuBean?.has_discount == true) View.VISIBLE else View.GONE
        // The coupon purchase button and coupon box are both shown only when has_discount is true.
        findViewById<ConstraintLayout>(R.id.beauty_card_detail_sku_purchase_now_coupon).visibility =
            if (skuBean?.has_discount == true) View.VISIBLE else View.GONE
        //优惠卷总钱
        findViewById<TextView>(R.id.beauty_card_detail_tv_total_payment).text = skuBean?.bc_discount_total_payment
        // The coupon text is written only when there is a discount; otherwise it keeps whatever it
        // held before.
        if (skuBean?.has_discount == true) {
            //优惠详情
            findViewById<TextView>(R.id.beauty_card_detail_sku_coupon_discount).text =
                "券后约¥${skuBean.bc_discount_total_payment}"
        }
        timesAdapter.notifyDataSetChanged()
        cityAdapter.notifyDataSetChanged()
    }

    /**
     * Null or empty arguments leave the stored choice unchanged; a non-empty one replaces it
     * before both adapters are updated.
     */
    private fun updateSelection(attrValue: String? = null, attrValue1: String? = null) {
        attrValue?.takeIf { it.isNotEmpty() }?.also { selectedTime = it }
        attrValue1?.takeIf { it.isNotEmpty() }?.also { selectedCity = it }
        cityAdapter.selectedAttr = selectedCity
        cityAdapter.notifyDataSetChanged()
        timesAdapter.selectedAttr = selectedTime
        timesAdapter.notifyDataSetChanged()
    }

    /**
     * Both buttons send the same callback the time and city that are current at click time.
     */
    fun bindPurchaseClicks(click: (time: String, city: String) -> Unit) {
        findViewById<TextView>(R.id.beauty_card_detail_sku_purchase_now)
            .setOnClickListener {
                onPurchaseClick(click, it)
            }
        findViewById<ConstraintLayout>(R.id.beauty_card_detail_sku_purchase_now_coupon)
            .setOnClickListener {
                onCouponPurchaseClick(click, it)
            }
    }

    /**
     * Register this before bindSpecs, or the callback that bindSpecs sends for the preselected
     * city is lost.
     */
    fun setOnSkuSelectListener(onSKUSelect: (sku_id: Int?, timesWithCityList: List<SpecificationBean>?) -> Unit) {
        skuSelectListener = onSKUSelect
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onBlackClick(view: View) {
        dismiss()
    }

    /**
     * Changes the main button's label and background and hides the coupon button; the main
     * button's click listener stays in place.
     */
    fun showSoldOut() {
        val beautyCardDetailSkuTvBuyNow = findViewById<TextView>(R.id.beauty_card_detail_sku_purchase_now)
        beautyCardDetailSkuTvBuyNow.text = "已下架"
        beautyCardDetailSkuTvBuyNow.setBackgroundResource(R.drawable.bg_d5d5d5_corner_50)
        findViewById<ConstraintLayout>(R.id.beauty_card_detail_sku_purchase_now_coupon).visibility = View.GONE
    }

    /**
     * Both choices must be non-null when clicked, because the non-null assertions throw a
     * NullPointerException otherwise.
     */
    private fun onPurchaseClick(click: (or_index: String, sd_index: String) -> Unit, view: View) {
        click.invoke(
            selectedTime!!,
            selectedCity!!
        )
    }

    private fun onCouponPurchaseClick(click: (or_index: String, sd_index: String) -> Unit, view: View) {
        click.invoke(
            selectedTime!!,
            selectedCity!!
        )
    }
}
