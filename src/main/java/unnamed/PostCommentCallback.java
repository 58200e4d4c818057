package unnamed;

import android.app.Activity;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.diary.DiaryCommentActivity;

import org.apache.http.Header;

/**
 * The answer to the older comment composer's post (ApiClient.postTopicReply): once the backend
 * takes the comment the composer closes with RESULT_OK, so the page behind it reloads; a refusal
 * shows its message and keeps the text.
 */
public class PostCommentCallback extends TextHttpResponseHandler {
    private final DiaryCommentActivity activity;

    public PostCommentCallback(DiaryCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        activity.dismissLD();
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response == null || response.error != 0) {
            ToastUtil.showToast(activity, response == null ? body : response.message);
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.dismissLD();
        ToastUtil.showToast(activity, error == null ? body : error.getMessage());
    }
}
