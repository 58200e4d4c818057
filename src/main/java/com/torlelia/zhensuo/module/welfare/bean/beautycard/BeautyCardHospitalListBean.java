/*
 * Holds one page of partner hospitals for a beauty card: the offset, a total count and the
 * hospital entries. Each HospitalBean is a CardBean, so it fills the card contract with a null id,
 * card type 0, and an exposure string that is never null.
 */
package com.torlelia.zhensuo.module.welfare.bean.beautycard;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.torlelia.zhensuo.common.bean.IData;

import java.util.List;

/**
 * 美容卡的合作医院列表
 */
public class BeautyCardHospitalListBean implements IData {

    public int offset;
    public int hospital_total_num;
    public List<HospitalBean> service_hospital_list;

    public static class HospitalBean extends CardBean {
        public String hospital_id;
        //医院名
        public String hospital_name;
        //医院头像url
        public String hospital_portrait;
        //医院地址
        public String hospital_address;
        //医院是否是v医院
        public boolean has_v_certification;
        //美容卡关联医院的详情页h5
        public String gm_url;
        //医院的相关案例
        public List<Cases> cases;
        //医院的擅长
        public String good_at;
        /**
         * Distance arrives as text, so it must be parsed before any comparison or sorting.
         */
        public String distance;
        //医院被用户收藏的次数
        public int subscribe_num;
        //美容卡关联医院的分享次数
        public int share_amount;
        public double latitude;
        public double longitude;
        //匀加的关联医院曝光
        @JsonAdapter(GMDeserializer.class)
        public String exposure;

        @Override
        public String getUniqueId() {
            return null;
        }

        @Override
        public int getCardType() {
            return 0;
        }

        public float star;

        public static class Cases {
            public String name;
            public int tag_id;
        }

        @Override
        public String getExposure() {
            // Null and empty both collapse to "", so callers can use the result without a null
            // check.
            if(TextUtils.isEmpty(exposure)){
                return "";
            }
            return exposure;
        }
    }

}
