package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicHomeFragment;

/** A tapped diary of the older community home's list (header rows hold none): the diary opens. */
public class HomeItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicHomeFragment fragment;

    public HomeItemClickListener(TopicHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof DiaryItem) {
            TopicHomeFragment.openDiaryOf(fragment, (DiaryItem) item);
        }
    }
}
