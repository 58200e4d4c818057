package com.torlelia.zhensuo.common.cards.bean;

import java.io.Serializable;

/**
 * One picture of a card, or its video: the picture's address, and for a video its cover and the
 * short clip played in the feed.
 */
public class ImageAndVideoBean implements Serializable {
    public String image_url;
    public String video_cover_url;
    public String short_video_url;
}
