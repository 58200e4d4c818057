package com.torlelia.zhensuo.common.bean;

/**
 * The page that a card list belongs to, for the statistics of its cards: page and tab name,
 * business id, referrer, and the number of header items (deviation) that positions are shifted
 * by.
 */
public class PageInfo {
    public String pageName;
    public String tabName;
    public String businessId;
    public String referrer;
    public String referrerID;
    public String referName;
    public String referrerLink;
    public String cpcReferer;
    public int deviation;
}
