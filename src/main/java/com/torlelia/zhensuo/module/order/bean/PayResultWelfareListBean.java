package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

/**
 * Services offered after paying, with the button over them.
 */
public class PayResultWelfareListBean {
    public String title;
    public String button_title;
    public String gm_url;
    public List<CommoditiesBean> commodities;
    
    public static class CommoditiesBean {
        public String id;
        public String name;
        public String image;
        public String price;
        public String original_price;
        public String gm_url;
        public String service_name;
        public String commodity_name;
        public String commodity_count;
        public List<String> images;
    }
}
