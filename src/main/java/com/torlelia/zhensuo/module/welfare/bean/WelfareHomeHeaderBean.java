/*
 * Aggregates the header sections of the welfare home screen in one object, from city and groups
 * through scenes, specials, hot searches, flash sale and rankings to tabs, banners and templates.
 * Each section is a separate field, so any of them can be null when not set.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

/**
 * Description :福利数据
 */
public class WelfareHomeHeaderBean {
    public String offset; //下页标记
    public CitiesBean city;
    public List<WelfareHomeCategory> groups; //服务分组
    public String hongbao_gift_url; //签到领红包
    public List<WelfareHomeScene> scene; //惠选场景化筛选
    /**
     * findGoods, flashSale, mallListEnter and promotionEnterBean use camelCase, unlike the
     * snake_case fields around them.
     */
    public WelfareHomeFindGoods findGoods; /*发现小惊喜*/
    public String scene_bg; //惠选场景化筛选上方背景图
    public List<WelfareSpecial> specials; //合集特惠
    public List<HotSearchBean> hot_search; //热搜词
    public WelfareHomeSeckill seckill; //特卖
    public WelfareHomeFlashSale flashSale; /*高端秒杀*/
    public WelfareNewHomeOperational operational_location; /* 运营位*/
    public WelfareNewHomeBackground index_background; /*背景*/
    public WelfareHomeSdiBtnBean side_button; /*SDI按钮位*/
    public WelfareHomeRankingList ranks; /*排行榜(口碑榜和专家榜)*/
    public WelfareHomeMallListEnterBean mallListEnter;//服务大牌榜(自营品牌入口)
    public WelfareHomeSeckillEnterBean promotionEnterBean;//限时秒杀入口
    public List<CommonBanner> slides; //惠选banner
    public List<WelfareHomeTabItem> service_tabs;/*福利首页tab列表*/
    public String servicetab_badge_index;

    public List<TemplateItem> static_templates;
    public List<WelfareNewHomeCategory> pro_category; /* 发现小惊喜一级标签*/
}
