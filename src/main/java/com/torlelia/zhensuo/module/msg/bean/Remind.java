package com.torlelia.zhensuo.module.msg.bean;

/**
 * Badge counts of the bottom tabs (api/get_badge/).
 */
public class Remind {
    public int private_num;
    public int notification_num;
    public int reply_msg_num;
    public int vote_num;
    public int fans_num;
    public int unused_order;
    public int unevaluated_order;
    public boolean has_new_coupon;
    public boolean servicetab_badge_new;
    public String message;
}
