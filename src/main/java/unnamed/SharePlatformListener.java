package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.torlelia.zhensuo.module.personal.ui.PersonalInviteFriendsActivity;

import java.util.HashMap;

/** Hands a platform's share outcome (given on the SDK's thread) to the invite page's handler. */
public class SharePlatformListener implements PlatformActionListener {
    private final PersonalInviteFriendsActivity activity;

    public SharePlatformListener(PersonalInviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        PersonalInviteFriendsActivity.getHandler(activity).sendEmptyMessage(InviteHandler.SHARED);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        PersonalInviteFriendsActivity.getHandler(activity).sendEmptyMessage(InviteHandler.FAILED);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        PersonalInviteFriendsActivity.getHandler(activity).sendEmptyMessage(InviteHandler.CANCELLED);
    }
}
