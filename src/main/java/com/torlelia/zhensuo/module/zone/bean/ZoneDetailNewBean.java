package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.io.Serializable;
import java.util.List;

/**
 * A zone (circle / polymer) page: its header, tabs, and one page of the selected tab's feed.
 * offset is the paging cursor of that feed.
 */
public class ZoneDetailNewBean implements Serializable {
    public String zone_id;
    public String zone_name;
    public String desc;
    public String bg_image_url;
    public String followed_num;
    public String topic_num;
    public boolean followed;
    public boolean is_polymer;
    public String pub_type;
    public boolean show_select_new;
    public String origin_info;
    public String rich_text;
    public String consultation_url;
    public String default_question_type;
    public List<CommonTag> create_question_tags;
    public List<Tag> tags;
    public List<CommonBanner> slides;
    public List<TemplateItem> static_templates;
    public List<TopTopicBean> top_topic;
    public ZoneWiki wiki;
    public List<ZoneDetailTabsBean> tabs;
    public List<ZoneDetailTabDataBean> data;
    public String offset;

    /** A tag of the zone; is_new marks the new-style (post) tag. Sent on to the composers as selected_tags. */
    public static class Tag implements Serializable {
        public String id;
        public String tag_id;
        public String name;
        public boolean is_new;
    }

    /** The wiki entry shown in the zone header, with its archive list. */
    public static class ZoneWiki implements Serializable {
        public String name;
        public String content;
        public String wiki_url;
        public List<ZoneDetailArchiveListBean> archive_list;
    }
}
