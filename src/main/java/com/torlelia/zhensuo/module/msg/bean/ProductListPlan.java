/*
 * Card bean for a plan shown as a product list entry, with name, image, action buttons, plan
 * source and id, a link and exposure data; it reports card type 0 and no unique id.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

public class ProductListPlan extends CardBean {
    public String name;
    public String project_image;
    public List<ProgramAction> plan_btn_list;
    public int plan_source;
    public String plan_id;
    public String gm_url;
    public String exposure;

    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return exposure;
    }
}
