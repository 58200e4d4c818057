package com.torlelia.zhensuo.module.order.bean;

import com.selledex.share.bean.ShareBean;

/**
 * A button on an order card: what it says, what it opens, what it shares.
 */
public class OrderButton {
    public String title;
    public int type;
    public String url;
    public String button_id;
    public ShareBean share_data;
}
