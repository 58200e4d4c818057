/*
 * Serializable holder for one topic reply of an expert: like count, reply date, the reply text,
 * the earlier text and the topic id.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.io.Serializable;

public class ExpertTopicBean implements Serializable{
    private static final long serialVersionUID = 6623780888458033224L;

    /**
     * 点赞人数
     */
    public int like_num;
    /**
     * 回复日期
     */
    public String reply_date;

    public String my_content;

    public String old_content;

    public int topic_id;

    /**
     * Prints every field of the bean, with my_content first, for logging.
     */
    @Override
    public String toString() {
        return "ExpertTopicBean [my_content=" +my_content + ", like_num=" + like_num + ", reply_date=" + reply_date + ", old_content=" + old_content + ", topic_id=" + topic_id +"]";
    }
}
