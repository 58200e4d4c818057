package unnamed;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.home.bean.HomeStaggeredBean;
import com.torlelia.zhensuo.module.home.ui.HomeStaggeredListFragment;

import java.util.List;

/** A page of the staggered home list: added to the list, the loading dialog closed either way. */
public class LoadDataCallback extends ResponseCallback<List<HomeStaggeredBean>> {
    private final HomeStaggeredListFragment fragment;

    public LoadDataCallback(HomeStaggeredListFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onComplete(int requestCode, retrofit2.Call<GMResponse<List<HomeStaggeredBean>>> call) {
        fragment.dismissLD();
    }

    @Override
    public void onSuccess(int requestCode, List<HomeStaggeredBean> data, GMResponse<List<HomeStaggeredBean>> response) {
        fragment.setData(data, false);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showCustomMessage(error);
        }
    }
}
