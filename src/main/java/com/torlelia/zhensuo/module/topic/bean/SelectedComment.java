package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * A selected comment shown under a topic card: who wrote it and what.
 */
public class SelectedComment implements Serializable {
    public int uid;
    public String nickname;
    public String content;
}
