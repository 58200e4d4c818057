package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterItemBean

/**
 * The services of the welfare home's limited-time seckill banner. A tap opens the service; going
 * past the last one opens the seckill page (visualPageUrl).
 */
class SeckillAdapter(
    private val context: Context,
    private val items: List<WelfareHomeSeckillEnterItemBean>?,
    private val visualPageUrl: String?
) : RecyclerView.Adapter<SeckillAdapter.SeckillHolder>() {

    class SeckillHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.seckill_item_iv_img)!!
        val title: TextView = view.findViewById<TextView>(R.id.seckill_item_tv_title)!!
        val tag: TextView = view.findViewById<TextView>(R.id.seckill_item_tv_tag)!!
        val price: TextView = view.findViewById<TextView>(R.id.seckill_item_tv_price)!!
        val originalPrice: TextView = view.findViewById<TextView>(R.id.seckill_item_tv_original_price)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeckillHolder {
        return SeckillHolder(LayoutInflater.from(context).inflate(R.layout.item_welfare_home_seckill, parent, false))
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: SeckillHolder, position: Int) {
        val item = items!![position]
        ImageLoader2.getInstance().displayImage(context, item.head_figure, holder.image)
        holder.title.text = item.title
        holder.tag.text = item.tag_context
        holder.tag.visibility = if (TextUtils.isEmpty(item.tag_context)) View.GONE else View.VISIBLE
        holder.price.text = context.getString(R.string.price_yuan, item.price.toString())
        holder.originalPrice.text = context.getString(R.string.price_yuan, item.original_price.toString())
        holder.originalPrice.paintFlags = holder.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.itemView.setOnClickListener { view ->
            item.gm_url_to_commodity_detail?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)), view) }
        }
    }

    /** Opens the seckill page, if there is one. */
    fun openVisualPage(view: View, url: String?) {
        val target = url ?: visualPageUrl
        if (!TextUtils.isEmpty(target)) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)), view)
        }
    }
}
