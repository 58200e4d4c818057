package com.torlelia.zhensuo.common.bean;

/**
 * The service (SPU) linked to a diary's pictures, shown under the picture viewer: its id, name,
 * header image, prices, detail page and the consultation page (message_url).
 */
public class DiaryImageListBean {
    public SpuInfo spu_info;

    public static class SpuInfo {
        public String id;
        public String name;
        public String image_header;
        public double original_price;
        public double selledex_price;
        public String gm_url;
        public String message_url;
    }
}
