package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * A tap on a diary card's comment count opens the diary, where its comments are.
 */
public class CommentClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;

    public CommentClickListener(DiaryListAdapter adapter, DiaryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openDiaryDetail(item);
    }
}
