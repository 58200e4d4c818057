package com.torlelia.zhensuo.module.order.bean;

import com.selledex.base.bean.CardBean;
import java.util.List;

/**
 * One cart group (a hospital or the invalid services) shown as a card of type 1.
 */
public class ShopCartTotalBean extends CardBean {
    public String title;
    public String url;
    public boolean is_hospital;
    public boolean is_valid;
    public boolean selected;
    public List<ShopCartItemBean> services;
    public String exposure;
    
    @Override
    public int getCardType() {
        return 1;
    }
    
    @Override
    public String getExposure() {
        return exposure;
    }
    
    @Override
    public String getUniqueId() {
        return null;
    }
}
