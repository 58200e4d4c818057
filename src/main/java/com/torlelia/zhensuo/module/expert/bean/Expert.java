/*
 * Holds one expert's profile as public fields: identity, hospital and department, location,
 * counts, and flags for recommendation, following and private messages. It has no logic besides
 * toString, so callers read and write the fields directly. Some counts (answered_count, votes_num)
 * are Strings while rate and share_amount are ints, so callers must treat the two groups
 * differently. It implements Serializable so it can be passed whole, for example in a Bundle.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.io.Serializable;

public class Expert implements Serializable {

    /**
     * A fixed serialVersionUID lets data serialized earlier still deserialize after compatible
     * field changes, as long as this value stays the same.
     */
    private static final long serialVersionUID = 6909275475814343640L;
    /**
     * 距离
     */
    public int dist;
    /**
     * 是否推荐
     */
    public boolean is_recommend_doctor;
    /**
     * 擅长
     */
    public String good_at;
    /**
     * 咨询量
     */
    public String answered_count;
    public String phone_hint;
    public String phone;
    /**
     * 推荐指数
     */
    public int rate;
    /**
     * 地址
     */
    public String address;
    /**
     * 纬度
     */
    public float lat;
    /**
     * 头像
     */
    public String portrait;
    /**
     * 经度
     */
    public float lng;
    /**
     * 名字
     */
    public String name;
    /**
     * 标题
     */
    public String title;
    /**
     * 专家id
     */
    public String did;
    /**
     * 医院id
     */
    public String hospital_id;
    /**
     * 医院
     */
    public String hospital;
    /**
     * 科室
     */
    public String department;
    /**
     * 点赞人数
     */
    public String votes_num;
    /**
     * 是否关注
     */
    public boolean is_favored;
    /**
     * 是否接受私信
     */
    public boolean accept_private_msg;
    public String introduction;
    public String id;
    /**
     * 分享人数
     */
    public int share_amount;

    /**
     * Builds a one-line debug string under the label DoctorInfoBean; it lists a subset of the
     * fields, and is_recommend_doctor, accept_private_msg, id and share_amount do not appear in
     * it.
     */
    @Override
    public String toString() {
        return "DoctorInfoBean [dist=" + dist +", is_favored="+is_favored + ", good_at=" + good_at + ", answered_count=" + answered_count + ", phone_hint=" + phone_hint + ", phone=" + phone + ", rate=" + rate + ", address=" + address + ", lat=" + lat + ", portrait=" + portrait + ", lng=" + lng + ", name=" + name + ", title=" + title + ", did=" + did + ", hospital_id=" + hospital_id + ", hospital=" + hospital + ", department="
                + department + ", votes_num=" + votes_num + ", introduction=" + introduction + "]";
    }
}
