package com.torlelia.zhensuo.module.zone.catelist.data.model;

import android.text.TextUtils;

import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

/**
 * A category page (category_together): its name and search word, header banners and templates,
 * category areas of icon boxes, hot brands and hot groups, its tabs, and the tag ids the tabs
 * filter by.
 */
public class CategoryCollectionData {
    public String name;
    public String search_word;
    public List<String> tag_ids;
    public List<CommonBanner> slides;
    public List<TemplateItem> static_templates;
    public List<Category> category_area;
    public List<Brand> brands;
    public List<Group> groups;
    public List<TabInfo> tabs_info;

    /** The category's tag ids joined by commas, as the overview tab asks for its feed. */
    public String getTag() {
        return tag_ids == null ? "" : TextUtils.join(",", tag_ids);
    }

    /** An area of the header drawn in one style (rows of icon boxes, a main box, ...). */
    public static class Category {
        public String style;
        public List<Box> boxes;

        /** An area without boxes is not drawn. */
        public boolean isVaid() {
            return boxes != null && !boxes.isEmpty();
        }
    }

    /** An icon box: its name, icon (or background), the page it opens; one box may be the main one. */
    public static class Box {
        public String element_id;
        public String box_name;
        public String icon;
        public String background_img;
        public String gm_url;
        public boolean is_main_cate;

        public boolean isMainCate() {
            return is_main_cate;
        }

        /** A box that opens nothing is not drawn. */
        public boolean isValid() {
            return !TextUtils.isEmpty(gm_url);
        }
    }

    /** A hot brand: its picture and page. */
    public static class Brand {
        public String brand_id;
        public String brand_image;
        public String gm_url;
    }

    /** A hot group: picture, big and small title, and page. */
    public static class Group {
        public String group_id;
        public String group_image;
        public String b_title;
        public String s_title;
        public String gm_url;
    }

    /** A tab of the category page. */
    public static class TabInfo {
        public String tab_name;
        public String tab_type;
    }
}
