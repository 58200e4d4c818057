package unnamed;

import com.alibaba.fastjson.JSON;
import com.torlelia.zhensuo.bean.MessageConversationBean;
import com.torlelia.zhensuo.ui.fragment.InboxMsgFragment;

/** A page of the older inbox's private conversations (ApiClient.getConversations: its "conversation_list"); a failure shows the failed state. */
public class ConversationListCallback extends ApiCallback {
    private final InboxMsgFragment fragment;

    public ConversationListCallback(InboxMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        InboxMsgFragment.setConversations(fragment, JSON.parseObject((String) data)
                .getJSONArray("conversation_list").toJavaList(MessageConversationBean.class));
    }

    @Override
    public void onFail(String message) {
        InboxMsgFragment.getStatusView(fragment).loadFailed();
    }
}
