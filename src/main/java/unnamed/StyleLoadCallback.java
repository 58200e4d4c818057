package unnamed;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.module.home.bean.HomeTypeBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalHomePageStyleActivity;

/** The home page style in use, shown on the style page's two rows. */
public class StyleLoadCallback extends ResponseCallback<HomeTypeBean> {
    private final PersonalHomePageStyleActivity activity;

    public StyleLoadCallback(PersonalHomePageStyleActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, HomeTypeBean bean, GMResponse<HomeTypeBean> response) {
        if (bean != null) {
            activity.renderHomeStyle(bean);
        }
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        ToastUtils2.showToast(error);
    }
}
