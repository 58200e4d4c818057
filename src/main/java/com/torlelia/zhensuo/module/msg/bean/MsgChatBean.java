package com.torlelia.zhensuo.module.msg.bean;

/**
 * Answer of the is_direct_talk calls: whether to open the chat at once, and with whom.
 */
public class MsgChatBean {
    public boolean direct_talk;
    public String user_key;
    public String entry_id;
}
