package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

/**
 * Card type 17 of the home feed: two ad banners side by side. Banner A has a version for new
 * users and a normal one (which may be a flash sale with a countdown); banner B is one.
 */
public class BannerABCardBean extends CardBean {
    public String id;
    public Banner banner_a_newbie;
    public Banner banner_a_normal;
    public Banner banner_b;
    public String exposure;

    @Override
    public int getCardType() {
        return 17;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        return id;
    }

    public static class Banner {
        public String icon;
        public String url;
        public boolean is_seckill;
        public int countdown;
    }
}
