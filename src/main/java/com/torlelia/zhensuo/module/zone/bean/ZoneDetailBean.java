package com.torlelia.zhensuo.module.zone.bean;

import com.selledex.share.bean.ShareBean;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.cards.bean.QuestionCardBean;
import com.torlelia.zhensuo.common.cards.bean.ServiceCardBean;
import com.torlelia.zhensuo.common.cards.bean.TopicCardBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

/**
 * A zone on the older zone page: header (title, icon, banner, description), whether the user
 * follows it, its tabs and sort choices, and one page of the selected tab (services, topics,
 * diaries or questions). zone_type "0" is an activity zone.
 */
public class ZoneDetailBean {
    public String title;
    public String zone_type;
    public String desc;
    public String icon;
    public String banner;
    public String showmore_url;
    public boolean followed;
    public CommonTag tag;
    public ShareBean share_data;
    public List<ZoneDetailTab> tabs;
    public List<SortType> sort_types;
    public List<ServiceCardBean> services;
    public List<TopicCardBean> topics;
    public List<DiaryCardBean> diaries;
    public List<QuestionCardBean> questions;

    /** A sort choice of the zone's lists. */
    public static class SortType {
        public String sort_type;
        public String name;
    }
}
