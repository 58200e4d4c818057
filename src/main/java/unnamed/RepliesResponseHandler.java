package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.msg.bean.MessageReply;
import com.torlelia.zhensuo.module.personal.ui.PersonalCommentActivity;

import org.apache.http.Header;

/** A page of the replies the user received to the older "replies to me" page; a failure (null) shows the failed state. */
public class RepliesResponseHandler extends TextHttpResponseHandler {
    private final PersonalCommentActivity activity;

    public RepliesResponseHandler(PersonalCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        boolean ok = response != null && response.error == 0 && response.data != null;
        activity.showReplies(ok ? JSON.parseArray(response.data, MessageReply.class) : null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.showReplies(null);
    }
}
