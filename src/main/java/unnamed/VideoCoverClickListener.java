package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

/** A tap on a featured diary card's video cover opens the diary, where it plays. */
public class VideoCoverClickListener implements View.OnClickListener {
    private final HomeFeaturedListAdapter adapter;
    private final DiaryItem item;

    public VideoCoverClickListener(HomeFeaturedListAdapter adapter, DiaryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openDiaryDetail(item.diary_id, v);
    }
}
