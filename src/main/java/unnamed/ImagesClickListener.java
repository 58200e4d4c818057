package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * A tap on a diary card's pictures opens the diary.
 */
public class ImagesClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;

    public ImagesClickListener(DiaryListAdapter adapter, DiaryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openDiaryDetail(item);
    }
}
