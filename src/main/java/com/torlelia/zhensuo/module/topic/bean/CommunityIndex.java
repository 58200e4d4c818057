/*
 * Payload for the community index page, with the selected Q&A, topics, templates, pinned items and
 * two tag zones. Both tag zones are separate types but carry the same two fields, a link and a
 * list of CommonEntrance.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.common.bean.TemplateItem;

import java.util.List;

public class CommunityIndex {
    public List<SelectedQaTopic> selected_qa;
    public List<TopicItem> topics;
    public List<TemplateItem> static_templates;
    public List<TopupItem> topup;
    public HotZones hot_tags;//热门话题分区标签数据
    public ActivityZones hot_activity_tags;//活动分区标签数据
}
