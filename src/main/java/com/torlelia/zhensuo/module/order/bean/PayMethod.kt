/*
 * Describes one payment option with a type code, labels and an optional icon, all held in mutable
 * properties.
 */
package com.torlelia.zhensuo.module.order.bean

import android.graphics.drawable.Drawable

class PayMethod {
    constructor(type: Int, name: String, prevDesc: String?, desc: String, drawable: Drawable?) {
        this.type = type
        this.name = name
        this.prevDesc = prevDesc
        this.desc = desc
        this.drawable = drawable
    }

    /**
     * Leaves prevDesc null, since only the other constructor sets it.
     */
    constructor(type: Int, name: String, desc: String, drawable: Drawable?) {
        this.type = type
        this.name = name
        this.desc = desc
        this.drawable = drawable
    }

    /**
     * With no primary constructor, these initializers run before each constructor body, so the
     * nulls never overwrite assigned values.
     */
    var prevDesc: String? = null
    var type: Int? = null
    var name: String? = null
    var desc: String? = null
    var drawable: Drawable? = null
}
