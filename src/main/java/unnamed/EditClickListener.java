package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.UpdateDiaryInfoActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

/**
 * "Edit" on one of the user's own diary cards: opens the diary's information for editing.
 */
public class EditClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;

    public EditClickListener(DiaryListAdapter adapter, DiaryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(v.getContext(), UpdateDiaryInfoActivity.class).putExtra("diary_id", item.diary_id), v);
    }
}
