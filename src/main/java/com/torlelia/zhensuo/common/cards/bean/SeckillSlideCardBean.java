package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.welfare.bean.HorizontalService;

import java.util.List;

/**
 * Card type 20 of the home feed: a flash-sale special with its banner icon, the link it opens,
 * its services in a row, and while the sale runs (is_seckill) the title and seconds left of its
 * countdown.
 */
public class SeckillSlideCardBean extends CardBean {
    public String id;
    public String icon;
    public String url;
    public String desc;
    public boolean is_seckill;
    public long countdown;
    public List<HorizontalService> services;
    public String exposure;

    @Override
    public int getCardType() {
        return 20;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        return id;
    }
}
