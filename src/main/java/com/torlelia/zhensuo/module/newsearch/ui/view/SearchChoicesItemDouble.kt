/*
 * Builds a search card by inflating the double shop-service layout into itself when constructed,
 * and holds a countdown_status value that callers may set, which defaults to 0.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.torlelia.zhensuo.R

class SearchChoicesItemDouble @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var countdown_status: Int = 0
    init {
        initView()
    }

    fun initView() {
        View.inflate(context, R.layout.layout_search_shop_service_double, this)
    }
}
