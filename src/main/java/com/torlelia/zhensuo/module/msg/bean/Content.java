/*
 * Plain data holder for message content such as text, title, image, phone, gift ids and prices,
 * plus a list of per-SKU entries; it has no behavior of its own.
 */
package com.torlelia.zhensuo.module.msg.bean;

import java.util.List;

public class Content {

    public String text;
    public String title;
    public String city;
    public String phone;
    public String nickname;
    public String image;
    public String selledex_price;
    public String user_phone;
    public boolean is_multiattribute;
    public String extra;
    public String consultation_record_id;
    public String url;
    public int is_auth;
    public String hos_gift;
    public String msg_gift;
    public String video_preview_url;
    public String phoneauth_gift_id;
    /**
     * May be null when the content carries no SKU entries; each entry pairs a price with a times
     * count.
     */
    public List<BcSkuInfo> bc_sku_infos;

    /**
     * Per-SKU entry whose price is an int, unlike the String selledex_price of Content.
     */
    public static class BcSkuInfo
    {
        public int selledex_price;
        public int times;
    }

}
