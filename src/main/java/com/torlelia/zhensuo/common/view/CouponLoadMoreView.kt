/*
 * Has the load-more footer of a BaseQuickAdapter list use the coupon layout.
 */
package com.torlelia.zhensuo.common.view

import com.torlelia.zhensuo.R

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView

class CouponLoadMoreView : SimpleLoadMoreView() {
    override fun getLayoutId(): Int {
        return R.layout.layout_coupon_load_more
    }
}
