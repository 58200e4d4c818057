package com.torlelia.zhensuo.module.search.bean;

/**
 * A "hera" part of a v5 search page; the content tab carries it along and shows none.
 */
public class SearchHeraBean {
}
