/*
 * Shows one selectable project option for a hospital in one of three states. setState maps a state
 * constant to a style, and updateStyle applies that style: text color, selected or unselected
 * background, bold or normal type, and whether the not-for-sale marker shows. The label is set
 * separately through setText.
 */
package com.torlelia.zhensuo.module.welfare.ui.view.beautycard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.RelativeLayout

import androidx.annotation.ColorRes
import androidx.annotation.IntDef

import com.torlelia.zhensuo.R

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmOverloads


/**
 * 查看医院-项目项
 */
class BeautyCardDetailSKUSelectItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_beauty_card_detail_sku_select_item, this)
    }

    // The views, looked up in the inflated layout.
    private val beauty_card_sku_select_item_tv: TextView get() = findViewById<TextView>(R.id.beauty_card_sku_select_item_tv)!!
    private val beauty_card_sku_select_item_tv_not_sell: View get() = findViewById<View>(R.id.beauty_card_sku_select_item_tv_not_sell)!!

    /**
     * These are the three state constants. The State annotation limits setState to them only in
     * source checks, since its retention is SOURCE.
     */
    companion object {
        const val TO_SALE = 0//去售卖

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(TO_SALE, NOT_SELECTED, NOT_SALE)
        annotation class State
        const val NOT_SELECTED = 1//未选中
        const val NOT_SALE = 2//未售卖
    }

    fun setState(@State state: Int) {
        // Any value other than the three constants matches no branch, so the view keeps its
        // previous style.
        when (state) {
            TO_SALE -> updateStyle(true, true, R.color.c_00BEDD)
            NOT_SELECTED -> updateStyle(true, false, R.color.c_464646)
            NOT_SALE -> updateStyle(false, false, R.color.c_cccccc)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateStyle(isCanClicked: Boolean, isSelect: Boolean, @ColorRes colorRes: Int) {
        // isCanClicked only drives the not-sell marker. It is INVISIBLE, keeping its layout space,
        // when the item can be clicked, and VISIBLE otherwise.
        beauty_card_sku_select_item_tv_not_sell.visibility = if (isCanClicked) View.INVISIBLE else View.VISIBLE
        beauty_card_sku_select_item_tv.apply {
            setTextColor(context.resources.getColor(colorRes))
            background = context.getDrawable(if (isSelect) R.drawable.bg_beauty_card_sku_item_selected else R.drawable.bg_beauty_card_sku_item_unselected)
            // Selected items get bold type and the selected background, and unselected ones go
            // back to normal, so repeated calls can switch the style either way.
            typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    fun setText(string: String?) {
        beauty_card_sku_select_item_tv.text = string
    }
}
