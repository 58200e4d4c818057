/*
 * Card bean for one program in the program list, holding display fields such as name, attributes,
 * image, price range and sales, plus the plan id and source used by callback requests and the
 * action buttons shown for it. It reports card type 0 and no unique id.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;

import java.util.List;

public class Program extends CardBean implements IData {
    public String name;
    public List<String> base_attrs;
    public String project_image;
    public String min_price;
    public String max_price;
    public String operation_type;
    public String positive_rate;
    public String plan_id;
    public String interval_price;
    public String guidance_price;
    public String sales_count;
    public int plan_source;
    public List<ProgramAction> plan_btn_list;
    /**
     * Parsed as JSON and merged into click events by BeautyProgramActivity; getExposure returns it
     * unchanged.
     */
    public String exposure;
    public String gm_url;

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
