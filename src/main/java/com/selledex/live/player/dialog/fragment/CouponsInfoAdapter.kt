/*
 * Binds each entry of a platform coupon's coupons_info list, setting its description and valid
 * time into the given layout. The coupon list creates a new instance every time it binds a type 1
 * row.
 */
package com.selledex.live.player.dialog.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.live.R
import com.selledex.live.bean.CouponBean

class CouponsInfoAdapter(layoutResId: Int, data: MutableList<CouponBean.GiftsBean.CouponsInfoBean>?) :
    BaseQuickAdapter<CouponBean.GiftsBean.CouponsInfoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, bean: CouponBean.GiftsBean.CouponsInfoBean) {
        helper.setText(R.id.tv_description, bean.desc)
        helper.setText(R.id.tv_time, bean.valid_time)
    }
}
