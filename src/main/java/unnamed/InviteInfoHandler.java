package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.bean.ReSponseVo;
import com.torlelia.zhensuo.common.bean.Response;
import com.torlelia.zhensuo.common.bean.ShareVo;
import com.torlelia.zhensuo.module.personal.ui.PersonalInviteFriendsActivity;

import org.apache.http.Header;

/**
 * The invitation (ApiClient.getInviteInfo): its share texts arm the share buttons, and the page shows
 * the invitation's title, text, picture and link; a failure shows the failed state.
 */
public class InviteInfoHandler extends TextHttpResponseHandler {
    private final PersonalInviteFriendsActivity activity;

    public InviteInfoHandler(PersonalInviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Response response = JsonUtils.fromJson(body, Response.class);
        ReSponseVo info = response == null || response.error != 0 ? null : JsonUtils.fromJson(response.data, ReSponseVo.class);
        if (info == null || info.weixin == null) {
            onFailure(statusCode, headers, body, null);
            return;
        }
        PersonalInviteFriendsActivity.setShareVo(activity, JsonUtils.fromJson(response.data, ShareVo.class));
        PersonalInviteFriendsActivity.setShareUrl(activity, info.urls);
        PersonalInviteFriendsActivity.getTitleText(activity).setText(info.weixin.title);
        PersonalInviteFriendsActivity.getContentText(activity).setText(info.weixin.content);
        PersonalInviteFriendsActivity.getLinkText(activity).setText(info.urls);
        ImageLoader.getInstance().displayImage(info.weixin.image_url, PersonalInviteFriendsActivity.getShareImage(activity));
        PersonalInviteFriendsActivity.getLoadingView(activity).loadSuccess();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        PersonalInviteFriendsActivity.getLoadingView(activity).loadFailed();
    }
}
