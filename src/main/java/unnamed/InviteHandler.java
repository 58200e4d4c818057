package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalInviteFriendsActivity;

/** Tells the outcome of an invitation share (SharePlatformListener's messages) on the main thread. */
public class InviteHandler extends Handler {
    public static final int SHARED = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;

    private final PersonalInviteFriendsActivity activity;

    public InviteHandler(PersonalInviteFriendsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case SHARED:
                ToastUtils2.showResToast(R.string.dialog_share_success);
                break;
            case FAILED:
                ToastUtils2.showResToast(R.string.dialog_share_failure);
                break;
            case CANCELLED:
                ToastUtils2.showResToast(R.string.dialog_share_cancel);
                break;
            default:
                break;
        }
    }
}
