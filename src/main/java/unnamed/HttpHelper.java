package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/** The older list pages' requests: a page of a list at a path of the backend, as the signed-in user. */
public class HttpHelper {
    public static void requestList(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiClient.get(context, url, params, handler);
    }
}
