package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.MultiIndex;
import com.torlelia.zhensuo.module.home.ui.fragment.MultiFragment;

import retrofit2.Call;

/** A page of the topic square (MultiFragment); a failure hands on null, which shows the failure. */
public class MultiIndexCallback extends ResponseCallback<MultiIndex> {
    private final MultiFragment fragment;
    /** The tab (0 newest, 1 hot) the page was asked for, which may no longer be the one shown. */
    private final int tab;
    private final boolean isRefresh;
    private final boolean isReload;

    public MultiIndexCallback(MultiFragment fragment, int requestCode, int tab, boolean isRefresh, boolean isReload) {
        super(requestCode);
        this.fragment = fragment;
        this.tab = tab;
        this.isRefresh = isRefresh;
        this.isReload = isReload;
    }

    @Override
    public void onSuccess(int requestCode, MultiIndex index, GMResponse<MultiIndex> response) {
        MultiFragment.loadIndex(fragment, index, tab, isRefresh, isReload);
        fragment.showPendingHotCount();
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        MultiFragment.loadIndex(fragment, null, tab, isRefresh, isReload);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<MultiIndex>> call) {
        super.onComplete(requestCode, call);
        MultiFragment.getRefreshView(fragment).onRefreshComplete();
        MultiFragment.reload(fragment);
    }
}
