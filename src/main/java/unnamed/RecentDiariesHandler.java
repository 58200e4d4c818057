package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.topic.bean.RecentDiaryData;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateDiaryActivity;

/** The user's recent diary books (ApiService.getRecentDiaries) fill the diary composer's list; a failure shows the retry. */
public class RecentDiariesHandler extends OldApiHandler {
    private final TopicCreateDiaryActivity activity;
    private final Context context;

    public RecentDiariesHandler(TopicCreateDiaryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onData(String data) {
        RecentDiaryData diaries = JsonUtils.fromJson(data, RecentDiaryData.class);
        TopicCreateDiaryActivity.onDiariesLoaded(activity, diaries == null ? null : diaries.diaries);
    }

    @Override
    protected void onRefused(String message) {
        TopicCreateDiaryActivity.getLoadingView(activity).showFailed();
    }
}
