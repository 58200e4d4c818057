package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * A selected question with its first comments.
 */
public class SelectedQaTopic {
    public String topic_id;
    public String content;
    public List<SelectedQaComment> comment;
}
