/*
 * A holder for one search result: lists of cards grouped by kind, an int type and an int card_gray
 * flag, all public fields with no behaviour of their own.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.common.cards.bean.ExpertCardBean;
import com.torlelia.zhensuo.common.cards.bean.FaceBean;

import java.util.List;

public class SearchFeaturesV5Bean {

    public int card_gray;
    public List<ExpertCardBean> doctor;
    public List<ExpertCardBean> hospital;

    public int type;
    public List<SearchHeraBean> hera;

    public List<SearchFeedContentV5Bean> edgerank_feed;
    public List<FaceBean> face;

    public List<SearchWikiBean> wiki;
    public List<RecommendWelfareBean> service;

}
