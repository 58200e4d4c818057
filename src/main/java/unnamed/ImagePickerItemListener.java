package unnamed;

import com.selledex.uikit.view.DialogForItems;
import com.torlelia.zhensuo.module.topic.ui.TopicUpdateDiaryActivity;

/** The older diary update page's picture source: the first item is the camera, the other the gallery. */
public class ImagePickerItemListener implements DialogForItems.ItemClickListener {
    private final TopicUpdateDiaryActivity activity;

    public ImagePickerItemListener(TopicUpdateDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(int position) {
        activity.launchImagePicker(position == 0);
    }
}
