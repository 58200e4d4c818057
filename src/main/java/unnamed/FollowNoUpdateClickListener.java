package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * A tap on a diary card's follow button follows the author; only the button changes, the list is
 * not reloaded.
 */
public class FollowNoUpdateClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;
    private final TextView followView;

    public FollowNoUpdateClickListener(DiaryListAdapter adapter, DiaryItem item, TextView followView) {
        this.adapter = adapter;
        this.item = item;
        this.followView = followView;
    }

    @Override
    public void onClick(View v) {
        adapter.followUser(item, followView);
    }
}
