package unnamed;

import android.content.Intent;

import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;
import com.torlelia.zhensuo.module.topic.ui.utils.IImageClickListener;

/** A tap on one of a topic card's pictures shows the card's pictures large, from the one tapped. */
public class ImageClickListener implements IImageClickListener {
    private final TopicCommonAdapter adapter;
    private final TopicStyleImages images;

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
}
