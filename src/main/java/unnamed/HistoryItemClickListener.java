package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelia.zhensuo.ui.TopicSearchActivity;

/** A tapped word of the older topic search's history is put in the input and searched. */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicSearchActivity activity;

    public HistoryItemClickListener(TopicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || TopicSearchActivity.getHistory(activity) == null) {
            return;
        }
        String keyword = (String) TopicSearchActivity.getHistory(activity).get(index);
        TopicSearchActivity.getSearchInput(activity).setText(keyword);
        TopicSearchActivity.setStartNum(activity, 0);
        TopicSearchActivity.requestSearch(activity, keyword);
    }
}
