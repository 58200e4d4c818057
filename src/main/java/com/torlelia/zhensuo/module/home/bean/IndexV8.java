package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV8;

import java.util.List;

/**
 * One page of the home feed (api/index/v8, v9); offset asks for the next page.
 */
public class IndexV8 {
    public List<FeaturesItemV8> features;
    public String offset;
}
