package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * A posted order review: the ratings (as text), the text and images, and the chosen options.
 */
public class UpdateOperationDetailBean {
    public String portrait;
    public String rating;
    public String operation_effect_rating;
    public String doctor_attitude_rating;
    public String hospital_env_rating;
    public String content;
    public List<String> images;
    public List<OrderCommentTag> comment_option;
}
