package com.torlelia.zhensuo.module.gallery.video.bean;

import java.util.List;

/**
 * One page of the swipe video feed; offset is where the next page starts.
 */
public class VideoGalleryData {
    public List<VideoGalleryBean> video_gallery_list;
    public String offset;
}
