package com.torlelia.zhensuo.module.gallery.video.contract;

import unnamed.MvpView;

/**
 * One video of the swipe feed (VideoGalleryItemView). Votes and favourites are shown at once by
 * the view; only following waits for the server.
 */
public interface VideoGalleryItemContract {

    interface View extends MvpView {
        void updateFollowSuccess();

        void updateUnFollowSuccess();
    }
}
