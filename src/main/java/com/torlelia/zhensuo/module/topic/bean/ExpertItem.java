/*
 * Card entry for an expert or institution in a list, holding profile fields, badges, services,
 * cases, tags, rating data and an exposure string. As a CardBean it reports card type 3 and no
 * unique id, and returns the exposure text with null mapped to empty. parseExposure turns that
 * text into an Exposure object on demand.
 */
package com.torlelia.zhensuo.module.topic.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.torlelia.zhensuo.module.expert.bean.ExpertDisplayTag;

import java.util.List;

import unnamed.JsonUtils;

public class ExpertItem extends CardBean {

    /**
     portrait 头像
     doctor_id 医生id
     name 名字
     title 医生职位
     hospital 医生所属医院
     is_recommend 是否推荐
     accept_private_msg  是否开通私信
     accept_call  是否开通电话
     last_active_time 最后活跃时间
     items  Array<string>  擅长项目
     */

    private static final long serialVersionUID = -3481861806501710250L;
    public String portrait;
    public String id;
    public String doctor_id;
    public String name;
    public String title;
    public String hospital;
    public String hospital_id;
    public String hospital_type;
    public boolean is_recommend;
    public boolean accept_private_msg;
    public boolean accept_call;
    public List<String> badges;   // 专家勋章
    public String last_active_time;     // 最后活跃时间
    public int service_num; // 可接单数
    public int subscribe_num; // 关注数
    public List<ExpertListServices> services;
    public List<CommonTag> cases;
    public List<String> items ;  //  Array<string>  擅长项目
    public String show_v ;//个人认证名称 或者 机构认证名称
    public boolean has_v_certification ;//是否有v认证
    public List<ExpertDisplayTag> display_tags;
    public float star;//用户评分
    public boolean show_rating;//是否显示评分
    public int case_count;//案例数目
    public String ad_str;
    /**
     * Gson reads this field through GMDeserializer rather than its default handling.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public boolean is_hospital;
    public String distance;

    public int share_amount;//分享次数
    public int is_special_appearance; // 是否特约出诊
    public float rate; // 用户评分

    /**
     * No unique id is given for this card.
     */
    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public int getCardType() {
        return 3;
    }

    /**
     * Null and empty both become "", so callers never receive null.
     */
    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    /**
     * Returns null for null or empty text, otherwise the Exposure parsed by JsonUtils.
     */
    public Exposure parseExposure() {
        if(exposure != null && !TextUtils.isEmpty(exposure)){
            return JsonUtils.fromJson(exposure, Exposure.class);
        }else{
            return null;
        }
    }

    /**
     * Prints a subset of fields under the label ExpertFilteredListItem; id, services, ratings and
     * others are left out.
     */
    @Override
    public String toString() {
        return "ExpertFilteredListItem{" +
                "portrait='" + portrait + '\'' +
                ", doctor_id='" + doctor_id + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", hospital='" + hospital + '\'' +
                ", is_recommend=" + is_recommend +
                ", accept_private_msg=" + accept_private_msg +
                ", accept_call=" + accept_call +
                ", last_active_time='" + last_active_time + '\'' +
                ", items=" + items +
                ", exposure=" + exposure +
                '}';
    }
}
