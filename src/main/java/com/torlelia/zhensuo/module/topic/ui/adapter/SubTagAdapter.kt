/*
 * Binds one CommonTag per cell of the icon grid that CategoryTagRightAdapter fills through
 * setNewData. The name goes to the text view, and the icon value is loaded into the image view as
 * a circle by ImageLoader2.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.topic.bean.CommonTag
import unnamed.ImageLoader2

class SubTagAdapter : BaseQuickAdapter<CommonTag, BaseViewHolder>(R.layout.item_recommed_tag, null) {
    override fun convert(helper: BaseViewHolder, bean: CommonTag) {
        val tvName = helper.getView<TextView>(R.id.tv_tag_name)
        val ivIcon = helper.getView<ImageView>(R.id.iv_tag_icon)
        tvName.text = bean.name
        ImageLoader2.getInstance().displayCircleImage(mContext, bean.icon, ivIcon)
    }
}
