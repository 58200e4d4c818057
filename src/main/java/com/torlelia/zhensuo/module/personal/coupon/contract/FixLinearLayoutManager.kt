/*
 * Wraps LinearLayoutManager so that an exception thrown during child layout leaves the list as it
 * is and does not end the app.
 */
package com.torlelia.zhensuo.module.personal.coupon.contract

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FixLinearLayoutManager : LinearLayoutManager {

   constructor(context: Context?) : super(context)

   /**
    * This four-argument signature matches the one RecyclerView uses to build a layout manager
    * named in XML.
    */
   constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    // Layout errors are only logged so they do not crash the list
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
