/*
 * Holds the pre-operation images and their cover, plus the post-operation image groups, each an
 * AfterImageItem, and their cover.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class EditCoverResponseData {
    public List<TopicImage> pre_operation_images;
    public TopicImage pre_operation_cover;
    public List<AfterImageItem> post_operation_images;
    public TopicImage post_operation_cover;
}
