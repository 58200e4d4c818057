package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.common.bean.Response;

import org.apache.http.Header;

/**
 * An older loopj call's answer in the app's envelope (error, message, data): onData gets the data
 * (JSON text) when error is 0, onRefused the server's message otherwise; a failed or unreadable
 * answer is a refusal without a message.
 */
public abstract class OldApiHandler extends TextHttpResponseHandler {

    protected abstract void onData(String data);

    protected abstract void onRefused(String message);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Response response;
        try {
            response = JsonUtils.fromJson(responseString, Response.class);
        } catch (RuntimeException e) {
            response = null;
        }
        if (response == null) {
            onRefused(null);
        } else if (response.error == 0) {
            onData(response.data);
        } else {
            onRefused(response.message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onRefused(null);
    }
}
