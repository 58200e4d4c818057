package unnamed;

import android.content.Intent;

import com.torlelia.zhensuo.module.personal.ui.PersonalInviteFriendsActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalWebViewGetPointsActivity;

/** The invite action's outcome: the invite page opens for a signed-in user, the login page for a guest. */
public class PointsActionCallback {
    private final PersonalWebViewGetPointsActivity activity;

    public PointsActionCallback(PersonalWebViewGetPointsActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean invitable) {
        activity.dismissLD();
        if (invitable) {
            activity.startActivity(new Intent(activity, PersonalInviteFriendsActivity.class));
        } else {
            activity.startLogin();
        }
    }
}
