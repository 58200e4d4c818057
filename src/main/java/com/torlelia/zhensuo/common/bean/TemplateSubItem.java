package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * One tile of a static template (home, community, zone headers): its image, the link it opens,
 * the special it belongs to, and its exposure data for statistics.
 */
public class TemplateSubItem implements Serializable {
    public String id;
    public String image;
    public String url;
    public String special_id;
    public String exposure;
}
