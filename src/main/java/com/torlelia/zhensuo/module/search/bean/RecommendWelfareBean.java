/*
 * Card model for a recommended welfare item in search results, reported to card lists as type 25.
 * It carries display fields such as hospital, doctor, several price variants and selling tags. It
 * also holds a raw exposure string that can be read back as text or parsed into an Exposure
 * object.
 */
package com.torlelia.zhensuo.module.search.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.torlelia.zhensuo.module.msg.bean.Replay;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;

import java.util.List;

import unnamed.JsonUtils;

public class RecommendWelfareBean extends CardBean {
    public String service_id;

    public String city;
    public String distance;
    public String hospital_name;
    public String doctor_name;
    public String doctor;
    public int doctor_type;
    public Replay diary_remark;
    public int sell_amount;
    public String tag;
    public String label;
    public List<DetailsRecommendWelfareBean.OperateTagBean> operate_tag;
    public String sell_or_diary_num_desc;
    public String sell_or_diary_num_desc_new;
    public String short_description; // 简短描述
    public String image_url;
    public String double_eleven_image;
    public String service_item_id;
    public String service_item_name;
    public String service_item_name_highlight;
    public int cases_num;
    public boolean is_operation;

    public boolean is_support_insurance;         //是否支持医保
    public String price;                    // 价格
    public String selledex_price; // 爱美价（）
    public String groupbuy_price; // 拼团价（）
    public String multibuy_price; // 多人购（）
    public String seckill_price;           // 秒杀价（）
    public String default_price;        //默认价格（）
    public boolean is_groupbuy;             //参与拼团
    public boolean is_seckill;              //参与秒杀

    public int discount_price_new;          //返美豆
    public boolean can_discount_new;        //是否可以返美豆
    public String transaction_type;         //交易方式
    public int show_price_key;              //显示价格字段


    public int medal;   //1-金牌医生（医生）  2- 金牌机构（机构）

    /**
     * Example: medal 1 gives "金牌医生", 2 gives "金牌机构", and 0 or any other value gives an empty
     * string. Callers can test for empty to hide the badge.
     */
    public String getMedalStr() {
        switch (medal) {
            case 1:
                return "金牌医生";
            case 2:
                return "金牌机构";
            default:
                return "";
        }
    }

    /**
     * The annotation makes GMDeserializer, not Gson's default adapter, turn the JSON value into
     * this String.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure; //埋点
    @Override
    public String getExposure() {
        // Never returns null, because a null or empty value becomes "".
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    public String gm_url;

    @Override
    public int getCardType() {
        return 25;
    }

    @Override
    public String getUniqueId() {
        // This card supplies no unique id.
        return null;
    }

    /**
     * Returns null for a null or empty exposure, otherwise the Exposure that JsonUtils.fromJson
     * builds from the string. It parses again on every call, so callers that need the object
     * repeatedly should keep the result.
     */
    public Exposure parseExposure(){
        if(exposure != null && !TextUtils.isEmpty(exposure))
            return  JsonUtils.fromJson(exposure, Exposure.class);
        else return null;
    }
}
