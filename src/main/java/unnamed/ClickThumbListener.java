package unnamed;

import com.selledex.uikit.view.DialogForItems;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.module.topic.ui.BaseCreateActivity;

/** "Set as cover" on an uploaded picture of the older composer: that picture becomes the cover. */
public class ClickThumbListener implements DialogForItems.ItemClickListener {
    private final BaseCreateActivity activity;
    private final FlowImageView imageView;

    public ClickThumbListener(BaseCreateActivity activity, FlowImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void click(int position) {
        activity.imageLayout.setCover(imageView.getImageName());
    }
}
