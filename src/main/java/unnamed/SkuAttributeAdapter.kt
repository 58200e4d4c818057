/*
 * A recycler adapter that renders each SKU attribute option as a padded, wrap-content TextView
 * built in code. The background and text colour change with the option's is_selected flag.
 * createViewHolder builds the view, and bindViewHolder restyles it for each item.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean

class SkuAttributeAdapter(context: Context, beans: List<MultiattributeOptionsBean.BcSkuInfos>) : BaseRecyclerAdapter<MultiattributeOptionsBean.BcSkuInfos>(context, beans) {
    var context: Context = context
    /**
     * No layout is inflated. The TextView is the whole item view, which bindViewHolder relies on
     * when it casts mItemView.
     */
    override fun createViewHolder(viewType: Int, position: Int, convertView: View?, parent: ViewGroup?): BaseViewHolder {
        val tv = TextView(context)
        tv.setPadding(UnitValue.dp2px(10f), UnitValue.dp2px(8f), UnitValue.dp2px(10f), UnitValue.dp2px(8f))
        tv.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tv.setGravity(Gravity.START)
        tv.setTextSize(12f)
        return SkuAttributeViewHolder(tv)
    }

    override fun bindViewHolder(holder: BaseViewHolder?, position: Int, infos: MultiattributeOptionsBean.BcSkuInfos?, extra: Int) {
        val tv: TextView = holder?.mItemView as TextView
        if (infos == null) {
            return
        }
        tv.setBackgroundResource(if (infos.is_selected) R.drawable.bg_eefdfd_corner_4_border_3fb5af else com.selledex.common.R.drawable.bg_f7f6fa_corner_4)
        // Colours are ARGB ints written as negative literals because a full alpha byte sets the
        // sign bit.
        tv.setTextColor(if (infos.is_selected) -0xc04a51 else -0xb9b9ba)
        tv.setText(infos.attr_value)
    }

    /**
     * containerView returns the TextView passed in as the item view.
     */
    inner class SkuAttributeViewHolder(rootView: View?) : BaseViewHolder(rootView) {
        override val containerView: View
            get() {
                return mItemView
            }
    }


}
