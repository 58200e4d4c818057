/*
 * Models one card that holds two entry cards, hospital and doctor, each with an icon, a jump link
 * and its own exposure string. The outer card and both inner cards report card type 0 and a null
 * unique id, so they differ only by their fields.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;

/**
 * 福利首页 服务大牌榜 整个组件实体类
 * 点击进入 服务大牌榜列表页
 */

public class WelfareHomeMallListRanks extends CardBean{

    public WelfareHomeMallListRanks.HospitalBean hospital;
    public WelfareHomeMallListRanks.DoctorBean doctor;
    /**
     * Returned raw by getExposure, null included.
     */
    public String exposure;

    /**
     * 获取卡片类型
     *
     * @return int
     */
    @Override
    public int getCardType() {
        return 0;
    }

    /**
     * 获取列表项每一项区分的标识
     *
     * @return String
     */
    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    /**
     * Static nested card whose exposure is separate from the outer card's.
     */
    public static class HospitalBean extends CardBean{
        /*图标*/
        public String icon;

        public String gm_url;
        public String exposure;

        /**
         * 获取列表项每一项区分的标识
         *
         * @return String
         */
        @Override
        public String getUniqueId() {
            return null;
        }

        /**
         * 获取卡片类型
         *
         * @return int
         */
        @Override
        public int getCardType() {
            return 0;
        }

        @Override
        public String getExposure() {
            return exposure;
        }
    }

    /**
     * Same shape as HospitalBean but a distinct type, so code can tell the two entries apart by
     * class.
     */
    public static class DoctorBean extends CardBean{
        /*图标*/
        public String icon;

        public String gm_url;
        public String exposure;

        /**
         * 获取列表项每一项区分的标识
         *
         * @return String
         */
        @Override
        public String getUniqueId() {
            return null;
        }

        /**
         * 获取卡片类型
         *
         * @return int
         */
        @Override
        public int getCardType() {
            return 0;
        }

        @Override
        public String getExposure() {
            return exposure;
        }
    }
}
