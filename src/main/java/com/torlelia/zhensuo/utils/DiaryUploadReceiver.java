/*
 * Turns diary-upload broadcasts with the action action_diary_upload into toasts and events.
 * onReceive copies the intent extras into fields. sendUploadStatus then reads those fields to
 * build a DiaryUploadInfoBean, posted as event 4, so the fields must be filled before it is
 * called.
 */
package com.torlelia.zhensuo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DiaryUploadInfoBean;

import unnamed.EventBusHelper;
import unnamed.EventMessage;

public class DiaryUploadReceiver extends BroadcastReceiver {
    /**
     * Holds the values from the latest matching broadcast. They carry over between broadcasts on
     * the same receiver instance.
     */
    public String diaryTitle; public String diaryId; public boolean isDraft; public boolean responseHasExtra;

    public final void sendUploadStatus(int status) {
        DiaryUploadInfoBean message = new DiaryUploadInfoBean();
        message.status = status;
        message.title = diaryTitle;
        message.diaryId = diaryId;
        EventBusHelper.post(new EventMessage<>(4, message));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored and leave the fields unchanged.
        if (intent.getAction().equals("action_diary_upload")) {
            diaryTitle = intent.getStringExtra("create_diary_title");
            diaryId = intent.getStringExtra("diary_id");
            isDraft = intent.getBooleanExtra("is_draft", false);
            responseHasExtra = intent.getBooleanExtra("response_has_extra", false);
            // A missing status reads as 0, which falls to the default branch and does nothing.
            int uploadStatus = intent.getIntExtra("broadcast_diary_upload_status", 0);

            switch (uploadStatus) {
                case 2:  // 上传成功
                    if (!responseHasExtra) {
                        ToastUtils2.showResMessage(R.string.personal_my_diary_upload_success_toast);  //上传响应无消息提示
                    }
                    // A successful draft upload may still show the toast, but it posts no event.
                    if (!isDraft) {
                        sendUploadStatus(2);
                    }
                    break;
                case 3:  // 上传失败
                    ToastUtils2.showResMessage(R.string.personal_my_diary_upload_failed_toast);
                    // A failure always toasts and posts, draft or not.
                    sendUploadStatus(3);
                    break;
                case 1:  // 开始上传
                    sendUploadStatus(1);
                    break;

                default:
                    break;

            }
        }
    }
}
