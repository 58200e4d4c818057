/*
 * A Serializable record of public fields that describes one message conversation entry, with type
 * codes, read state, jump target and text. The fixed serialVersionUID keeps serialized forms
 * matching while the class changes. toString reports only a few of the fields.
 */
package com.torlelia.zhensuo.module.msg.bean;

import java.io.Serializable;
import java.util.List;

public class MessageItem implements Serializable {
    /**
     * Type codes 1 to 3; this class declares them but never compares any field against them.
     */
    public static final int MSG_TYPE_COUNSELOR    = 3;
    public static final int MSG_TYPE_CUSTOMER_SRV = 2;
    public static final int MSG_TYPE_NORMAL       = 1;
    public static final long serialVersionUID = -637382787733587794L;
    public int authorize_type;
    public int conversation_id;
    public int conversation_type;
    public String doctor_id;
    public String icon;
    public int id;
    public boolean is_deleted;
    public boolean is_deleted_red_dot;
    public boolean is_new;
    public boolean is_read;
    public int jump_type;
    public String jump_value;
    public String last_reply_time;
    public int lead_phone_request_id;
    public int message_id;
    public List<Integer> msg_ids;
    public String nickname;
    public int noti_type;
    public String portrait;
    public String text;
    public String tip;
    public String title;
    /**
     * Held as a String, not as a number.
     */
    public String unread_num;
    public String user_key;
    public String authorize_phone;


    @Override
    public String toString() {
        // Labelled MessageConversationBean and lists just seven fields.
        return "MessageConversationBean [user_key=" + user_key + ", text=" + text
                + ", portrait=" + portrait + ", doctor_id=" + doctor_id + ", nickname="
                + nickname + ", last_reply_time=" + last_reply_time + ", is_new=" + is_new + "]";
    }
}
