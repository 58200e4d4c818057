/*
 * Data for an organization page: coordinates and display data, share settings and header layout
 * values. The coordinates are Strings here, not floats.
 */
package com.torlelia.zhensuo.module.expert.bean;

import com.selledex.share.bean.ShareBean;

public class OrganizationBean {

    public String hos_lat;

    public String hos_lng;

    public String name;

    public String page_name;

    public String portrait;

    public boolean hide_share;

    public int header_height;

    public ShareBean share_data;

    public int is_special_appearance;

    public String share_url;

}
