/*
 * Shows each SpecificationBean as a BeautyCardDetailSKUSelectItem in a list, giving it one of
 * three states. The item whose attr_value equals selectedAttr gets the selected state, and clicks
 * are forwarded with the item's position to clickListener.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selledex.base.recycler.GMRecyclerAdapter
import com.torlelia.zhensuo.module.welfare.bean.beautycard.SpecificationBean
import com.torlelia.zhensuo.module.welfare.ui.view.beautycard.BeautyCardDetailSKUSelectItem

class SkuSelectAdapter(context: Context, list: List<SpecificationBean>?) :
    GMRecyclerAdapter<SpecificationBean>(context, list) {
    /**
     * Compared against attr_value only at bind time, so a change shows after the items are
     * rebound.
     */
    var selectedAttr: String? = null
    var clickListener: GMRecyclerAdapter.OnItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mBeans[position]
        val skuSelectItem: BeautyCardDetailSKUSelectItem =
            holder.itemView as BeautyCardDetailSKUSelectItem
        // Each bind replaces the listener, so a click reports the position from the last bind.
        skuSelectItem.setOnClickListener {
            onItemClick(
                position,
                skuSelectItem
            )
        }
        skuSelectItem.setText(bean.attr_value)
        // A match with selectedAttr gives state 0 and takes priority over the sku_id check; sku_id
        // -1 gives state 2, and anything else gives state 1.
        if (bean.attr_value.equals(selectedAttr)) {
            skuSelectItem.setState(0)
        } else if ((bean.sku_id == -1)) {
            skuSelectItem.setState(2)
        } else {
            skuSelectItem.setState(1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored: every row is a new BeautyCardDetailSKUSelectItem.
        return SkuViewHolder(BeautyCardDetailSKUSelectItem(context))
    }

    /**
     * Clicks are dropped while clickListener is null.
     */
    private fun onItemClick(position: Int, skuSelectItem: BeautyCardDetailSKUSelectItem) {
        clickListener?.onItemClicked(position, skuSelectItem)
    }

    inner class SkuViewHolder(itemView: BeautyCardDetailSKUSelectItem?) :
        GMRecyclerAdapter.ItemViewHolder(itemView)
}
