/*
 * Wraps the search banner list. Each banner is a card with a link, sort number, name, picture and
 * exposure string, reported as card type 0 with no unique id.
 */
package com.torlelia.zhensuo.module.search.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

import java.util.List;

public class SearchBannerBean {
    public List<BannerListItem> banner_list;

    public static class BannerListItem extends CardBean {
        public String gm_url;
        public int sort_num;
        public String name;
        public String pic;
        public String exposure;

        @Override
        public int getCardType() {
            return 0;
        }

        @Override
        public String getUniqueId() {
            return null;
        }

        @Override
        public String getExposure() {
            // A null or empty exposure becomes "".
            return TextUtils.isEmpty(exposure) ? "" : exposure;
        }
    }
}
