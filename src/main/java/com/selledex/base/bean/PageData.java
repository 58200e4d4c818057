package com.selledex.base.bean;

/**
 * The statistics identity of a page: its name, the page (and business id) that opened it, its tab
 * and its page link.
 */
public class PageData {
    public String pageName = "";
    public String referrer = "";
    public String referrerId = "";
    public String businessId = "";
    public String tabName = "";
    public String page_link = "";
}
