/*
 * A title bar for the beauty card detail page that fades in its tab area as the content scrolls
 * and forwards back, share and tab taps to callbacks. setContextBoxScrollY sets the alpha of the
 * tab box and the status bar strip. That alpha also gates the listener from setTabSelectFun: a tap
 * while the bar is mostly transparent is reverted to the first tab. Callbacks are attached with
 * the set*Fun methods after construction.
 */
package com.torlelia.zhensuo.module.welfare.ui.view.beautycard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.torlelia.zhensuo.R

import kotlin.jvm.JvmOverloads

import unnamed.ClickGuard
import unnamed.StatusBarUtil

class BeautyCardDetailTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // The views, looked up in the inflated layout.
    private val beauty_card_title_ctl_tab: CommonTabLayout get() = findViewById<CommonTabLayout>(R.id.beauty_card_title_ctl_tab)!!
    private val beauty_card_title_iv_back: View get() = findViewById<View>(R.id.beauty_card_title_iv_back)!!
    private val beauty_card_title_iv_share: View get() = findViewById<View>(R.id.beauty_card_title_iv_share)!!
    private val beauty_card_title_rv_tab_box: View get() = findViewById<View>(R.id.beauty_card_title_rv_tab_box)!!
    private val beauty_card_title_status_bar: View get() = findViewById<View>(R.id.beauty_card_title_status_bar)!!

    init {
        View.inflate(context, R.layout.view_beauty_card_detail_title_bar, this)
        // This runs in init after inflation and sizes the strip to the device status bar height.
        beauty_card_title_status_bar.layoutParams.height = StatusBarUtil.getStatusBarHeight(context)
    }

    fun setContextBoxScrollY(ScrollY: Int) {
        // The ratio is the scroll offset over this bar's own height. With height 200, ScrollY 50
        // gives 0.25 and ScrollY 200 gives 1.
        var scrollRatio = ScrollY.toFloat() / height

        // Once the content has scrolled past one bar height and the box is already fully opaque,
        // further scrolling skips the alpha writes.
        if (scrollRatio > 1 && beauty_card_title_rv_tab_box.alpha >= 1) {
            return
        }

        beauty_card_title_rv_tab_box.alpha = scrollRatio
        beauty_card_title_status_bar.alpha = scrollRatio
    }

    private fun onBackClick(back: () -> Unit, v: View) {
        // The back callback runs only when ClickGuard.isFastClick() returns false, while share has
        // no such check.
        if (!ClickGuard.isFastClick()) {
            back()
        }
    }
    private fun onShareClick(share: () -> Unit, v: View?) {
        share()
    }
    fun setBackFun(back: () -> Unit) {
        beauty_card_title_iv_back.setOnClickListener { v ->  onBackClick(back, v) }
    }
    fun setShareFun(share: () -> Unit) {
        beauty_card_title_iv_share.setOnClickListener { v -> onShareClick(share, v) }
    }
    fun setTabData(tabDataList: java.util.ArrayList<CustomTabEntity>) {
        beauty_card_title_ctl_tab.setTabData(tabDataList)
    }
    fun setTabSelect(index: Int) {
        beauty_card_title_ctl_tab.currentTab = index
    }

    fun setTabSelectFun(select: (position: Int) -> Unit) {
        beauty_card_title_ctl_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A tap counts only when the tab box alpha is at least 0.5, that is, after
                // scrolling half a bar height. For example, height 200 and ScrollY 80 give 0.4, so
                // the tab resets to index 0 and select is not called.
                if (beauty_card_title_rv_tab_box.alpha >= 0.5) {
                    select(position)
                } else {
                    beauty_card_title_ctl_tab.currentTab = 0
                }
            }

            override fun onTabReselect(position: Int) {}
        })
    }
}
