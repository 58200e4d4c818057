package com.torlelia.zhensuo.module.msg.bean;

/**
 * A tag of a diary shared in a chat.
 */
public class ChatDetailDiaryTag implements java.io.Serializable {
    public String name;
}
