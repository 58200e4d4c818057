package unnamed;

import android.content.Intent;
import android.view.ViewGroup;

import com.torlelia.zhensuo.common.view.TopicCreateImageView;
import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;
import com.torlelia.zhensuo.module.topic.ui.utils.IImageClickListener;
import com.torlelia.zhensuo.ui.TopicCreateActivity;

/**
 * A tap on one of a topic card's pictures shows the card's pictures large, from the one tapped;
 * on the older composer's thumbnail, shows it large, and its delete takes it out of the post.
 */
public class ImageClickListener implements IImageClickListener, TopicCreateImageView.OnClickCallback {
    private TopicCommonAdapter adapter;
    private TopicStyleImages images;
    private TopicCreateActivity composer;

    public ImageClickListener(TopicCreateActivity composer) {
        this.composer = composer;
    }

    public ImageClickListener(TopicCommonAdapter adapter, TopicStyleImages images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onImageClick(int position, String imagesJson) {
        Intent intent = new Intent(images.getContext(), ShowImageActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("images", imagesJson);
        adapter.startActivity(intent, images);
    }

    @Override
    public void onClick(TopicCreateImageView imageView) {
        Intent intent = new Intent(composer, ShowImageActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("images", imageView.getFilePath());
        intent.putExtra("is_local_file", true);
        composer.startActivity(intent);
    }

    @Override
    public void onDelete(TopicCreateImageView imageView) {
        ((ViewGroup) imageView.getParent()).removeView(imageView);
        composer.imagePaths.remove(imageView.getFilePath());
        composer.updateAddButton();
    }

    @Override
    public void onRetry(TopicCreateImageView imageView) {
        // the composer sends its pictures with the post, so a picture has no upload of its own to retry
    }
}
