package com.torlelia.zhensuo.module.order.bean;

import com.selledex.base.bean.CardBean;

/**
 * Title row above the cart's recommended services, a card of type 3.
 */
public class ShopCartRecommendTitleBean extends CardBean {
    @Override
    public int getCardType() {
        return 3;
    }
    
    @Override
    public String getExposure() {
        return null;
    }
    
    @Override
    public String getUniqueId() {
        return null;
    }
}
