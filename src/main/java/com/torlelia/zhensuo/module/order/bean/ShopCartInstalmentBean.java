package com.torlelia.zhensuo.module.order.bean;

import com.selledex.base.bean.CardBean;

/**
 * Installment note row of the cart, a card of type 4.
 */
public class ShopCartInstalmentBean extends CardBean {
    @Override
    public int getCardType() {
        return 4;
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
