package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * A selected answer comment shown under a question card.
 */
public class SelectedQaComment implements Serializable {
    public String id;
    public int user_id;
    public String portrait;
    public String membership_level;
    public String content;
}
