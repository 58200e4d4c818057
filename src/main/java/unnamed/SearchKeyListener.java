package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.torlelia.zhensuo.ui.TopicSearchActivity;

/** The search key (enter) of the older topic search's input searches the typed words from the first page. */
public class SearchKeyListener implements View.OnKeyListener {
    private final TopicSearchActivity activity;

    public SearchKeyListener(TopicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            TopicSearchActivity.setStartNum(activity, 0);
            TopicSearchActivity.requestSearch(activity, TopicSearchActivity.getSearchInput(activity).getText().toString());
        }
        return true;
    }
}
