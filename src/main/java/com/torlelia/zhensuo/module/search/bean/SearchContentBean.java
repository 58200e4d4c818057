/*
 * Holds the content sections of one search result, namely users, rank list, recommendations,
 * diaries and PGC, along with the section order and suggested keywords.
 */
package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * 类描述：搜索结果中的内容
 */
public class SearchContentBean {
    public List<String> order_by;//排序
    public SearchResultUserBean user;// 用户搜索
    public SearchResultRankBean ranklist;
    public RecommendBean recommend;
    public SearchDiaryResultBean diary;
    public SearchPGCResultBean pgc;
    public List<String> suggestion_keywords;
}
