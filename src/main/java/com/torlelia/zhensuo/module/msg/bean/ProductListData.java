package com.torlelia.zhensuo.module.msg.bean;

import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;

import java.util.List;

/**
 * Products of an assistant plan (/api/ai_qa/services), with the plan and the page titles.
 */
public class ProductListData {
    public ProductListPlan plan;
    public Extra extra;
    public List<RecommendWelfareBean> services;

    public static class Extra {
        public String title;
        public String sub_title;
    }
}
