/*
 * Carries one message or conversation entry as public fields, with int constants for three message
 * kinds.
 */
package com.selledex.common.bean;

import java.io.Serializable;
import java.util.List;

public class MessageItem implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized copies that were stored or passed around still read
     * back after compatible field changes; a computed one would reject them.
     */
    private static final long serialVersionUID = -637382787733587794L;

    // 普通消息类型
    public static final int MSG_TYPE_NORMAL = 1;
    // 客服消息类型
    public static final int MSG_TYPE_CUSTOMER_SRV = 2;
    // 咨询消息类型
    public static final int MSG_TYPE_COUNSELOR = 3;

    public String user_key;
    public String doctor_id;
    public String hospital_id;
    public String text;
    public String portrait;
    public String nickname;
    public String last_reply_time;
    public boolean is_new;
    public List<Integer> msg_ids;

    public int authorize_type;

    public int conversation_id;
    public int message_id;
    public String unread_num;
    public String title;
    public String icon;
    public int conversation_type;

    /**
     * Starts at -1, so an account id that was never assigned reads as -1 rather than 0.
     */
    public int account_id = -1;
    public String authorize_phone;
    // 跳转类型
    public int jump_type;
    // 跳转的值
    public String jump_value;
    // 站内信跳转链接
    public String gm_url;
    public String tip;
    // 消息是否已读
    public boolean is_read;
    // 标示删除操作
    public boolean is_deleted;
    // 删除红点（前端）
    public boolean is_deleted_red_dot;
    // 是否BD转入
    public int is_bdtransfer;
    public boolean clearTransMessage;
    public int id;

    public int lead_phone_request_id;
    public String push_url;

    public int noti_type;

    @Override
    public String toString() {
        // Prints only six fields, under the label MessageConversationBean, so log output leaves
        // out ids, read flags and jump data.
        return "MessageConversationBean [user_key=" + user_key + ", text="
                + text + ", portrait=" + portrait + ", doctor_id=" + doctor_id
                + ", nickname=" + nickname + ", last_reply_time="
                + last_reply_time + ", is_new=" + is_new + "]";
    }
}
