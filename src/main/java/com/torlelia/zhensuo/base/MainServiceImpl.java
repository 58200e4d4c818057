package com.torlelia.zhensuo.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.components.service.MainService;
import com.selledex.networking.response.GMResponse;

import unnamed.ApiClient2;
import unnamed.DeviceIdentity;
import unnamed.RegistrationManager;
import unnamed.ResponseCallback;

/**
 * The app module's service that library pages (web pages, Flutter pages) reach through the router:
 * a chat with a user, the push registration id, a channel statistic.
 */
@Route(path = "/selledex/main_service")
public class MainServiceImpl implements MainService {

    @Override
    public void init(Context context) {
    }

    /** Opens the chat page with this user. */
    @Override
    public void startMsgChatActivity(Context context, String userId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://message_chat").buildUpon()
                .appendQueryParameter("user_id", userId == null ? "" : userId).build());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends the push registration id to the server (nothing while none is known). */
    @Override
    public void sendRegistrationId(Context context) {
        RegistrationManager.getInstance(context).reportRegistrationId();
    }

    /** Reports a channel statistic of this page type with the device's advertising id. */
    @Override
    public void channelStat(int type) {
        ApiClient2.getService().channelStat(DeviceIdentity.oaid, "selledex", "", String.valueOf(type))
                .enqueue(new ResponseCallback<String>(0) {
                    @Override
                    public void onSuccess(int requestCode, String s, GMResponse<String> response) {
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String error) {
                    }
                });
    }
}
