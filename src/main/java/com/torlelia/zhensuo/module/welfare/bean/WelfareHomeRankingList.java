/*
 * Models a ranking card with a hospital entry and a doctor entry, both RankingItemBean, plus an
 * exposure string.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

/**
 * Description：排行榜
 **/

public class WelfareHomeRankingList extends CardBean{


    public RankingItemBean hospital;
    public RankingItemBean doctor;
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
        // Returns an empty string in place of a null or empty exposure.
        return TextUtils.isEmpty(exposure)?"":exposure;
    }
}
