package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

/** A tap on a featured diary card's pictures opens the diary. */
public class DiaryImagesClickListener implements View.OnClickListener {
    private final HomeFeaturedListAdapter adapter;
    private final DiaryItem item;

    public DiaryImagesClickListener(HomeFeaturedListAdapter adapter, DiaryItem item, int position) {
        this.adapter = adapter;
        this.item = item;
    }

    /** A mixed home diary row's pictures. */
    public DiaryImagesClickListener(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, com.torlelia.zhensuo.module.home.bean.HomeMixBean item) {
        this.adapter = null;
        this.item = null;
        this.mixOpen = () -> adapter.openDiaryDetail(item);
    }

    private Runnable mixOpen;

    @Override
    public void onClick(View v) {
        if (mixOpen != null) {
            mixOpen.run();
            return;
        }
        adapter.openDiaryDetail(item.diary_id, v);
    }
}
