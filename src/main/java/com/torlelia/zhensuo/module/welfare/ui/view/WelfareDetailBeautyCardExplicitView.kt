/*
 * Lays out beauty-card SKU options as equal-width tiles in one horizontal row. Taps are reported
 * by index to a callback the caller supplies, and the caller can move which tile is highlighted.
 */
package com.torlelia.zhensuo.module.welfare.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean
import com.torlelia.zhensuo.module.welfare.ui.view.beautycard.BeautyCardDetailSKUExteriorItem
import unnamed.dp2px

class WelfareDetailBeautyCardExplicitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Three empty tiles fill the row until setData replaces them.
        orientation = HORIZONTAL
        (0..2).forEach { _ ->
            addView(createSkuItem())
        }
    }

    fun createSkuItem(): BeautyCardDetailSKUExteriorItem {
        val item = BeautyCardDetailSKUExteriorItem(context)
        // Zero width plus weight 1 splits the row evenly between the tiles, each 33dp tall.
        item.layoutParams = LayoutParams(
            0,
            dp2px(33f).toInt()
        ).apply {
            weight = 1f
        }
        return item
    }

    fun setData(
        data: List<MultiattributeOptionsBean.BcSkuInfos>?,
        selectedCallback: ((index: Int) -> Unit)?
    ) {
        // Old tiles are cleared first, so a null or empty list leaves the row empty.
        removeAllViews()
        if (data.isNullOrEmpty()) {
            return
        }
        data.forEachIndexed { index, bcSkuInfos ->
            val item = createSkuItem()
            item.setType(bcSkuInfos.is_selected)
            item.setBean(bcSkuInfos)
            item.setOnClickListener {
                selectedCallback?.invoke(index)
            }
            addView(item)
        }
    }

    /**
     * Highlights only the tile at index and clears every other tile; children that are not tiles
     * are skipped.
     */
    fun setSelect(index: Int) {
        for (i in 0..childCount) {
            val item = getChildAt(i)
            if (item is BeautyCardDetailSKUExteriorItem) {
                item.setType(i == index)
            }
        }
    }

}
