package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.cards.bean.ServiceCardBean;

import java.util.List;

/**
 * One page of a group's services (welfare) tab.
 */
public class ZoneDetailWelfareBean {
    public List<ServiceCardBean> features;
}
