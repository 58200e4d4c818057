package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.share.bean.ShareBean;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.module.topic.bean.OrderCommentTag;
import java.util.List;

/**
 * A service's detail page: the service, its price and skus, hospital, doctor, comments, cases, coupons and share data.
 */
public class WelfareDetail {
    public int service_id;
    public String service_name;
    public String service_status;
    public String image_header;
    public String image_detail;
    public String notice_pic;
    public String city;
    public String detail_description;
    public String special_remind;
    public int payment_type;
    public int action_type;
    public int points;
    public String total_price;
    public String total_price_use_points;
    public String prepay_price;
    public boolean need_address;
    public boolean is_can_be_sold;
    public boolean is_online;
    public boolean can_sell;
    public boolean is_multiattribute;
    public boolean is_favored;
    public boolean order_is_used;
    public boolean is_flagship_store;
    public int share_amount;
    public String share_image;
    public ShareBean share_data;
    public String phone;
    public String phone_400_desc;
    public String doctor_user_id;
    public boolean accept_call;
    public boolean accept_private_msg;
    public String hongbao_icon_url;
    public String hongbao_gift_url;
    public String groupbuy_note_url;
    public WelfarePrice price;
    public ServiceHeader service;
    public Doctor doctor;
    public SellTimeLimit sell_time_limit;
    public List<WelfareServiceFlow> service_flow;
    public List<RankItemBean> ranklist;
    public List<MultiattributeOptionsBean> multiattributes;
    public List<WelfareDetailTab> tabs;
    public List<ConsultationBean> quick_consultation;
    public ConsultationBean big_quick_consultation;
    public List<WelfareDetailNewGroupBuySuccessTopBean> groupbuy_suc_top;
    public List<WelfareServiceCitySku> city_sku_list;
    public WelfareServiceCitySku nearby_hospital;
    public ServiceFeatures service_features;
    public ServiceComment service_comment;
    public ServiceCase service_case;
    public ServiceHospital service_hospital;
    
    /**
     * A flagship store sells the service in several branches, so the page offers the nearest one.
     */
    public boolean isFlagShop() {
        return is_flagship_store;
    }
    
    
    public static class Doctor {
        public String id;
        public String name;
        public String title;
        public String portrait;
        public String hospital;
        public float rate;
        public boolean is_recommend_doctor;
    }
    
    public static class SellTimeLimit {
        public String content;
    }
    
    public static class ServiceFeatures {
        public List<WelfareFeatures> features;
        public List<WelfareFeatures> coupons;
        public WelfareFeatures installment;
        public Coupons pre_coupons;
        public Coupons final_coupons;
    }
    
    public static class Coupons {
        public String coupon_url;
        public String more_detail;
        public List<CouponInfoBean> info;
    }
    
    public static class ServiceComment {
        public int count;
        public String comment_rate;
        public List<OrderCommentTag> tags;
        public List<Comment> comment;
    }
    
    public static class Comment {
        public UserInfo user_info;
        public float rating;
        public String create_time;
        public String content;
        public String service_name;
    }
    
    public static class UserInfo {
        public String user_portrait;
        public String last_name;
    }
    
    public static class ServiceCase {
        public int count;
        public List<DiaryCardBean> case_diaries;
        public List<UserCase> diaries;
    }
    
    public static class ServiceHospital {
        public String hospital_id;
        public String hospital_name;
        public String hospital_title;
        public String hospital_portrait;
        public String hospital_address;
        public float hospital_score;
        public String doctor_id;
        public String doctor_name;
        public String doctor_title;
        public String portrait;
        public String good_at;
        public float score;
        public String comment_num;
        public String diary_topic_count;
        public String service_count;
        public String latitude;
        public String longitude;
        public String sub_hos_url;
        public boolean has_v_certification;
        public boolean is_hospital_officer;
        public List<ServiceList> services;
    }
}
