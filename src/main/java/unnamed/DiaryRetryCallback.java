package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.topic.ui.TopicUpdateDiaryActivity;

/** The older diary update page's retry: the diary is asked for again. */
public class DiaryRetryCallback implements LoadingStatusView.LoadingCallback {
    private final TopicUpdateDiaryActivity activity;

    public DiaryRetryCallback(TopicUpdateDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        activity.loadDiary();
    }
}
