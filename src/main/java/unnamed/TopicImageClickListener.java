package unnamed;

import android.content.Intent;

import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;
import com.torlelia.zhensuo.module.topic.ui.utils.IImageClickListener;

/** A tap on one of a mixed home post row's pictures shows its pictures large, from the one tapped. */
public class TopicImageClickListener implements IImageClickListener {
    private final MixDataAdapter adapter;

    public TopicImageClickListener(MixDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageClick(int position, String imagesJson) {
        Intent intent = new Intent(adapter.context, ShowImageActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("images", imagesJson);
        adapter.context.startActivity(intent);
    }
}
