/*
 * A single callback that passes new text for a button.
 */
package com.torlelia.zhensuo.module.recruit.mode.callback

interface UpdateButtonCall {
    fun updateButton(content: String)
}
