/*
 * Binds a list of OperationMainType items into tag rows and styles each row by where it sits
 * relative to one selected index. The selected row is bold and wider and shows its left border,
 * the row just below and the row just above get their own backgrounds, and all other rows share a
 * flat colour. setSelectedPosition moves the index and rebinds every row, because the neighbours
 * change along with the selection.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.topic.bean.OperationMainType

class CategoryTagAdapter(context: Context, beans: List<OperationMainType>) :
    BaseRecyclerAdapter<OperationMainType>(context, beans) {

    /**
     * Index of the highlighted row, starting at the first item; it also decides which rows count
     * as its direct neighbours.
     */
    private var selectedPosition = 0
    private val context: Context

    init {
        this.context = context
    }

    override fun onCreateViewHolder(viewType: Int, position: Int, convertView: View?, parent: ViewGroup): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.listitem_category_tags_left,
            parent, false
        )
        return CategoryViewHolder(view)
    }

    /**
     * Each of the three views is looked up lazily, once per holder, on first access.
     */
    inner class CategoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
        public val rlLeft: RelativeLayout by lazy { itemView.findViewById<RelativeLayout>(R.id.items_rl_left) }
        val tvName: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_name) }
        val leftBorder: View by lazy { itemView.findViewById<View>(R.id.left_border) }

        override fun getView(): View {
            return itemView
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, bean: OperationMainType, extra: Int) {

        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder
        // instances.
        bindTab(position, bean, holder as CategoryViewHolder)

    }


    /**
     * Every branch sets border visibility, text size, typeface, width and background, so a row
     * bound again keeps none of its earlier look. Example with selectedPosition 3: row 3 is
     * selected, row 4 takes the upper background, row 2 the down background, and rows 0, 1 and 5
     * onward the flat colour. With selectedPosition 0, row 1 is the only neighbour.
     */
    fun bindTab(position: Int, type: OperationMainType, holder: CategoryViewHolder) {
        holder.tvName.text = type.name
        val params = holder.tvName.layoutParams
        //判断当前item是否被选中
        if (position == selectedPosition) {
            //修改左边边线
            holder.leftBorder.visibility = View.VISIBLE
            holder.tvName.textSize = 15F
            holder.tvName.typeface = Typeface.DEFAULT_BOLD
            // Widths are given in dp and turned into pixels for the screen density; the selected
            // row is 75 wide, every other row 65.
            params.width = DensityUtils4.dp2px(context, 75F)
            if (position == 0) {
                holder.rlLeft.setBackgroundResource(R.drawable.bg_category_tag_selected_top)
            } else {
                holder.rlLeft.setBackgroundResource(R.drawable.bg_category_tag_selected)
            }
        } else if (position == selectedPosition + 1) {
            //修改左边边线
            holder.leftBorder.visibility = View.GONE
            holder.tvName.textSize = 13F
            holder.tvName.typeface = Typeface.DEFAULT
            params.width = DensityUtils4.dp2px(context, 65F)
            holder.rlLeft.setBackgroundResource(R.drawable.bg_category_tag_upper)
        } else if (position == selectedPosition - 1 && position >= 0) {
            //修改左边边线
            holder.leftBorder.visibility = View.GONE
            holder.tvName.textSize = 13F
            holder.tvName.typeface = Typeface.DEFAULT
            params.width = DensityUtils4.dp2px(context, 65F)
            holder.rlLeft.setBackgroundResource(R.drawable.bg_category_tag_down)
        } else {
            //修改左边边线
            holder.leftBorder.visibility = View.GONE
            holder.tvName.textSize = 13F
            holder.tvName.typeface = Typeface.DEFAULT
            params.width = DensityUtils4.dp2px(context, 65F)
            holder.rlLeft.setBackgroundColor(mContext.getResources().getColor(R.color.c_F6F6F6))
        }
    }

    fun setSelectedPosition(selectedItem: Int) {
        selectedPosition = selectedItem
        // A full refresh is needed because the old selection, the new one and both sets of
        // neighbours all change style.
        notifyDataSetChanged()
    }
}
