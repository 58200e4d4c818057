package com.selledex.common.bean;

import java.util.List;

/**
 * The trace-line rules of a page, which the server sends; each rule is checked by a dispatcher
 * (e.g. ScrollPageTracker) that reports when the page meets it.
 */
public class PageRuleBean {
    public List<RulesBean> rules;

    public static class RulesBean {
    }
}
