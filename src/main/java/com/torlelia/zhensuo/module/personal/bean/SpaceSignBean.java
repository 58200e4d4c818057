package com.torlelia.zhensuo.module.personal.bean;

import com.selledex.share.bean.ShareBean;

/** A share task of the check-in dialog: its title and what is shared. */
public class SpaceSignBean {
    public String title;
    public ShareBean share_data;
}
