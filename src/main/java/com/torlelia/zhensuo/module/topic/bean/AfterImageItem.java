/*
 * Pairs a list of topic images with an interval string; EditCoverResponseData holds a list of
 * these.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class AfterImageItem {
    public List<TopicImage> images;
    public String interval;
}
