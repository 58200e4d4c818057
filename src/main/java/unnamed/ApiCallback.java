package unnamed;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.common.bean.Response;

import org.apache.http.Header;

/**
 * ResponseCallback under the name several screens use: onSuccess(requestCode, data, response),
 * onError(requestCode, errorCode, message) and onComplete. The older generation's screens (ui/)
 * hand it to the static ApiClient calls in its older form: onSuccess(data), read as the type given
 * (a list where the answer's data is an array), or onFail(message).
 */
public abstract class ApiCallback<T> extends ResponseCallback<T> {
    private Class<?> type;

    public ApiCallback(int requestCode) {
        super(requestCode);
    }

    public ApiCallback() {
        super(0);
    }

    public ApiCallback(Class<?> type) {
        super(0);
        this.type = type;
    }

    public void onSuccess(Object data) {
    }

    public void onFail(String message) {
    }

    @Override
    public void onSuccess(int requestCode, T t, GMResponse<T> response) {
        onSuccess(t);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        onFail(error);
    }

    /** The loopj handler of an older call: the backend's envelope (error, message, data) to this callback. */
    AsyncHttpResponseHandler handler() {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                Response response = JsonUtils.fromJson(body, Response.class);
                if (response == null || response.error != 0) {
                    onFail(response == null ? null : response.message);
                } else if (type == null) {
                    ApiCallback.this.onSuccess(response.data);
                } else if (response.data != null && response.data.trim().startsWith("[")) {
                    ApiCallback.this.onSuccess(JSON.parseArray(response.data, type));
                } else {
                    ApiCallback.this.onSuccess(JsonUtils.fromJson(response.data, type));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                onFail(error == null ? body : error.getMessage());
            }
        };
    }
}
