package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.StoryListBean;
import com.torlelia.zhensuo.module.home.ui.StoryListActivity;

import retrofit2.Call;

/** A page of the headline stories; a failure hands on null, which shows the failure. */
public class StoryListCallback extends ResponseCallback<StoryListBean> {
    private final StoryListActivity activity;

    public StoryListCallback(StoryListActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, StoryListBean stories, GMResponse<StoryListBean> response) {
        activity.showStories(stories);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        activity.showStories(null);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<StoryListBean>> call) {
        super.onComplete(requestCode, call);
        activity.pullToRefresh.onRefreshComplete();
    }
}
