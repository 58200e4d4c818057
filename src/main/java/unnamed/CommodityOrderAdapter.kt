/*
 * Binds a list of CommodityService items into RecyclerView rows, each showing a title, price,
 * rounded image and a quantity stepper. Stepper presses do not change the stored number here; they
 * pass the proposed new count to onCountChanged and send a click event built from the page data
 * attached to the row. Both maxCount and onCountChanged are read at bind time, so they should be
 * set before rows are bound.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selledex.statistics.StatisticsSDK
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CountChangeView2
import com.torlelia.zhensuo.module.order.bean.CommodityService
import com.torlelia.zhensuo.module.order.ui.view.PriceView
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap

class CommodityOrderAdapter(private val context: Context, private val commodities: List<CommodityService>) : RecyclerView.Adapter<CommodityOrderAdapter.CommodityViewHolder>() {
    /**
     * Upper bound given to each row's stepper when that row is bound; a later change reaches only
     * rows bound afterwards.
     */
    var maxCount: Int = 3
    /**
     * Receives the stepper's current count plus or minus one; nothing in this class writes that
     * count back to the commodity.
     */
    var onCountChanged: ((count: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommodityViewHolder = CommodityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commodity_order, parent, false))

    override fun getItemCount(): Int = this.commodities.size

    override fun onBindViewHolder(holder: CommodityViewHolder, position: Int) {
        val commodity = this.commodities[position]
        // Hides the divider only under the final row, so the list ends without a trailing line.
        holder.dividerLine.visibility = if (position == this.commodities.size - 1) View.GONE else View.VISIBLE
        holder.commodityDes.text = commodity.title
        // Appends a literal ".00" to the string form of order_price, so an order_price of 199 is
        // shown as 199.00.
        holder.commodityPrice.setPrice("${commodity.order_price}.00")

        val count = commodity.number
        val initCount = count

        holder?.countChang?.run {
            setToastAddMessage("单次最多购买3件")
            setToastDownMessage("单次最少购买1件")
            // The label is needed because a bare maxCount here would refer to the view's own
            // field.
            setMaxCount(this@CommodityOrderAdapter.maxCount)
            setCurrentCount(initCount)
            setOnActionListener(object : CountChangeView2.OnActionListener {
                override fun onEditTextClick() {
                }

                override fun onCountAdd() {
                    // currentCount is the stepper's value at click time, so a stepper showing 2
                    // makes the listener receive 3.
                    this@CommodityOrderAdapter.onCountChanged?.let { it(currentCount + 1) }
                    trackButtonClick("increase", holder.itemView)
                }

                override fun onCountDown() {
                    this@CommodityOrderAdapter.onCountChanged?.let { it(currentCount - 1) }
                    trackButtonClick("lessen", holder.itemView)
                }

                override fun onEditTextChange(count: Int) {
                }
            })
        }

        // The corner radius is 4dp converted to pixels for the device's density.
        ImageLoadUtils.loadRoundedImage(context, commodity.image, holder.commodityIcon, DensityUtils4.dpToPx(context, 4.0f))
    }

    /**
     * Copies the page name, referrer fields and business id from the page data attached to the
     * view, adds the button name, and sends an on_click_button event at once.
     */
    fun trackButtonClick(name: String, view: View) {
        val map = HashMap<String, Any>()
        val page = ActivityLauncher.getPageData(view)
        map.put("page_name", page.pageName)
        map.put("referrer", page.referrer)
        map.put("referrer_id", page.referrerId)
        map.put("referrer_link", page.page_link)
        map.put("business_id", page.businessId)

        map["button_name"] = name
        StatisticsSDK.onEventNow("on_click_button", map)

    }

    /**
     * Each view is found on its first access and then cached, so findViewById runs at most once
     * per view per holder.
     */
    class CommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val commodityIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.commodityIcon) }
        val commodityDes: TextView by lazy { itemView.findViewById<TextView>(R.id.commodityDes) }
        val commodityPrice: PriceView by lazy { itemView.findViewById<PriceView>(R.id.commodityPrice) }
        val dividerLine: View by lazy { itemView.findViewById<View>(R.id.dividerLine) }
        val countChang: CountChangeView2 by lazy { itemView.findViewById<CountChangeView2>(R.id.cart_item_countChang) }
    }
}
