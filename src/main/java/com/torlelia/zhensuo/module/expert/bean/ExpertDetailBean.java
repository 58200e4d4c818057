package com.torlelia.zhensuo.module.expert.bean;

import com.selledex.share.bean.ShareBean;

/**
 * What the doctor's web page tells the native page: title, header height, share data.
 */
public class ExpertDetailBean {
    public String name;
    public int header_height;
    public int is_special_appearance;
    public int is_video;
    public ShareBean share_data;
}
