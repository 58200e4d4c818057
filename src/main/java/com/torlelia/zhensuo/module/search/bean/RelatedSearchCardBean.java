package com.torlelia.zhensuo.module.search.bean;

/**
 * A related-search entry of a v5 search feed; no card of the content tab shows it.
 */
public class RelatedSearchCardBean {
}
