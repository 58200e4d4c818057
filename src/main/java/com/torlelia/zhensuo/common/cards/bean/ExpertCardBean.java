/*
 * Holds a card for an expert that may be either a doctor or a hospital, with services, tags,
 * badges and rating data, and reports a fixed card type of 23. The is_hospital flag decides which
 * id serves as the card's identity. Exposure is offered both as a never-null string and, through
 * parseExposure, as a parsed Exposure object or null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.torlelia.zhensuo.module.expert.bean.ExpertDisplayTag;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.ExpertListServices;

import java.util.List;

import unnamed.JsonUtils;

public class ExpertCardBean extends CardBean {

    public String portrait;
    public String name;
    public boolean accept_call;
    public String id;
    public String title;
    public int is_special_appearance;
    public String exposure;
    public List<CommonTag> cases;
    public int share_amount;
    public int subscribe_num;
    public boolean accept_private_msg;
    public List<String> items;
    public List<ExpertDisplayTag> display_tags;
    public List<String> badges;
    public String distance;
    public String ad_str;
    public boolean has_v_certification;
    public String doctor_id;
    public String hospital_id;
    public boolean is_hospital;
    public String last_active_time;
    public boolean is_recommend;
    public List<ExpertListServices> services;
    public String hospital_type;
    public String show_v;
    public String hospital;
    public float rate;
    public int service_num;

    @Override
    public int getCardType() {
        return 23;
    }

    @Override
    public String getUniqueId() {
        // Uses hospital_id when is_hospital is true and doctor_id otherwise, and the separate id
        // field plays no part. For example, is_hospital false with doctor_id "d1" gives "d1".
        return is_hospital ? hospital_id : doctor_id;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(this.exposure) ? "" : this.exposure;
    }

    public Exposure parseExposure() {
        if (exposure == null || TextUtils.isEmpty(exposure)) {
            return null;
        } else {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        }
    }
}
