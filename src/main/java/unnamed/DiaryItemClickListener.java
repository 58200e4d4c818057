package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalDiaryBookFragment;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryGridActivity;

/** A tapped diary book (my diary books, the older diary grid) opens its diary page. */
public class DiaryItemClickListener implements AdapterView.OnItemClickListener {
    private PersonalDiaryBookFragment fragment;
    private DiaryGridActivity grid;

    public DiaryItemClickListener(PersonalDiaryBookFragment fragment) {
        this.fragment = fragment;
    }

    public DiaryItemClickListener(DiaryGridActivity grid) {
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof DiaryItem && grid != null) {
            grid.startActivity(new Intent(grid, DiaryDetailActivity.class).putExtra("diary_id", ((DiaryItem) item).diary_id));
        } else if (item instanceof DiaryItem) {
            fragment.startActivity(new Intent(fragment.getActivity(), DiaryDetailActivity.class)
                    .putExtra("diary_id", ((DiaryItem) item).diary_id));
        }
    }
}
