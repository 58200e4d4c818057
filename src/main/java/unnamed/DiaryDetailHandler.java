package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.topic.bean.RecentDiary;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateDiaryActivity;

/** The one diary book the diary composer was opened for (ApiService.getDiaryDetail); none on a failure. */
public class DiaryDetailHandler extends OldApiHandler {
    private final TopicCreateDiaryActivity activity;
    private final Context context;

    public DiaryDetailHandler(TopicCreateDiaryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onData(String data) {
        activity.showDiary(JsonUtils.fromJson(data, RecentDiary.class));
    }

    @Override
    protected void onRefused(String message) {
        activity.showDiary(null);
    }
}
