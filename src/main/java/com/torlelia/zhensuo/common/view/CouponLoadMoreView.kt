package com.torlelia.zhensuo.common.view

import com.torlelia.zhensuo.R

import unnamed.op

/**
 * Only supplies the layout for this load-more view.
 */
class CouponLoadMoreView : op() {
    override fun getLayoutId(): Int {
        return R.layout.layout_coupon_load_more
    }
}
