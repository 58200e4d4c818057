package com.selledex.live.player.dialog.fragment

import com.selledex.live.bean.CouponBean

import unnamed.MultiTypeResolver

/**
 * The item view type is the gift's gift_type and must match a type registered in the coupon
 * adapter.
 */
class CouponTypeDelegate : MultiTypeResolver<CouponBean.GiftsBean>(){
    override fun getItemType(t: CouponBean.GiftsBean?): Int {
        return t!!.gift_type
    }
}
