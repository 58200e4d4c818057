package com.torlelia.zhensuo.module.home.bean;

import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

/**
 * Head of the home page: its tabs and the header areas above them.
 */
public class HomeHeadBean {
    public List<HomeTab> tab_info;
    public List<CommonBanner> slides;
    public List<HomeSmallBannerBean> small_banners;
    public List<WelfareNewHomeCategory> pro_category;
    public List<HomeAreaSingleBean> function_area_single;
    public List<TemplateItem> static_templates;
    public HomeHeadBackgroundBean index_background;
    public HomePageActivityBean homepage_activity;
    public String exposure;
    public boolean is_gray;
    public boolean live_enable;
}
