package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.torlelia.zhensuo.module.topic.bean.TopicCreateImageInfo;
import com.torlelia.zhensuo.module.topic.ui.EditCoverActivity;

/**
 * A picture before the operation added on the cover page and stored (ApiClient.uploadImage): its
 * tile keeps the stored name (data.file), which confirm sends and a tap makes the cover; a refusal
 * shows the tile's retry.
 */
public class ImageFileUploadHandler extends OldApiHandler {
    private final EditCoverActivity activity;
    private final TopicCreateImageInfo info;

    public ImageFileUploadHandler(EditCoverActivity activity, TopicCreateImageInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    protected void onData(String data) {
        String name = JsonUtils.fromJson(data, JSONObject.class).getString("file");
        info.imageName = name;
        info.imageView.setImageName(name);
        info.imageView.showDeleteAndHideProgressBar();
        EditCoverActivity.accessRefreshChecked(activity);
    }

    @Override
    protected void onRefused(String message) {
        info.imageView.showDeleteAndHideProgressBar();
        info.imageView.showRetry();
    }
}
