/*
 * A container view whose only behaviour is to inflate layout_search_project into itself; it holds
 * no data.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.torlelia.zhensuo.R

class SearchProjectView : RelativeLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so the layout is inflated once whichever one is
     * called.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }
    
    fun inflateLayout() {
        inflate(context, R.layout.layout_search_project, this)
    }
}
