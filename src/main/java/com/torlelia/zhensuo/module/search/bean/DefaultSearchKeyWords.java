package com.torlelia.zhensuo.module.search.bean;

/**
 * The default words of the search box (api/search/default/keywords).
 */
public class DefaultSearchKeyWords {
}
