package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * Suggestions for the typed text: the words and an aggregation card.
 */
public class AssocBean {
    public List<TipKeysBean> tip_keys;
    public AggregationCardBean aggregation_card;
}
