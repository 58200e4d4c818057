package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * "Add" on one of the user's own diary cards: writes a new entry in that diary.
 */
public class AddClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;

    public AddClickListener(DiaryListAdapter adapter, DiaryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(v.getContext(), CreateDiaryActivity.class).putExtra("diary_id", item.diary_id), v);
    }
}
