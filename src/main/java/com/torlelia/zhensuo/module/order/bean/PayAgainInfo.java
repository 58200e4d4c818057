package com.torlelia.zhensuo.module.order.bean;

import com.torlelia.zhensuo.common.bean.PayAgainSkuInfos;
import java.util.List;

/**
 * Answer to buying a settlement again: 1 goes to the cart, 2 asks first.
 */
public class PayAgainInfo {
    public int buy_result;
    public String message;
    public List<String> buy_sku_ids;
    public List<PayAgainSkuInfos> sku_infos;
}
