/*
 * Public-field holder for an operation slot: its own id, url and image, plus the same author,
 * vote, follow, tag and reason fields as the topic and diary holders, and a flag for showing that
 * information.
 */
package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class StaggeredOperationBean {
    /**
     * Named values for the type field below.
     */
    public static final int OPERATION_TYPE_TOPIC = 0;
    public static final int OPERATION_TYPE_DIARY = 9;
    public String id; // 运营位ID
    public String url; // 运营位URL
    public TopicImage image;
    // 运营位数据
    public String user_id;
    public int type;
    public String content;
    public String user_nickname;
    public String portrait;
    public String doctor_id;
    public String membership_level;
    // 互动相关
    public int vote_num;
    public boolean is_voted;
    public boolean is_following;
    public List<CommonTag> tags;
    public String reason;
    public boolean is_show_info; // 是否显示下面信息，true则显示
}
