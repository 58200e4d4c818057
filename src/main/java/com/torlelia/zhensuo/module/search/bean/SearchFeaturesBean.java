package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.common.cards.bean.ExpertCardBean;
import com.torlelia.zhensuo.common.cards.bean.FaceBean;

import java.util.List;

/**
 * One part of an older content search page; the list that its type names is set: users, doctors,
 * hospitals, services, feed items (diaries, answers, articles), wiki entries or face scans.
 */
public class SearchFeaturesBean {
    public int type;
    public List<NewSearchContentUserBean> user;
    public List<ExpertCardBean> doctor;
    public List<ExpertCardBean> hospital;
    public List<RecommendWelfareBean> service;
    public List<NewSearchContentFeedBean> feed;
    public List<SearchWikiBean> wiki;
    public List<FaceBean> face;
}
