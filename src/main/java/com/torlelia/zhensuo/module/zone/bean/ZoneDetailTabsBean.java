package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.view.DialogForRcvItems;

import java.io.Serializable;
import java.util.List;

/**
 * One tab of a zone or group page, with the sort choices it offers.
 */
public class ZoneDetailTabsBean implements Serializable {
    public String tab_id;
    public String tab_name;
    public String tab_type;
    public boolean selected;
    public boolean is_selected;
    /** Above 0 while the tab carries a "recommended" mark the user has not seen yet. */
    public int is_recommend;
    public SortTypes sort_types;

    /** show_sort orders the whole tab; inner_sort filters inside it. */
    public static class SortTypes implements Serializable {
        public List<ZoneDetailTabSortBean> show_sort;
        public List<DialogForRcvItems.DialogForRCVItemBean> inner_sort;
    }
}
