package unnamed;

import com.torlelia.zhensuo.ui.TopicCreateActivity;

import java.util.Map;

/**
 * The older composer's pictures are stored (ApiClient.uploadFiles): the reply (kind 10) or the
 * post goes out with the stored file as its images.
 */
public class ImageUploadCallback extends ApiCallback {
    private final TopicCreateActivity activity;
    private final String title;

    public ImageUploadCallback(TopicCreateActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onSuccess(Object data) {
        Map<?, ?> stored = JsonUtils.fromJson(String.valueOf(data), Map.class);
        String images = stored == null ? null : String.valueOf(stored.get("file"));
        if (activity.getIntent().getIntExtra("topic_create_type_id", 2) == 10) {
            activity.submitToTopic(activity.buildReplyParams(title, images));
        } else {
            activity.postTopic(activity.createTopicParams(title, images));
        }
    }

    @Override
    public void onFail(String message) {
        ClickTracker.dismissLoading();
        ToastUtil.show(activity, message);
    }
}
