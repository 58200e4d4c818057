package com.torlelia.zhensuo.module.zone.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * The tags of a face zone, each with its wiki summary. One tag is marked selected.
 */
public class ZoneDetailTagWikiData {
    public List<ZoneDetailTagBean> wiki_list;

    /** The selected tag, or null when the list is empty or none is marked. */
    public ZoneDetailTagBean getSelectBean() {
        if (wiki_list == null) {
            return null;
        }
        for (ZoneDetailTagBean bean : wiki_list) {
            if (bean.selected) {
                return bean;
            }
        }
        return null;
    }

    /** A tag and the wiki shown when it is selected. */
    public static class ZoneDetailTagBean {
        public String tag_id;
        public String name;
        public boolean selected;
        public WikiData wiki_data;
    }

    /** A wiki summary: name, text, price and recovery time, and the page it opens. */
    public static class WikiData {
        public String name;
        public String content;
        public String price;
        public String recovery;
        public String gm_url;

        /** A wiki without a name is not shown. */
        public boolean isValid() {
            return !TextUtils.isEmpty(name);
        }
    }
}
