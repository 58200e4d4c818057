package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment700;

import retrofit2.Call;

/** The home page HomeFragment700's first load (its tabs and the first tab's feed); a failure shows the failure. */
public class HomeIndexCallback extends ResponseCallback<Index> {
    private final HomeFragment700 fragment;

    public HomeIndexCallback(HomeFragment700 fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, Index index, GMResponse<Index> response) {
        HomeFragment700.applyIndex(fragment, index);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        HomeFragment700.applyIndex(fragment, null);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<Index>> call) {
        super.onComplete(requestCode, call);
        HomeFragment700.reloadHome(fragment);
    }
}
