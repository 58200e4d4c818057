package com.selledex.live.bean;

import java.util.List;

/**
 * A page of a room's coupons (gifts), with the offset of the next page.
 */
public class CouponBean {
    public int offset;
    public List<GiftsBean> gifts;

    public static class GiftsBean {
        public int gift_id;
        public int gift_type;
        public String gift_name;
        public String desc;
        public String threshold_desc;
        public String expense;
        public String valid_period;
        public String valid_time;
        public String discount_desc;
        public String doctor_coupon_use_desc;
        public boolean has_gift_left;
        public boolean has_added;
        public boolean is_marked;
        public boolean selected;
        public boolean selectedMore;
        public List<CouponsInfoBean> coupons_info;

        public static class CouponsInfoBean {
            public String desc;
            public String valid_time;
        }
    }
}
