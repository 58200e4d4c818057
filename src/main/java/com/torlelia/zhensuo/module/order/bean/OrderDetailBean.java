/*
 * Order detail response. It holds payment and order state, totals, timing strings, and links for
 * appointment, cancel, pay, snapshot and refund. Nested holders cover service lines, the
 * verification code, refund progress and used beauty-card details.
 */
package com.torlelia.zhensuo.module.order.bean;

import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class OrderDetailBean {
    public int payment_status;
    public String payment_id;
    public int order_status;
    public String payment_total_fee;
    public String payment_total_price;

    /**
     * The coupon deduction arrives as a float, with its display text held separately in the desc
     * field below.
     */
    public float bc_coupon_deduction_price;

    public String bc_coupon_deduction_price_desc;

    /**
     * countdown is an int, while create_time and expire_time are strings.
     */
    public int countdown;
    public String create_time;
    public String expire_time;
    public String sku_id;
    public String phone;
    public String order_id;
    public String user_key;
    public String gm_appoint_url;
    public String social_marketing_url;
    public String gm_cancel_url;
    public String gm_pay_url;
    public List<ServicesBean> services;
    public VertifiDetail vertifi_detail;
    public RefundInfo refund_info;
    public String gm_service_hospital_url;
    public String gm_beautycard_detail_url;
    public String gm_snapshot_url;
    public String xcx_snapshot_url;
    public String gm_refund_url;
    public int has_social_marketing;
    public UsedBeautycardDetail used_beautycard_detail;

    /**
     * One service line. exposure is read through the GMDeserializer adapter into a string. number
     * is a string here, unlike the int number in CommodityService.
     */
    public static class ServicesBean {
        public String gm_to_spu_url;
        public String image;
        public String spu_id;
        public String title;
        public int order_price;
        public String number;
        public String sku_id;
        @JsonAdapter(GMDeserializer.class)
        public String exposure;
    }

    public static class VertifiDetail {
        public String vertifi_code;
        public String vertifi_count;
    }


    public static class RefundProgress {
        public String title;
        public String refund_text;
        public String refund_time_text;
        public String refund_desc;
        public String used_time;
        public String hospital_name;
    }

    /**
     * Refund summary whose refund_details list holds RefundProgress entries in the order received.
     */
    public static class RefundInfo {
        public String refund_type;
        public String refund_fee_text;
        public String refund_process_time;
        public List<RefundProgress> refund_details;
    }

    public static class UsedBeautycardDetail {
        public String title;
        public String used_time;
        public String hospital_name;
    }
}
