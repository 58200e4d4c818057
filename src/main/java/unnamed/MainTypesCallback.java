package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectCommonActivity;

import java.util.List;

/** The older tag page's tag tree: the main types fill its lists; a failed request shows the retry. */
public class MainTypesCallback extends ResponseCallback<List<OperationMainType>> {
    private final TopicCreateSelectCommonActivity activity;

    public MainTypesCallback(TopicCreateSelectCommonActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, List<OperationMainType> mainTypes, GMResponse<List<OperationMainType>> response) {
        TopicCreateSelectCommonActivity.getLoadingView(activity).loadSuccess();
        TopicCreateSelectCommonActivity.setMainTypes(activity, mainTypes);
        TopicCreateSelectCommonActivity.showMainTypes(activity, mainTypes);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        TopicCreateSelectCommonActivity.getLoadingView(activity).loadFailed();
    }
}
