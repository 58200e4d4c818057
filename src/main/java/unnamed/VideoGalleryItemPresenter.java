package unnamed;

import com.torlelia.zhensuo.module.gallery.video.contract.VideoGalleryItemContract;

/**
 * Vote, favourite and follow on one video of the swipe feed.
 */
public interface VideoGalleryItemPresenter extends MvpPresenter<VideoGalleryItemContract.View> {
    void changeVote(boolean vote, String dataType, String id);

    void changeFavor(boolean favor, String dataType, String id);

    void follow(String uid);

    void unfollow(String uid);
}
