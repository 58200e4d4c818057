package com.torlelia.zhensuo.module.order.bean;

import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import java.util.List;

/**
 * The cart: groups by hospital (cart), item count, whether installment is offered, and services of interest.
 */
public class ShopCartBean {
    public int count;
    public List<ShopCartTotalBean> cart;
    public boolean is_installment;
    public List<WelfareItem> interesting;
}
