package unnamed;

import com.torlelia.zhensuo.common.view.WMDialog;
import com.torlelia.zhensuo.ui.TopicCreateActivity;

/** The older composer's picture sheet: the first item takes a photo, the second picks one. */
public class ImagePickerListener implements WMDialog.OnItemClickListener {
    private final TopicCreateActivity activity;

    public ImagePickerListener(TopicCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.pickImage(position == 0);
    }
}
