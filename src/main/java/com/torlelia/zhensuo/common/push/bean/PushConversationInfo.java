package com.torlelia.zhensuo.common.push.bean;

import com.selledex.common.bean.MessageItem;

/**
 * A push's custom message: its type (2 a new private message, 4 conversations read, 6 an
 * authentication notice), the message it is about and the link a tap opens.
 */
public class PushConversationInfo {
    public int type;
    public MessageItem data;
    public String pushUrl;
}
