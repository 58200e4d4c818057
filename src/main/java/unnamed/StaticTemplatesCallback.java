package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.module.topic.ui.fragment.CommunityHomeFragment;

import retrofit2.Call;

/**
 * The answer to the older community home's templates request (made again when a template's
 * countdown runs out): the templates, or none when it fails; the loading dialog goes either way.
 */
public class StaticTemplatesCallback extends ResponseCallback<StaticTemplatesData> {
    private final CommunityHomeFragment fragment;

    public StaticTemplatesCallback(CommunityHomeFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<StaticTemplatesData>> call) {
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(int requestCode, StaticTemplatesData data, GMResponse<StaticTemplatesData> response) {
        CommunityHomeFragment.deliverStaticTemplates(fragment, data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        CommunityHomeFragment.deliverStaticTemplates(fragment, null);
    }
}
