package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * The older list pages' handler of a JSON answer: the answer's text to onSuccess; a failed
 * request to onFailure with its status, the body that came (if any) and the error.
 */
public abstract class JsonResponseHandler extends TextHttpResponseHandler {
    protected final Context context;

    public JsonResponseHandler(Context context) {
        this.context = context;
    }

    public abstract void onFailure(int statusCode, String content, Throwable error);

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        onFailure(statusCode, body, error);
    }
}
