/*
 * Serializable push message model: the constants number message kinds from 1 to 6, and the fields
 * carry the user key, message id and conversation type.
 */
package com.torlelia.zhensuo.common.push.bean;

import java.io.Serializable;

/**
 * 推送消息Bean
 */

public class PushMsg implements Serializable {
    //普通消息
    public static final int MSG_TYPE_NORMAL = 1;
    //客服
    public static final int MSG_TYPE_CUSTOMER_SRV = 2;

    public static final int MSG_TYPE_COUNSELOR = 3;// 咨询师
    public static final int MSG_TYPE_TRANSFER_CONSULTANT = 4;// 转接咨询消息
    public static final int AI_MSG = 5;//ai专属的

    public static final int MSG_TYPE_ROBOT = 6;//机器人

    public String user_key;

    //消息ID
    public int msg_id;
    public int conversation_type;
}
