package com.torlelia.zhensuo.common.cards.bean;

/**
 * The "you may be interested in" entries to insert into the home feed after a card was opened.
 */
public class RecommendInterestData {
    public RecommendInterest search_entries;
}
