package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loopj handler for the backend's envelope (error, message, data): an answer with error 0 hands
 * its data object to handleData; a refusal shows its message and hands null; an unreadable answer
 * hands null. Transport failures reach onFailure.
 */
public abstract class PinkResponseHandler extends TextHttpResponseHandler {
    private final Context context;

    public PinkResponseHandler(Context context) {
        this.context = context;
    }

    public abstract void handleData(JSONObject data);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject data = null;
        try {
            JSONObject response = new JSONObject(responseString);
            if (response.optInt("error", -1) == 0) {
                data = response.optJSONObject("data");
            } else {
                ToastUtil.showToast(context, response.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handleData(data);
    }
}
