package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;

import org.apache.http.Header;

/**
 * The "invite friends for points" action of a points rule: asks for the signed-in user's invitation
 * (ApiClient.getInviteInfo); the callback hears whether there is one to share (a guest has none).
 */
public class PointsActionTask {
    private final Context context;
    private PointsActionCallback callback;

    public PointsActionTask(Context context) {
        this.context = context;
    }

    public PointsActionTask setCallback(PointsActionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        ApiClient.getInviteInfo(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                Response response = JsonUtils.fromJson(body, Response.class);
                callback.onResult(response != null && response.error == 0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                callback.onResult(false);
            }
        });
    }
}
