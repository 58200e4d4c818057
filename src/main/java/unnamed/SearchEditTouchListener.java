package unnamed;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;

/** Touching the older tag page's search box again shows the last results for the words still in it. */
public class SearchEditTouchListener implements View.OnTouchListener {
    private final TopicCreateSelectTagsActivity activity;

    public SearchEditTouchListener(TopicCreateSelectTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && TopicCreateSelectTagsActivity.getSearchResultTags(activity) != null
                && !TextUtils.isEmpty(((TextView) v).getText().toString().trim())) {
            TopicCreateSelectTagsActivity.getSearchResultLayout(activity).setVisibility(View.VISIBLE);
        }
        return false;
    }
}
