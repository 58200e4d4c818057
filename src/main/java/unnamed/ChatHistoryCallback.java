package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.msg.bean.MyConversation;
import com.torlelia.zhensuo.module.msg.ui.MsgChatHistoryActivity;

/** A page of the user's conversations (Api.getMyConversation) handed to the chat history; a failure hands on null. */
public class ChatHistoryCallback extends ResponseCallback<MyConversation> {
    private final MsgChatHistoryActivity activity;

    public ChatHistoryCallback(MsgChatHistoryActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, MyConversation conversations, GMResponse<MyConversation> response) {
        MsgChatHistoryActivity.getListView(activity).onRefreshComplete();
        MsgChatHistoryActivity.onMessagesLoaded(activity, conversations == null ? null : conversations.conversation_list);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        MsgChatHistoryActivity.getListView(activity).onRefreshComplete();
        MsgChatHistoryActivity.onMessagesLoaded(activity, null);
    }
}
