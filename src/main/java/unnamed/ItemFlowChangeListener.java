package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.torlelia.zhensuo.module.topic.ui.TopicCreateOperationItemActivity;

/** A chip added to the older operation-item picker's picked items: their box scrolls to show it. */
public class ItemFlowChangeListener implements ViewGroup.OnHierarchyChangeListener {
    private final TopicCreateOperationItemActivity activity;

    public ItemFlowChangeListener(TopicCreateOperationItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        TopicCreateOperationItemActivity.getUiHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                TopicCreateOperationItemActivity.getItemScrollView(activity).fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
