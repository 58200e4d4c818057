/*
 * Lists pay methods in a RecyclerView and tracks the chosen one by its type. Binding fills each
 * row and marks it selected when its type matches selectedType; a click stores the clicked type
 * and tells the listener.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.listener.ItemClickListener
import com.torlelia.zhensuo.module.order.bean.PayMethod

class PayMethodAdapter(private val context: Context, private val payMethods: List<PayMethod>) : RecyclerView.Adapter<PayMethodAdapter.PayMethodViewHolder>() {
    var listener: ItemClickListener<PayMethod>? = null

    /**
     * 记录默认选中支付方式
     */
    var selectedType = -1

    override fun onBindViewHolder(holder: PayMethodViewHolder, position: Int) {
        val payMethod = payMethods[position]
        // While selectedType is still the -1 sentinel, binding position 0 makes its type the
        // default: for methods of types 5 and 7, type 5 starts selected.
        if (selectedType < 0 && position == 0) {
            selectedType = payMethod.type!!
        }
        holder.icon.setImageDrawable(payMethod.drawable)
        holder.name.text = payMethod.name
        holder.desc.text = payMethod.desc
        // A method with a null type is never shown as selected.
        holder.select.isSelected = payMethod.type != null && payMethod.type == selectedType
        if (!TextUtils.isEmpty(payMethod.prevDesc)) {
            holder.prevDesc.visibility = View.VISIBLE
            holder.prevDesc.text = payMethod.prevDesc
        } else {
            holder.prevDesc.visibility = View.GONE
        }
        // A click stores the type but does not redraw any rows, so other rows show the new choice
        // only when they are bound again.
        holder.itemView.setOnClickListener { onPayMethodClick(payMethod) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayMethodViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_pay_method, parent, false)
        return PayMethodViewHolder(view)
    }

    private fun onPayMethodClick(payMethod: PayMethod) {
        selectedType = payMethod.type!!
        listener?.onItemClick(payMethod)
    }

    override fun getItemCount(): Int = payMethods.size

    class PayMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first use and then cached for the life of the holder.
         */
        val icon by lazy { itemView.findViewById<ImageView>(R.id.payMethodIcon) }
        val name by lazy { itemView.findViewById<TextView>(R.id.payMethodName) }
        val prevDesc by lazy { itemView.findViewById<TextView>(R.id.payMethodPrevDesc) }
        val desc by lazy { itemView.findViewById<TextView>(R.id.payMethodDesc) }
        val select by lazy { itemView.findViewById<ImageView>(R.id.payMethodSelect) }
    }
}
