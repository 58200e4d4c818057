/*
 * Reuses the chat screen of MsgChatActivity for a feedback conversation identified by userKey, and
 * replaces its loading and sending with the feedback endpoints. userKey comes from either an "id"
 * query parameter or an "id" extra. Each load fetches the whole feedback chat and hands it to
 * refreshDetail as a refresh, and a successful send clears the input and reloads. The voice button
 * is hidden and the title is fixed to the feedback title.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetail;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

/**
 * 用户反馈
 */
@Route(path = "/selledex/feedback_detail")
public class MsgFeedbackActivity extends MsgChatActivity{

    @Override
    public void loadConversationDetail(int startNum, int direction, ConversationDetailItem item) {
        // The paging arguments are ignored; every call fetches the full conversation for userKey.
        ApiClient2.getService().getFeedbackChat(userKey).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object data, GMResponse response) {
                refreshDetail((ConversationDetail) data,true);
            }

            @Override
            public void onError(int status, int errorCode, String message) {
                // A failed load still goes through refreshDetail, with null, before the server
                // message is shown.
                refreshDetail(null,true);
                ToastUtils2.showCustomMessage(message);
            }
        });
    }

    @Override
    public void sendMessage(String text, String msgType, boolean sendBySms, String payload, String extra) {
        // Only text and msgType are sent; sendBySms, payload and extra are not passed to this
        // endpoint.
        ApiClient2.getService().sendFeedbackChat(userKey,text,msgType).enqueue(new ResponseCallback(0) {

            @Override
            public void onSuccess(int status, Object data, GMResponse response) {
                inputEt.setText("");
                // Reloads from the start so the sent message appears.
                loadConversationDetail(0, 0, null);
            }

            @Override
            public void onError(int status, int errorCode, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        iv_voice.setVisibility(View.GONE);
    }

    @Override
    public void refreshDetail(ConversationDetail detail, boolean isRefresh) {
        super.refreshDetail(detail,isRefresh);
        // Set after the super call so it replaces whatever title the parent applied.
        mTvTitle.setText(R.string.msg_chat_feedback_title);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        // Uses the same "id" key as the extra read below, so link launches and in-app launches
        // both identify the conversation.
        userKey = uri.getQueryParameter("id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        userKey = intent.getStringExtra("id");
    }
}
