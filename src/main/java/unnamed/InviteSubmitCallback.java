package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.PersonalInputInviteCodeActivity;

import org.apache.http.Header;

/** An entered invite code: a taken one closes the page, a refused one shows why in the hint. */
public class InviteSubmitCallback extends TextHttpResponseHandler {
    private final PersonalInputInviteCodeActivity activity;

    public InviteSubmitCallback(PersonalInputInviteCodeActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        activity.dismissLD();
        Response response = JsonUtils.fromJson(body, Response.class);
        if (response != null && response.error == 0) {
            ToastUtils2.showToast(response.message);
            activity.finish();
        } else {
            PersonalInputInviteCodeActivity.getHintView(activity).setText(response == null ? body : response.message);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.dismissLD();
        ToastUtils2.showToast(error == null ? body : error.getMessage());
    }
}
