package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.Response;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/**
 * An older loopj call's answer in the app's envelope (error, message, data): onSuccess gets the
 * data (JSON text) when error is 0; a refusal, or a failed or unreadable answer, goes to onFailure,
 * which shows the server's message (a network error without one).
 */
public class BaseResponseHandler extends TextHttpResponseHandler {
    private final Context context;

    public BaseResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8);
        Response response;
        try {
            response = JsonUtils.fromJson(body, Response.class);
        } catch (RuntimeException e) {
            response = null;
        }
        if (response != null && response.error == 0) {
            onSuccess(statusCode, headers, response.data);
        } else {
            onFailure(statusCode, headers, response == null ? null : response.message, null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        ToastUtils.show(context, TextUtils.isEmpty(responseString) || throwable != null
                ? context.getString(R.string.network_error) : responseString);
    }
}
