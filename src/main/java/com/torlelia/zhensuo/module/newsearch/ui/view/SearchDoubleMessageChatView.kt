/*
 * Inflates the double search message chat layout into itself at construction and adds no behavior
 * of its own.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.torlelia.zhensuo.R

class SearchDoubleMessageChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_double_search_message_chat, this)
    }

}
