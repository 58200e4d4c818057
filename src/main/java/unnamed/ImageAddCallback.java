package unnamed;

import com.torlelia.zhensuo.common.view.TopicCreateImageView;

/** A picture chosen in the cover page's list of pictures after the operation (TopicImageAdapter). */
public interface ImageAddCallback {
    void onImageSelected(TopicCreateImageView view);
}
