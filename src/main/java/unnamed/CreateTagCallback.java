package unnamed;

import android.view.View;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

/** A tag made from the typed words on the older tag page: it is chosen and the search closes; a refusal shows its message. */
public class CreateTagCallback extends ResponseCallback<CommonTag> {
    private final TopicCreateSelectTagsActivity activity;

    public CreateTagCallback(TopicCreateSelectTagsActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, CommonTag tag, GMResponse<CommonTag> response) {
        activity.dismissLD();
        TopicCreateSelectTagsActivity.getSearchLayout(activity).setEnabled(true);
        TopicCreateSelectTagsActivity.getSearchResultLayout(activity).setVisibility(View.GONE);
        TopicCreateSelectTagsActivity.addTag(activity, tag);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        activity.dismissLD();
        TopicCreateSelectTagsActivity.getSearchLayout(activity).setEnabled(true);
        ToastUtils.show(error);
    }
}
