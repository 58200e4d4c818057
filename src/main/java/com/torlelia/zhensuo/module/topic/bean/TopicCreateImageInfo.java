/*
 * Pairs an on-screen TopicCreateImageView with the image's name and file path.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.common.view.TopicCreateImageView;

public class TopicCreateImageInfo {
    public TopicCreateImageView imageView;
    public String imageName;
    public String filePath;
}
