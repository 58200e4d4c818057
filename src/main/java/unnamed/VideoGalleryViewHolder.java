package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryBean;
import com.torlelia.zhensuo.module.gallery.video.view.VideoGalleryItemView;

/**
 * A page of the swipe video feed: its root view (tagged with the position, so the feed finds the
 * holder of a page), the video item view, and the path of the video it plays.
 */
public class VideoGalleryViewHolder extends BaseViewHolder {
    public View rootLayout;
    public VideoGalleryItemView videoItemView;
    public String videoPath;

    public VideoGalleryViewHolder(View view) {
        super(view);
        rootLayout = view;
        videoItemView = view.findViewById(R.id.video_gallery_item_view);
    }

    /** Shows the video's cover, text, author and counters. */
    public void bindData(VideoGalleryBean item) {
        videoItemView.setData(item);
    }

    /** Sets the player up (options, buffering view) before it starts. */
    public void preparePlayer() {
        videoItemView.setupPlayer();
    }
}
