package unnamed;

import com.torlelia.zhensuo.bean.MessageReplyBean;
import com.torlelia.zhensuo.ui.fragment.InboxReplyFragment;

import java.util.List;

/** A page of the replies the user received (ApiClient.getMessageReplies) to the older inbox; a failure shows the failed state. */
public class MessageReplyCallback extends ApiCallback {
    private final InboxReplyFragment fragment;

    public MessageReplyCallback(InboxReplyFragment fragment) {
        super(MessageReplyBean.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        InboxReplyFragment.deliverReplies(fragment, (List) data);
    }

    @Override
    public void onFail(String message) {
        InboxReplyFragment.getLoadingStatusView(fragment).loadFailed();
    }
}
