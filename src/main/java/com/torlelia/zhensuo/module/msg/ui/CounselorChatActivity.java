/*
 * Chat screen with a counselor, built on MsgChatActivity and using counselor-specific send and
 * status endpoints. sendMessage turns a text, image or voice message into one request and matches
 * the response to the pending message through the numeric temporary message id. initialize runs
 * the base setup, sets the statistics page name and fires a status request whose errors are shown
 * as a toast. When the conversation's target type is 1, the title bar's right-hand text and button
 * are hidden.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetail;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

public class CounselorChatActivity extends MsgChatActivity {
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvRightText;
    @BindView(R.id.titlebarNormal_iv_rightBtn)
    public ImageView ivRight;


    /**
     * The voicePath parameter carries either Base64 image data, when isBase64Img is true, or a
     * recording path. Example: an image send ends up with base64Content set to that data and
     * content set to the "picture" string, while a voice send sets recordPathName and content to
     * the "voice" string. A plain text send leaves both null and passes content through unchanged.
     */
    @Override
    public void sendMessage(String content, String voicePath, boolean isBase64Img,
                            String counseling_type, String img_width) {
        String base64Content = null;
        String recordPathName = null;
        if (voicePath != null) {
            if (isBase64Img) {
                base64Content = voicePath;
                content = getString(R.string.picture);
            } else {
                recordPathName = voicePath;
                voicePath = null;
                content = getString(R.string.voice);
            }
        } else {
            voicePath = null;
        }
        Call net = ApiClient2.getService().createCounselorSMsg(base64Content, content, recordPathName);
        // The input box is cleared for text and image sends but not for voice sends, where
        // recordPathName is set.
        if (TextUtils.isEmpty(recordPathName))
        inputEt.setText("");
        // tempMessageId must hold a decimal integer, otherwise parseInt throws before the request
        // is queued. The parsed value becomes the request code passed back to updateSendResult or
        // handleSendError, so the result is tied to the pending message.
        net.enqueue(new ResponseCallback<ConversationDetailItem>(Integer.parseInt(tempMessageId)) {
            @Override
            public void onSuccess(int requestCode, ConversationDetailItem data, GMResponse rawResponse) {
                updateSendResult(requestCode, true, data);
            }

            @Override
            public void onError(int requestCode, int code, String message) {
                handleSendError(requestCode, code, message);
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        // The page name is set after the base initialize, so it replaces any value the base class
        // assigned.
        PAGE_NAME ="call_center_conversation_detail";
        loadCounselorStatus();
    }

    @Override
    public void setupTargetType(ConversationDetail data) {
        super.setupTargetType(data);
        // Target type 1 hides both right-hand title bar controls. Other types leave them as the
        // base class set them.
        if (data.target_type == 1) {
            tvRightText.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        }
    }

    /**
     * 获取顾问状态
     */
    public final void loadCounselorStatus() {
        // Status is queried for the current entryId, and a failure only shows the server message
        // as a toast.
        Call net = ApiClient2.getService().getCounselorStatus(entryId);
        net.enqueue(new ResponseCallback<Object>(0) {
            @Override
            public void onSuccess(int requestCode, Object data, GMResponse rawResponse) {

            }

            @Override
            public void onError(int requestCode, int code, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }
}
