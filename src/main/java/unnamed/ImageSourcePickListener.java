package unnamed;

import com.selledex.uikit.view.DialogForItems;
import com.torlelia.zhensuo.module.topic.ui.EditCoverActivity;

/** The cover page's picture source: the first item is the camera, the other the gallery. */
public class ImageSourcePickListener implements DialogForItems.ItemClickListener {
    private final EditCoverActivity activity;

    public ImageSourcePickListener(EditCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(int position) {
        activity.launchImagePicker(position == 0);
    }
}
