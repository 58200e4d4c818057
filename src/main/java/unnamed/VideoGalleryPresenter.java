package unnamed;

import com.torlelia.zhensuo.module.gallery.video.contract.VideoGalleryContract$View;

/**
 * Loads the swipe video feed and sends comments on its videos.
 */
public interface VideoGalleryPresenter extends MvpPresenter<VideoGalleryContract$View> {
    /** A page of the feed around the video id; offset is empty for the first page. */
    void loadVideoGalleryData(String id, String dataType, String fromType, String offset);

    /** The opening video alone (present_data=1), shown before the feed arrives. */
    void loadSingleData(String id, String dataType, String fromType);

    void sendComment(String dataType, String id, String topicId, String content);
}
