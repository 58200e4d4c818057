/*
 * Tab title view for a magic-indicator navigator that shows either an image icon or a text title
 * above a subtitle, chosen by setData from whether the tab's main image is empty. The navigator's
 * selection callbacks recolour the subtitle and swap its rounded background. setSubtitleScroll
 * grows or shrinks the subtitle height by a pixel delta, clamped between zero and the maximum
 * computed in init. setData must run before the display methods show anything, because they read
 * the stored tab data.
 */
package com.selledex.common.view.tablayout.internal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.selledex.common.R
import com.selledex.common.bean.HomeTab

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import unnamed.ImageLoadUtils
import unnamed.DensityUtils4

@SuppressLint("ViewConstructor")
class GMTabMultiItemView(context: Context?, val adapter7420: GMTabMultiAdapter7420) : CommonPagerTitleView(context) {

    private var tabData: HomeTab? = null

    private val selectedColor = "#00BEDD"
    private val titleColor = "#333333"
    private val deselectedColor = "#999999"

    private var maxSubtitleHeight: Int = 0
    private var minSubtitleHeight: Int = 0

    init {
        setContentView(R.layout.layout_multi_tab7420)
        findViewById<RelativeLayout>(R.id.multi_tab_item_rl_box).layoutParams.apply {
            // Each tab takes a fifth of the screen width; the context is cast to Activity, so this
            // view expects an Activity or null context.
            width = DensityUtils4.getScreenWidth(context as Activity?) / 5
            // Converted maximum subtitle height, which is the upper clamp for setSubtitleScroll
            // and the bound for both state checks.
            maxSubtitleHeight = DensityUtils4.dp2px(context, 17F) // 15号字体
            minSubtitleHeight = 0
            // Reassigning the params makes the box apply the changed width.
            findViewById<RelativeLayout>(R.id.multi_tab_item_rl_box).layoutParams = this
        }
    }

    private fun isSubtitleCollapsed(): Boolean {
        val layoutParams = findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).layoutParams
        // True for heights from min up to but excluding max, so a fully open subtitle does not
        // count as collapsed.
        return layoutParams.height in minSubtitleHeight until maxSubtitleHeight
    }


    private fun isSubtitleExpanded(): Boolean {
        val layoutParams = findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).layoutParams
        // True for any positive height up to and including max; a zero height counts as not
        // expanded.
        return layoutParams.height in 1..maxSubtitleHeight
    }



    fun showIconMode() {
        setTitleVisible(false)
        ImageLoadUtils.loadImage(context, tabData?.main_image, findViewById(R.id.multi_tab_item_iv_icon))
        // The extra animation image is made visible and loaded only when the tab icons carry a tr
        // value.
        if (tabData?.tab_icons?.tr != null) {
            findViewById<ImageView>(R.id.multi_tab_item_iv_anim).visibility = VISIBLE
            ImageLoadUtils.loadImage(context, tabData?.tab_icons?.tr, findViewById(R.id.multi_tab_item_iv_anim))
        }
        findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).text = tabData?.sub_tab_name
    }

    private fun showTitleMode() {
        setTitleVisible(true)
        findViewById<TextView>(R.id.multi_tab_item_tv_title).text = tabData?.tab_name
        findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).text = tabData?.sub_tab_name
    }

    /**
     * Icon and title are mutually exclusive: one is VISIBLE and the other GONE, so the hidden one
     * gives up its layout space.
     */
    private fun setTitleVisible(isVisible: Boolean) {
        findViewById<ImageView>(R.id.multi_tab_item_iv_icon).visibility = if (isVisible) {
            GONE
        } else {
            VISIBLE
        }
        findViewById<TextView>(R.id.multi_tab_item_tv_title).visibility = if (isVisible) {
            VISIBLE
        } else {
            GONE
        }
    }

    // 未选中
    override fun onDeselected(index: Int, totalCount: Int) {
        // Only the subtitle is restyled on selection changes; the title and icon keep their look.
        findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).apply {
            setTextColor(Color.parseColor(deselectedColor))
            background = null
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onSelected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).apply {
            setTextColor(resources.getColor(R.color.white))
            // The rounded background marks the selected subtitle, and onDeselected clears it back
            // to null.
            background = resources.getDrawable(R.drawable.bg_00bedd_corner_22)
        }
    }

    fun setData(data: HomeTab?) {
        this.tabData = data
        // TextUtils.isEmpty treats null data, a null image and an empty string alike, and all of
        // them choose title mode.
        if (TextUtils.isEmpty(data?.main_image)) {
            showTitleMode()
        } else {
            showIconMode()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Passes the same listener on to the title, subtitle and icon, so a tap on any of them
        // triggers the same click.
        super.setOnClickListener(l)
        findViewById<TextView>(R.id.multi_tab_item_tv_title).setOnClickListener(l)
        findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).setOnClickListener(l)
        findViewById<ImageView>(R.id.multi_tab_item_iv_icon).setOnClickListener(l)
    }

    // 响应滚动
    fun setSubtitleScroll(leavePercent: Int) {
        val layoutParams = findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).layoutParams
        // Heights outside 0..max, such as the negative wrap-content or match-parent constants, are
        // left untouched, so scrolling only acts once a concrete height is set.
        if (layoutParams.height in 0..maxSubtitleHeight) {
            // Example with max 51: height 40 plus delta 20 gives 60, which is clamped to 51;
            // height 10 plus delta -15 gives -5, which is clamped to 0.
            layoutParams.height = (layoutParams.height + leavePercent).let {
                when {
                    it > maxSubtitleHeight -> maxSubtitleHeight
                    it >= 0 -> it
                    else -> 0
                }
            }
            // Reassigning the params requests a relayout, so the new height shows.
            findViewById<TextView>(R.id.multi_tab_item_tv_subtitle).layoutParams = layoutParams
        }
    }
}
