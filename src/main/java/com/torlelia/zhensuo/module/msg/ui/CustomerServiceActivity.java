/*
 * Customer service chat screen built on MsgChatActivity, with its own send and status endpoints
 * and a "more" popup menu. sendMessage packs text, image or voice into one request and ties the
 * response to the pending message through the numeric temporary message id. When the
 * conversation's target type is 1, the right title button opens MsgFloatPopupWindow and the
 * conversation details are kept for the phone option. The popup calls back into onClickPhone or
 * onClickQuestion. A touch-down anywhere outside the button closes the popup.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetail;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.ui.view.MsgFloatPopupWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.PermissionManager;
import unnamed.PopupDismisser;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;

@Route(path = "/selledex/customer_service_chat")
public class CustomerServiceActivity extends MsgChatActivity implements MsgFloatPopupWindow.OnActionListener {

    /**
     * Optional message passed in through the "message" extra or query parameter.
     */
    public String message;
    public MsgFloatPopupWindow popupWindow;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvRightText;
    @BindView(R.id.titlebarNormal_iv_rightBtn)
    public ImageView ivRight;
    @BindView(R.id.img_servant_status)
    public ImageView imgServantStatus;
    /**
     * Conversation details saved only for target type 1. onClickPhone reads the service phone
     * number from it and does nothing while it is null.
     */
    public ConversationDetail conversationDetail2;
    public final int intervalMillis = 60000;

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
        // Same image, voice and text handling as the counselor chat, but sent to the customer
        // service endpoint. The input box is cleared unless this is a voice send.
        Call net = ApiClient2.getService().createCustomerSrvMsg(base64Content, content, recordPathName);
        if (TextUtils.isEmpty(recordPathName))
        inputEt.setText("");
        // tempMessageId must parse as an integer. Its value is the request code that links the
        // result to the pending message.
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
        PAGE_NAME = "kefu_conversation_detail";
        // The popup is created here, so its isShowing and dismiss calls depend on initialize
        // having run.
        popupWindow = new MsgFloatPopupWindow(this, this);
        loadCustomerSrvStatus();
    }

    @Override
    public void intentWithNormal(Intent data) {
        super.intentWithNormal(data);
        message = data.getStringExtra("message");
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        message = data.getQueryParameter("message");
    }

    @Override
    public void setupTargetType(ConversationDetail data) {
        super.setupTargetType(data);
        // For target type 1 the text is hidden and the button shows a "more" icon that opens or
        // closes the popup on each tap.
        if (data.target_type == 1) {
            tvRightText.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.icon_chat_right_more);
            conversationDetail2 = data;
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!popupWindow.isShowing()) {
                        StatisticsSDK.onEvent("kefu_consult_click_more");
                        popupWindow.showPopup(ivRight);
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 获取客服状态
     */
    public final void loadCustomerSrvStatus() {
        Call net = ApiClient2.getService().getCustomerSrvStatus(entryId);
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

    /**
     * Returns the view's bounds in screen coordinates. For example, a 40×30 view at screen
     * position (100, 200) gives RectF(100, 200, 140, 230).
     */
    public static RectF getViewRect(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return new RectF(x, y, x + v.getWidth(), y + v.getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float dx = ev.getRawX();
            float dy = ev.getRawY();
            // Raw coordinates are on-screen, matching getViewRect. Touches on ivRight are left
            // alone so its click listener can toggle the popup itself instead of it being closed
            // and reopened. The event is always passed on to the normal dispatch afterwards.
            if (!getViewRect(ivRight).contains(dx, dy)) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClickPhone() {
        StatisticsSDK.onEvent("kefu_consult_click_phone");
        popupWindow.dismiss();
        // The dialog lists the single service phone number, so pos is always 0.
        if (conversationDetail2 != null) {
            String title = mContext.getResources().getString(R.string.msg_chat_phone_hint);
            final List<String> phoneNumbers = new ArrayList<>();
            phoneNumbers.add(conversationDetail2.custom_service_phone);
            new DialogForItems(mContext).setTitleVisibility(0)
                    .setTitle(title)
                    .setItems(phoneNumbers)
                    .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                        @Override
                        public void click(final int pos) {
                            // The dial intent is started only after CALL_PHONE is granted. A
                            // refusal does nothing.
                            PermissionManager.getInstance().requestPermissions(mContext, true, false, new RequestPermissionListener() {
                                @Override
                                public void onRequestSuccess() {
                                    PopupDismisser.dismissPopup();
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers.get(pos)));
                                    startActivity(intent);
                                }

                                @Override
                                public void onRequestFail() {

                                }
                            }, Manifest.permission.CALL_PHONE);
                        }
                    }).show();
        }
    }

    @Override
    public void onClickQuestion() {
        StatisticsSDK.onEvent("kefu_consult_click_common_problem");
        popupWindow.dismiss();
        // The chat is finished before the FAQ web page "/csc/groups" opens, so going back from
        // that page does not return to this chat.
        finish();
        Intent intent = new Intent(mContext, CustomerServiceWebViewActivity.class);
        intent.putExtra("url", UrlConfig.getApiHost() + "/csc/groups");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
