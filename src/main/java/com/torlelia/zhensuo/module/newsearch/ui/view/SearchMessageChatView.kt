/*
 * Inflates the message-chat layout into itself when constructed and adds no data binding or
 * behavior of its own.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.torlelia.zhensuo.R

class SearchMessageChatView : RelativeLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        View.inflate(context, R.layout.layout_search_message_chat, this)
    }
}
