package unnamed;

import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.personal.ui.PersonalInviteFriendsActivity;

/** The invite page's "load again" after a failed load. */
public class InviteLoadingCallback implements LoadingStatusView.LoadingCallback {
    private final PersonalInviteFriendsActivity activity;

    public InviteLoadingCallback(PersonalInviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickReLoading() {
        PersonalInviteFriendsActivity.reload(activity);
    }
}
