package unnamed;

import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.torlelia.zhensuo.module.topic.ui.ActivityDetailActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;

/**
 * The older service detail's share sheet: its favourite button favours the service, or takes the favour back.
 * The activity page's share sheet: once shared, the page loads again (it shows what the share earned).
 */
public class ShareListener implements DialogForShare.OnFavoriteListener, DialogForShare.OnShareListener {
    private WelfareDetailActivity activity;
    private ActivityDetailActivity activityPage;

    public ShareListener(WelfareDetailActivity activity) {
        this.activity = activity;
    }

    public ShareListener(ActivityDetailActivity activityPage) {
        this.activityPage = activityPage;
    }

    @Override
    public void onShare(String channel) {
    }

    @Override
    public void onShareComplete(String channel) {
        activityPage.hybridFragment.reload();
    }

    @Override
    public void onFavorite(final boolean favorited) {
        final WelfareDetail detail = WelfareDetailActivity.getDetail(activity);
        String id = WelfareDetailActivity.getServiceId(activity);
        (favorited ? ApiClient.getApi().changeServiceFavorStatus(id) : ApiClient.getApi().deleteServiceFavorStatus(id))
                .enqueue(new ResponseCallback<String>(0) {
                    @Override
                    public void onSuccess(int requestCode, String data, GMResponse<String> response) {
                        detail.is_favored = favorited;
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String error) {
                        ToastUtil.toast(error);
                    }
                });
    }
}
