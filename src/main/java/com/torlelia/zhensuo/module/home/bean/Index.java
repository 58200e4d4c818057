package com.torlelia.zhensuo.module.home.bean;

import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

/**
 * One answer of the older home page: its tabs and header parts (banners, buttons, templates,
 * headline stories, specials, icon areas), and a page of the chosen tab's feed from offset.
 */
public class Index {
    public List<HomeTab> tab_info;
    public boolean is_gray;
    public boolean live_enable;
    public HomePageActivityBean homepage_activity;
    public String offset;
    public List<CommonBanner> slides;
    public List<CommonEntrance> buttons;
    public List<TemplateSubItem> horizontal_templates;
    public List<TemplateItem> static_templates;
    public List<HomeStoryBean> story_slides;
    public List<HomeWelfareSpecialBean> welfare_slides;
    public List<HomeAreaMultipleBean> function_area_mutiple;
    public List<HomeAreaSingleBean> function_area_single;
    public String exposure;
    public List<HomeSmallBannerBean> small_banners;
    public List<FeaturedListBean> features;
    public List<TopicItem> topics;
    public List<DiaryItem> diaries;
    public List<HomeVideoBean> data_video;
    public List<HomeLiveBean> data_live;
}
