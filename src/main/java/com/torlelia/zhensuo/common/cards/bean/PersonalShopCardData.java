package com.torlelia.zhensuo.common.cards.bean;

import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

/**
 * One page of the user's favourite services, whether it was the last, and the services
 * recommended after them.
 */
public class PersonalShopCardData {
    public List<WelfareItem> services;
    public boolean no_more_data;
    public List<WelfareItem> recommend_services;
}
