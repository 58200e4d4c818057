package unnamed;

import android.widget.ArrayAdapter;

import com.torlelia.zhensuo.ui.TopicSearchActivity;

import java.util.List;

/** The words the user searched before (ApiClient.getSearchHistory), listed under the older topic search's input. */
public class HistoryCallback2 extends ApiCallback {
    private final TopicSearchActivity activity;

    public HistoryCallback2(TopicSearchActivity activity) {
        super(String.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        List history = (List) data;
        TopicSearchActivity.setHistory(activity, history);
        TopicSearchActivity.getEmptyResultList(activity).getRefreshableView().setAdapter(
                new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, history));
    }
}
