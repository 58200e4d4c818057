package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;

import java.util.List;

/**
 * One page of a card feed; offset asks for the next page.
 */
public class AiIndexV8 {
    public List<FeaturesItemV7> features;
    public String offset;
}
