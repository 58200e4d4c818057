package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.bean.CommunityIndex;
import com.torlelia.zhensuo.module.topic.ui.fragment.CommunityHomeFragment;

import retrofit2.Call;

/**
 * The answer to the older community home's index request: the page, or none when the request
 * fails; either way the loading dialog goes and the list's refresh ends.
 */
public class CommunityIndexCallback extends ResponseCallback<CommunityIndex> {
    private final CommunityHomeFragment fragment;

    public CommunityIndexCallback(CommunityHomeFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<CommunityIndex>> call) {
        fragment.hideLoading();
        CommunityHomeFragment.getListView(fragment).onRefreshComplete();
    }

    @Override
    public void onSuccess(int requestCode, CommunityIndex index, GMResponse<CommunityIndex> response) {
        CommunityHomeFragment.deliverIndex(fragment, index);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        CommunityHomeFragment.deliverIndex(fragment, null);
    }
}
