package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.msg.bean.Remind;
import com.torlelia.zhensuo.module.msg.ui.MessageHomeActivity;

/** The message centre's new badge counts (Api.getBadge), handed to its message page's tab dots. */
public class RemindCallback extends ResponseCallback<Remind> {
    private final MessageHomeActivity activity;

    public RemindCallback(MessageHomeActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, Remind remind, GMResponse<Remind> response) {
        MessageHomeActivity.getMsgHomeFragment(activity).onRemindChanged(remind);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
    }
}
