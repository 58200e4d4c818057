/*
 * Makes each coupon row's view type its gift_type, so the coupon adapter inflates the layout
 * registered for that type.
 */
package com.selledex.live.player.dialog.fragment

import com.selledex.live.bean.CouponBean

import com.chad.library.adapter.base.util.MultiTypeDelegate

class CouponTypeDelegate : MultiTypeDelegate<CouponBean.GiftsBean>(){
    override fun getItemType(t: CouponBean.GiftsBean?): Int {
        return t!!.gift_type
    }
}
