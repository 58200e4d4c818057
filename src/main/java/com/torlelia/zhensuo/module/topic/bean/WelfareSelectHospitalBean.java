package com.torlelia.zhensuo.module.topic.bean;

/**
 * A hospital offered when linking services to a post: name (with the search hit highlighted),
 * portrait, distance, and the page that lists its services.
 */
public class WelfareSelectHospitalBean {
    public String id;
    public String name;
    public String highlight_name;
    public String portrait;
    public String distance;
    public String gm_url;
}
