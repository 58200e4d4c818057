package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.bean.TemplateItem;

import java.util.List;

/**
 * One page of the Q&A discovery home: header templates, pinned questions, and the feed.
 */
public class DiscoveryIndex {
    public List<TemplateItem> static_templates;
    public List<CommunityQuestionBean> questions_top;
    public List<CommunityQuestionBean> questions;
}
