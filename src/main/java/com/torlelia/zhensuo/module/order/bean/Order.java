/*
 * A full order record used as a card. It bundles payment, doctor, hospital, reservation, refund,
 * cash-back, group-buy, insurance and installment data in public fields. Money values come in
 * mixed forms: some are strings, such as actual_pay and total_price, and some are ints, such as
 * the coupon deductions. It reports card type 0 and no unique id, and returns exposure as stored.
 * It also defines group-buy status codes, action name strings and one error code as constants.
 */
package com.torlelia.zhensuo.module.order.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.selledex.share.bean.ShareBean;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class Order extends CardBean {

    public String actual_pay;
    public String address;
    public String beauty_of_live_desc;
    public String city;
    public String coupon_name;
    public String doctor;
    public String doctor_portrait;
    public String doctor_title;
    public String doctor_user_id;
    public String expired_date_desc;
    /**
     * exposure is read through the GMDeserializer adapter into a string. getExposure returns it
     * unchanged, so the result may be null.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public boolean is_beauty_of_live;
    public String gm_url;
    public String hospital;
    public String hospital_id;
    public String hospital_payment;
    public String image;
    public String insuranceinfo_url;
    public String order_id;
    public String order_multiattribute;
    public String order_name;
    public int order_status_code;
    public String payment;
    public String total_price;
    public String user_name;

    public int comment_count;
    public String detail_description;
    public int discount;
    public String doctor_id;
    public String expired_date;
    public String limit_hint;
    public String message;
    public String payment_date;
    public String phone;
    public String phone_can_see_desc;
    public String phone_ext_desc;
    public String points;
    public String postscript;
    public int promotion_type;
    public List<String> refund_hint;
    public String service_id;
    public String service_snapshot;
    public String status_hint;
    public String verify_info;
    public String call_url;
    public String password;
    public String order_status_hint;
    public String order_action_button_txt;
    public int times;
    public boolean is_times_card;
    public int reservation_id;
    public int reservation_status;
    public boolean accept_reservation;
    public String reservation_action_button_txt;
    public boolean show_reserve;
    public boolean can_be_request_refund;
    public int doctor_coupon_deduction;
    public int platform_coupon_deduction;
    public String payment_str;
    public String action_button_top;
    public String action_button_bottom;
    public String activity_name;
    public String user_address;
    public String user_phone;
    public String short_description;
    public boolean accept_private_msg;
    public boolean accept_call;
    public boolean show_cash_back_button;
    public boolean share_get_cashback;
    public String cash_back_action_button_txt;
    public boolean has_service_comment;
    public int cashback_fee_available;
    public String show_v;
    public boolean show_location;
    public boolean show_pwd_button;
    public boolean order_validated;
    public int payment_type;
    public String status;
    public float hospital_lng;
    public float hospital_lat;
    public boolean is_groupbuy;
    public String selledex_price;
    /**
     * OrderDiary, OrderInsuranceInfo, OrderInstallmentInfo, HospitalInfo and GroupBuyTeamInfoBean
     * are not imported, so each resolves within this order.bean package. HospitalInfo is therefore
     * not the inner class of the same name in SearchHorServiceBean.
     */
    public OrderDiary diary;
    public int status_code;
    public String refund_order_id;
    public int cash_back_status;
    public OrderInsuranceInfo insurance;
    public OrderInstallmentInfo installment;
    public boolean is_seckill;
    public boolean is_can_be_sold;
    public ShareBean share_data;
    public HospitalInfo hospital_info;
    /**
     * error holds an int code and stays 0 if nothing sets it.
     */
    public int error;
    public boolean is_hospital_officer;
    public GroupBuyTeamInfoBean groupbuy_team_info;

    /**
     * Group-buy state codes start at 2; this class defines no code for 0 or 1.
     */
    public static final int GROUPING_BUY = 2;         //拼团中
    public static final int GROUP_BUY_SUCCESS = 3;    //拼团成功
    public static final int GROUP_BUY_FAILED = 4;     //拼团失败

    /**
     * Action names as string constants. Each value is the lower-case form of its constant's name:
     * ACTION_REFUND is "action_refund".
     */
    public static final String ACTION_CASHBACK = "action_cashback";
    public static final String ACTION_ARBIT = "action_arbit";
    public static final String ACTION_REFUND = "action_refund";
    public static final String ACTION_CANCEL_REFUND = "action_cancel_refund";
    public static final String ACTION_RESERVATION_INFO = "action_reservation_info";
    public static final String ACTION_RESERVATION_DETAIL = "action_reservation_detail";

    /**
     * A fixed int error code, 44001, kept next to the error field.
     */
    public static final int ERR_SECKILL_END = 44001;

    /**
     * Card type is 0 for every order, whatever its status or fields.
     */
    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    /**
     * No unique id: returns null for every order, even though order_id is present.
     */
    @Override
    public String getUniqueId() {
        return null;
    }
}
