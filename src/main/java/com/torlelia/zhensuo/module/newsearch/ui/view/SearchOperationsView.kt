/*
 * Shows a search operation entry with a round icon, title, description and an optional button
 * image. bindOperation fills the views and changes the text margins depending on whether a button
 * icon exists. bindOperation and withQuery both return this, so callers can chain them.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.SearchOperationBean

import kotlinx.android.synthetic.main.layout_search_operation_view.view.*

import unnamed.DensityUtil
import unnamed.ImageLoader2

class SearchOperationsView : RelativeLayout {


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        View.inflate(context, R.layout.layout_search_operation_view, this)
    }

    /**
     * Holds the value passed to withQuery; no shown code reads it.
     */
    var query: String = ""

    fun bindOperation(bean: SearchOperationBean): SearchOperationsView {
        ImageLoader2.getInstance().displayCircleImage(context, bean.icon, icon)
        if (!TextUtils.isEmpty(bean.button_icon)) {
            // LayoutParams here resolves to RelativeLayout.LayoutParams. Assigning the params
            // again is what makes the new margin take effect.
            val layoutParam0 = tvTitle.layoutParams as LayoutParams
            // The title and description get wide right margins (90dp and 84dp) to leave room for
            // the button image at the right edge.
            layoutParam0.rightMargin = DensityUtil.dpToPx(90f)
            tvTitle.layoutParams = layoutParam0

            val layoutParam1 = tvDesc.layoutParams as LayoutParams
            layoutParam1.rightMargin = DensityUtil.dpToPx(84f)
            tvDesc.layoutParams = layoutParam1

            ImageLoader2.getInstance().displayImage(context, bean.button_icon, btnOperation)
        } else {
            // With no button icon the margins drop to 15dp, and btnOperation is not loaded or
            // cleared, so it keeps whatever it showed before.
            val layoutParam0 = tvTitle.layoutParams as LayoutParams
            layoutParam0.rightMargin = DensityUtil.dpToPx(15f)
            tvTitle.layoutParams = layoutParam0

            val layoutParam1 = tvDesc.layoutParams as LayoutParams
            layoutParam1.rightMargin = DensityUtil.dpToPx(15f)
            tvDesc.layoutParams = layoutParam1
        }
        tvTitle.text = bean.title
        tvDesc.text = bean.desc
        return this
    }

    fun withQuery(query: String): SearchOperationsView {
        this.query = query
        return this
    }
}
