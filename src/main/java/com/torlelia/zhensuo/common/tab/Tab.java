package com.torlelia.zhensuo.common.tab;

import java.io.Serializable;

/**
 * One tab of a paged screen (homepage, my favourites, my posts, votes): its shown name, the type
 * that picks its page, and the name that statistics report it under. The server sends the
 * homepage's tabs; the other screens build theirs.
 */
public class Tab implements Serializable {
    public String tab_name;
    public int tab_type;
    public String report_tab_name;

    public Tab() {
    }

    public Tab(String tab_name, int tab_type, String report_tab_name) {
        this.tab_name = tab_name;
        this.tab_type = tab_type;
        this.report_tab_name = report_tab_name;
    }
}
