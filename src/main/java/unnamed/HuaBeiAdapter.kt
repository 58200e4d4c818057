package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.listener.ItemClickListener
import com.torlelia.zhensuo.module.order.bean.HuaBeiBean

/**
 * The instalment options of the Huabei dialog: amount and fee per row, the row at selectedIndex
 * marked. A tap marks its row and hands the option to the listener.
 */
class HuaBeiAdapter(private val context: Context, private var selectedIndex: Int, private val beans: List<HuaBeiBean>) :
    RecyclerView.Adapter<HuaBeiAdapter.Holder>() {

    private var itemClickListener: ItemClickListener<HuaBeiBean>? = null

    fun setItemClickListener(listener: ItemClickListener<HuaBeiBean>?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = beans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(View.inflate(context, R.layout.item_huabei_type, null))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = beans[position]
        holder.amount.text = bean.pay_amount_desc
        holder.fee.text = bean.fee_desc
        holder.selected.setBackgroundResource(
            if (position == selectedIndex) R.drawable.ic_shop_cart_list_selected else R.drawable.ic_common_unselected
        )
        holder.itemView.setOnClickListener {
            val index = holder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedIndex = index
            notifyDataSetChanged()
            itemClickListener?.onItemClick(beans[index])
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val amount: TextView = view.findViewById(R.id.huabei_tv_pay_amount_desc)
        val fee: TextView = view.findViewById(R.id.huabei_tv_fee_desc)
        val selected: ImageView = view.findViewById(R.id.huabei_iv_selected)
    }
}
