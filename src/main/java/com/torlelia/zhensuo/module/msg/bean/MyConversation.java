package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.common.bean.MessageItem;

import java.util.List;

/**
 * One page of the user's conversations (api/my_conversation/).
 */
public class MyConversation {
    public List<MessageItem> conversation_list;
}
