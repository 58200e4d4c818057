package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.torlelia.zhensuo.module.topic.bean.TopicCreateImageInfo;
import com.torlelia.zhensuo.module.topic.ui.TopicUpdateDiaryActivity;

/**
 * A picture of the older diary update page stored (ApiClient.uploadImage): its tile keeps the
 * stored name (data.file), which the entry sends; a refusal shows the tile's retry.
 */
public class ImageUploadResponseHandler extends OldApiHandler {
    private final TopicUpdateDiaryActivity activity;
    private final TopicCreateImageInfo info;

    public ImageUploadResponseHandler(TopicUpdateDiaryActivity activity, TopicCreateImageInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    protected void onData(String data) {
        String name = JsonUtils.fromJson(data, JSONObject.class).getString("file");
        info.imageName = name;
        info.imageView.setImageName(name);
        info.imageView.showDeleteAndHideProgressBar();
    }

    @Override
    protected void onRefused(String message) {
        info.imageView.showDeleteAndHideProgressBar();
        info.imageView.showRetry();
    }
}
