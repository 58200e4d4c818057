package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment580;

import retrofit2.Call;

/** The older home page's first load (tabs, header, the first tab's feed); a failure shows the failure. */
public class HomeDataCallback extends ResponseCallback<Index> {
    private final HomeFragment580 fragment;

    public HomeDataCallback(HomeFragment580 fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, Index index, GMResponse<Index> response) {
        fragment.applyIndex(index);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.applyIndex(null);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<Index>> call) {
        super.onComplete(requestCode, call);
        fragment.scrollView.onRefreshComplete();
    }
}
