package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.bean.RemindBean;
import com.torlelia.zhensuo.module.msg.bean.Remind;
import com.torlelia.zhensuo.module.msg.ui.MessageHomeActivity;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;

/**
 * The new badge counts: the message centre's (Api.getBadge), handed to its message page's tab dots;
 * the older inbox's (ApiClient.fetchRemind, read as RemindBean), handed to its page badges.
 */
public class RemindCallback extends ApiCallback<Remind> {
    private MessageHomeActivity activity;
    private PersonalInboxActivity inbox;

    public RemindCallback(MessageHomeActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    public RemindCallback(PersonalInboxActivity inbox) {
        super(RemindBean.class);
        this.inbox = inbox;
    }

    @Override
    public void onSuccess(int requestCode, Remind remind, GMResponse<Remind> response) {
        MessageHomeActivity.getMsgHomeFragment(activity).onRemindChanged(remind);
    }

    @Override
    public void onSuccess(Object data) {
        PersonalInboxActivity.onRemindLoaded(inbox, (RemindBean) data);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
    }
}
