/*
 * Holds one share entry, with the user id, portrait, nickname, creation time and content all
 * stored as strings. It is Serializable with a fixed serialVersionUID.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

public class TopicShare implements Serializable {
    private static final long serialVersionUID = -5687171573078987819L;

    public String user_id;
    public String user_portrait;
    public String user_nickname;
    public String created_time;
    public String content;

    @Override
    public String toString() {
        // Starts with the runtime class name, so a subclass prints its own name; the nickname is
        // labeled user_nikename in this string.
        return getClass().getName() + " => created_time=" + created_time
                + ", content=" + content + ", user_id=" + user_id
                + ", user_nikename=" + user_nickname + ", user_portrait="
                + user_portrait;
    }
}
