package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The extra information of a diary book: title, operation items and time (seconds), doctor,
 * hospital, linked order, and before/after images.
 */
public class DiaryOperationInfo implements Serializable {
    public String diary_title;
    public List<CommonTag> operation_items;
    public long operation_timestamp;
    public String doctor_id;
    public String doctor_name;
    public String hospital_id;
    public String hospital_name;
    public WelfareOrder order_info;
    public TopicImage pre_operation_image;
    public TopicImage post_operation_image;
    public List<TopicImage> pre_operation_images;
}
