/*
 * Shows each history string in the row's tvHistory text, shortening long entries, and passes taps
 * on that text to the optional itemClickListener with the row's adapter position.
 */
package com.torlelia.zhensuo.module.newsearch.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torlelia.zhensuo.R

class SearchHomeHistoryAdapter(val context: Context, layoutId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, data: String?) {
        val tv = helper?.getView<TextView>(R.id.tvHistory)
        data?.let { item ->
            if (tv != null) {
                // An entry longer than five characters keeps only its first four plus "...", so
                // "abcdef" shows as "abcd..."; five or fewer show in full.
                tv.text = (if (item.length > 5) {
                    item.substring(0, 4) + "..."
                } else {
                    item
                })
            }
            tv?.setTextColor(context.resources.getColor(R.color.c_333333))
        }
        // The listener is read at tap time, so one set after binding still gets taps; with none
        // set, a tap does nothing.
        tv?.setOnClickListener {
            itemClickListener?.onItemClick(helper!!.adapterPosition, tv)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    var itemClickListener: OnItemClickListener? = null
}
