package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.MultiIndex;
import com.torlelia.zhensuo.module.home.ui.fragment.MultiFragment;

import retrofit2.Call;

/** A page of the topic square (MultiFragment); a failure hands on null, which shows the failure. */
public class MultiIndexCallback extends ResponseCallback<MultiIndex> {
    private final MultiFragment fragment;
    private final boolean isRefresh;
    private final boolean isReload;

    public MultiIndexCallback(MultiFragment fragment, int requestCode, boolean isRefresh, boolean isReload) {
        super(requestCode);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.isReload = isReload;
    }

    @Override
    public void onSuccess(int requestCode, MultiIndex index, GMResponse<MultiIndex> response) {
        MultiFragment.loadIndex(fragment, index, isRefresh, isReload);
        fragment.showPendingHotCount();
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        MultiFragment.loadIndex(fragment, null, isRefresh, isReload);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<MultiIndex>> call) {
        super.onComplete(requestCode, call);
        MultiFragment.getRefreshView(fragment).onRefreshComplete();
        MultiFragment.reload(fragment);
    }
}
