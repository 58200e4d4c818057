package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.msg.bean.MessageConversation;
import com.torlelia.zhensuo.module.personal.ui.PersonalMessageActivity;

import org.apache.http.Header;

/** A page of the old "my messages" (ApiClient.getMessageConversations: its "conversation_list"); a failure hands on null. */
public class MessageListHandler extends TextHttpResponseHandler {
    private final PersonalMessageActivity activity;

    public MessageListHandler(PersonalMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        PersonalMessageActivity.updateConversations(activity, JSON.parseObject(response.data)
                .getJSONArray("conversation_list").toJavaList(MessageConversation.class));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        PersonalMessageActivity.updateConversations(activity, null);
    }
}
