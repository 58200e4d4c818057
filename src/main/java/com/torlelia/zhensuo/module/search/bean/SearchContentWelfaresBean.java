package com.torlelia.zhensuo.module.search.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

/**
 * The older content search's card of services that match the words.
 */
public class SearchContentWelfaresBean extends CardBean {
    public List<RecommendWelfareBean> service;

    @Override
    public int getCardType() {
        return 25;
    }

    @Override
    public String getExposure() {
        return "";
    }

    @Override
    public String getUniqueId() {
        return "services";
    }
}
