/*
 * Callback for a tapped item; contravariant in the item type.
 */
package com.torlelia.zhensuo.common.listener

interface ItemClickListener<in BEAN> {

    fun onItemClick(data: BEAN)
}
