/*
 * Data holder for the tag tabs returned by the server, each with a display name, a numeric type
 * and an icon string, for lists and JSON parsing.
 */
package com.torlelia.zhensuo.module.tag.bean;

import com.torlelia.zhensuo.common.bean.IData;

import java.util.List;

public class TagTabBean implements IData {
    public List<TagTab> show_agile_tag_types;
    public static class TagTab implements IData{
        public String tab_name;
        public int tab_type;
        public String icon;

        public TagTab() {
        }

        public TagTab(String name, int type) {
            this.tab_name = name;
            this.tab_type = type;
        }
    }
}
