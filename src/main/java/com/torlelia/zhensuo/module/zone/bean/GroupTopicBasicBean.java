package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group topic page's header and tabs: name, intro, images, joined state, and what a new post in
 * it is created with.
 */
public class GroupTopicBasicBean implements Serializable {
    public String name;
    public String intro;
    public String header_image;
    public String bg_img;
    public boolean joined;
    public boolean is_single_feed;
    public List<ZoneDetailTabsBean> tabs;
    public List<ZoneDetailNewBean.Tag> tags;
    public GroupDetailBean.TractateCreateInfo tractate_create_info;
}
