package com.torlelia.zhensuo.module.gallery.video.contract;

import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryData;

import unnamed.MvpView;

/**
 * The swipe video feed (VideoGalleryActivity): a page of the feed, or the one video it opened with.
 * A null page means the request failed.
 */
public interface VideoGalleryContract$View extends MvpView {
    void updateVideoGalleryData(VideoGalleryData data);

    void updateVideoSingleData(VideoGalleryData data);
}
