/*
 * Describes one recommended-doctor card parsed from JSON and identified to the card framework
 * through its CardBean overrides. Its unique id comes from doctor_user_id, its card type is fixed
 * and it reports no exposure value.
 */
package com.torlelia.zhensuo.module.zone.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.selledex.base.bean.CardBean;

import java.util.List;

/**
 * 类AiZoneDoctorRankBean
 * 首页推荐专家Adapter（type = 23）
 */
public class AiZoneDoctorRankBean extends CardBean {


    /**
     * doctor_user_id : 6244
     * subscribe_num : 1
     * service : {"id":602,"price":0,"name":"免费预览"}
     * title : 主治医师
     * good_at : 瘦肚子
     * diary_num : 21
     * accept_private_msg : false
     * project_tag : 瘦肚子|美丝带
     */

    public int doctor_user_id;

    public ServiceBean service;
    public String title;
    public String good_at;
    public String hospital;
    public String doctor_url;
    public int diary_num;
    public boolean accept_private_msg;
    public String project_tag;
    public int subscribe_num;
    public String name;
    public String id;
    public String portrait;
    public String distance;
    public String doctor_type;
    public double rate;

    /**
     * The JSON key is the Java keyword case, so the field is named caseX and bound back to that
     * key with an explicit fastjson name.
     */
    @JSONField(name = "case")
    public List<CaseBean> caseX;

    @Override
    public String getUniqueId() {
        // Appending an empty string turns the int into text, e.g. 6244 becomes "6244"; a response
        // without doctor_user_id leaves it at 0 and gives "0".
        return doctor_user_id+"";
    }

    @Override
    public int getCardType() {
        return 23;
    }

    @Override
    public String getExposure() {
        // Always null, so any exposure handling that reads this card gets no value.
        return null;
    }

    public static class ServiceBean {
        /**
         * id : 602
         * price : 0
         * name : 免费预览
         */

        public String id;
        public int price;
        public String name;
    }

    public static class CaseBean {
        /**
         * tag_id : 13
         * name : 瘦肚子
         */

        public int tag_id;
        public String name;
    }
}
