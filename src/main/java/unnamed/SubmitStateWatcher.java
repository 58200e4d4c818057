package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.torlelia.zhensuo.module.topic.ui.TopicCreateAddInfoActivity;

/** A field of the older operation-details page changed: whether it can be sent is weighed again. */
public class SubmitStateWatcher implements TextWatcher {
    private final TopicCreateAddInfoActivity activity;

    public SubmitStateWatcher(TopicCreateAddInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TopicCreateAddInfoActivity.refreshSubmitState(activity);
    }
}
