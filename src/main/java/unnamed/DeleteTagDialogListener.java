package unnamed;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

/** "Take this tag off?": the first item (confirm) takes it off the chosen tags; the dialog closes itself. */
public class DeleteTagDialogListener implements WMDialog.OnItemClickListener {
    private final TopicCreateSelectTagsActivity activity;
    private final CommonTag tag;
    private final WMDialog dialog;

    public DeleteTagDialogListener(TopicCreateSelectTagsActivity activity, CommonTag tag, WMDialog dialog) {
        this.activity = activity;
        this.tag = tag;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            TopicCreateSelectTagsActivity.removeTag(activity, tag);
        }
    }
}
