/*
 * Holds one home recommendation response as public fields that callers read directly: banners,
 * category and seckill entries, a live flag, single-area ad cards, activity and background beans,
 * templates, a slogan and tabs. HomeList groups the mall list with the hospital and doctor
 * rankings, and MallListInfo and RankList each carry their own bg_img background.
 */
package com.torlelia.zhensuo.module.home.bean;

import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeListInfo;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeMallListRanks;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeOperational;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

/**
 * 底部tab 首页推荐资源中转
 */
public class HomeResourceBean {

    public List<CommonBanner> slides;

    public List<WelfareNewHomeCategory> pro_category;

    public WelfareHomeSeckillEnterBean seckill;

    public boolean live_enable;

    public List<HomeAreaSingleBean> function_area_single;

    public HomePageActivityBean homepage_activity;

    public HomeHeadBackgroundBean index_background;

    public WelfareNewHomeOperational operational_location;

    public List<TemplateItem> static_templates;

    public HomeList homeList;

    public String slogan;

    public List<HomeTab> tab_info;

    /**
     * HomeList and its nested classes are inner classes rather than static ones, so each instance
     * is tied to an enclosing instance.
     */
    public class HomeList {

        public MallListInfo mall_list_info;

        public RankList ranks;

        public class MallListInfo {
            public String bg_img;
            public List<WelfareHomeListInfo> details;
        }

        public class RankList {

            public WelfareHomeMallListRanks.HospitalBean hospital;

            public WelfareHomeMallListRanks.DoctorBean doctor;

            public String bg_img;

        }
    }
}
