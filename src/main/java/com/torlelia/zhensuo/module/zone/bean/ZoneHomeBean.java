package com.torlelia.zhensuo.module.zone.bean;

import java.util.List;

/**
 * The zone list page: its title, the zones the user joined and all zones.
 */
public class ZoneHomeBean {
    public String title;
    public List<ZoneHomeItemBean> my_tags;
    public List<ZoneHomeItemBean> all_tags;
}
