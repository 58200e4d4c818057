package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.share.bean.ShareBean;

/**
 * Share data and tracking names of a special page.
 */
public class WelfareSpecialShare {
    public String name;
    public String page_name;
    public String business_id;
    public String special_promotion_title;
    public ShareBean share_data;
}
