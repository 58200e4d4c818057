package unnamed;

import com.torlelia.zhensuo.module.topic.bean.TopicOperationInfo;
import com.torlelia.zhensuo.module.topic.ui.TopicUpdateDiaryActivity;

/** The diary (ApiClient.fetchOperationInfo) to the older diary update page, which titles itself with its interval; a refusal shows its failed state. */
public class DiaryDetailResponseHandler extends OldApiHandler {
    private final TopicUpdateDiaryActivity activity;

    public DiaryDetailResponseHandler(TopicUpdateDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onData(String data) {
        activity.showDiaryInfo(JsonUtils.fromJson(data, TopicOperationInfo.class));
    }

    @Override
    protected void onRefused(String message) {
        activity.showDiaryInfo(null);
    }
}
