package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment580;

import retrofit2.Call;

/** A page of one tab of the older home page (tab: its index); a failure shows the failure. */
public class TabDataCallback extends ResponseCallback<Index> {
    private final HomeFragment580 fragment;
    private final int tab;

    public TabDataCallback(HomeFragment580 fragment, int requestCode, int tab) {
        super(requestCode);
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    public void onSuccess(int requestCode, Index index, GMResponse<Index> response) {
        fragment.applyTabIndex(tab, index);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.applyTabIndex(tab, null);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<Index>> call) {
        super.onComplete(requestCode, call);
        fragment.dismissLD();
        fragment.scrollView.onRefreshComplete();
    }
}
