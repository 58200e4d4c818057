package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalDiaryBookFragment;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

/** A tapped diary book opens its diary page. */
public class DiaryItemClickListener implements AdapterView.OnItemClickListener {
    private final PersonalDiaryBookFragment fragment;

    public DiaryItemClickListener(PersonalDiaryBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof DiaryItem) {
            fragment.startActivity(new Intent(fragment.getActivity(), DiaryDetailActivity.class)
                    .putExtra("diary_id", ((DiaryItem) item).diary_id));
        }
    }
}
