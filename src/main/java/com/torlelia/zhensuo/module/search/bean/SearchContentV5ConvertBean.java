/*
 * A plain holder for one search response's cards, grouped into lists by kind, plus two int flags,
 * serviceCardGray and wikiCardGray, which sit beside the service and wiki lists.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.common.cards.bean.ExpertCardBean;
import com.torlelia.zhensuo.common.cards.bean.FaceBean;

import java.util.List;

public class SearchContentV5ConvertBean {

    public List<ExpertCardBean> doctor;
    public List<ExpertCardBean> hospital;

    public List<SearchHeraBean> hera;

    public List<SearchFeedContentV5Bean> edgerank_feed;

    public List<FaceBean> face;

    public List<SearchWikiBean> wiki;

    public List<RecommendWelfareBean> service;
    public int serviceCardGray;
    public int wikiCardGray;

}
