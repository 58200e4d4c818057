package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment580;

import retrofit2.Call;

/** The older home page's operator tiles, fetched again when their countdown ends; a failure keeps the old ones. */
public class ReloadHomeCallback extends ResponseCallback<StaticTemplatesData> {
    private final HomeFragment580 fragment;

    public ReloadHomeCallback(HomeFragment580 fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, StaticTemplatesData data, GMResponse<StaticTemplatesData> response) {
        fragment.applyStaticTemplates(data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<StaticTemplatesData>> call) {
        super.onComplete(requestCode, call);
        fragment.dismissLD();
    }
}
