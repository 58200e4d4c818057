package com.torlelia.zhensuo.module.home.bean;

/**
 * The service a diary was written about, shown under the diary card.
 */
public class HomeDiaryServiceBean {
    public String id;
    public String tag;
    public String price;
    public String city_name;
    public String gm_url;
}
