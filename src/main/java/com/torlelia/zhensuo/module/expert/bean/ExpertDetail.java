/*
 * Full profile of one expert as the server sends it: location, contact, counts, services, demo
 * images, latest share, categories and vouchers. It moves between activities as the Serializable
 * extra "info", so every object held in its fields and lists must serialize as well. toString
 * covers the fields up to doctor_large_photo and leaves out accept_call, categories and voucher.
 */
package com.torlelia.zhensuo.module.expert.bean;

import com.torlelia.zhensuo.module.topic.bean.TopicShare;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.io.Serializable;
import java.util.List;

public class ExpertDetail implements Serializable {

    private static final long serialVersionUID = 8698420715879513434L;

    public int dist;

    public float lng;

    public float lat;

    public String address;

    public int rate;

    public boolean is_favored;

    public boolean is_recommend;

    public boolean accept_private_msg;

    public String phone;

    public String phone_hint;

    public List<ExpertServicePrices> services;

    /**
     * Read by the demo pages; ExpertDemosPicDetailActivity indexes this list by the chosen
     * position and shows each entry's description, so it must be non-null there.
     */
    public List<ExpertDemoImagesBean> images;

    public String portrait;

    public TopicShare latest_share;

    public String title;

    public String introduction;

    public String hospital;

    public String department;

    public int reply_amount;

    public int share_amount;

    public int favor_amount;

    public String name;

    /**
     * Expert id that ExpertDemosActivity sends with each demo image request.
     */
    public String did;

    public String hospital_id;

    public String doctor_large_photo;

    public boolean accept_call;

    public List<ExpertCategory> categories;

    public List<WelfareItem>voucher;

    @Override
    public String toString() {
        return "ExpertDetail [dist=" + dist + ", lng=" + lng
                + ", lat=" + lat + ", address=" + address
                + ", rate=" + rate + ", is_favored=" + is_favored
                + ", is_recommend=" + is_recommend
                + ", accept_private_msg=" + accept_private_msg
                + ", phone=" + phone + ", phone_hint=" + phone_hint
                + ", services=" + services + ", images=" + images
                + ", portrait=" + portrait + ", latest_share="
                + latest_share + ", title=" + title
                + ", introduction=" + introduction + ", hospital="
                + hospital + ", department=" + department
                + ", reply_amount=" + reply_amount
                + ", share_amount=" + share_amount
                + ", favor_amount=" + favor_amount + ", name=" + name
                + ", did=" + did + ", hospital_id=" + hospital_id
                + ", doctor_large_photo=" + doctor_large_photo + "]";
    }
}
