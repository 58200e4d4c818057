/*
 * Holds the data for the welfare home screen: a paging offset, city, service groups, scenes,
 * specials, a flash-sale block, the service list, categories, operation slots, background, side
 * button, templates and banners.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

/**
 * 福利首页 实体类
 */
public class WelfareHome {

    public String offset; //下页标记
    public CitiesBean city;
    public List<WelfareHomeCategory> groups; //服务分组
    public String hongbao_gift_url; //签到领红包
    public List<WelfareHomeScene> scene; //惠选场景化筛选
    public String scene_bg; //惠选场景化筛选上方背景图
    public List<WelfareSpecial> specials; //合集特惠
    public WelfareHomeSeckill seckill; //特卖
    /**
     * Each entry is a WelfareItem card, whose card type defaults to 2.
     */
    public List<WelfareItem> services; //服务
    public List<WelfareNewHomeCategory> pro_category; /* 发现小惊喜一级标签*/
    public WelfareNewHomeOperational operational_location; /* 运营位*/
    public WelfareNewHomeBackground index_background; /*背景*/
    public WelfareHomeSdiBtnBean side_button;
    public String servicetab_badge_index;
    public boolean is_servicehome_gray; /*灰度: 新版福利首页头部*/
    public List<TemplateItem> static_templates;
    public List<CommonBanner> slides; //惠选banner

}
