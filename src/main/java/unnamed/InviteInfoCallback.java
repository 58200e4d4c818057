package unnamed;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torlelia.zhensuo.bean.ReSponseVo;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.module.personal.ui.PersonalInputInviteCodeActivity;

import org.apache.http.Header;

/** The invite code page's hint: what an invitation gives, from the invite info's hint (ApiClient.getInviteInfo). */
public class InviteInfoCallback extends TextHttpResponseHandler {
    private final PersonalInputInviteCodeActivity activity;

    public InviteInfoCallback(PersonalInputInviteCodeActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        ReSponseVo info = response == null || response.error != 0 ? null : JsonUtils.fromJson(response.data, ReSponseVo.class);
        if (info != null) {
            PersonalInputInviteCodeActivity.getHintView(activity).setText(info.hint);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
    }
}
