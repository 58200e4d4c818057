/*
 * Models a card with a title, special id, user coupon info and a list of services, and exposes its
 * raw exposure string, a fixed card type 0 and a null unique id.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

/**
 * Description :发现小惊喜
 */
public class WelfareHomeFindGoods extends CardBean{

    public String title;
    public String special_id;
    public UserInfo user_info;
    public List<FindGoodsService> services;
    public String exposure;
    public String gm_url;

    /**
     * Inner, not static, so an instance needs an enclosing WelfareHomeFindGoods.
     */
    public class UserInfo {

        public boolean is_new_user;
        public boolean is_new_coupons;
        public String coupons_url;
        public String icon_image;
    }

    /**
     * 获取卡片类型
     *
     * @return int
     */
    @Override
    public int getCardType() {
        return 0;
    }

    /**
     * 获取列表项每一项区分的标识
     *
     * @return String
     */
    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return exposure;
    }
}
