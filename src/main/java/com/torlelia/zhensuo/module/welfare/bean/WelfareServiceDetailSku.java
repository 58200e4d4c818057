package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * Skus of a service, one entry a city.
 */
public class WelfareServiceDetailSku {
    public List<CitySku> city_sku_list;
    
    public static class CitySku {
        public String city_name;
        public List<MultiattributeOptionsBean> groupbuy_sku_list;
        public List<MultiattributeOptionsBean> normal_sku_list;
    }
}
