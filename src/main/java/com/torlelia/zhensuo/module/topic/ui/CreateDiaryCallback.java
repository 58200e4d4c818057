/*
 * Callback for the create-diary request. A response with a non-zero diary_id stores that id on the
 * activity. If the order has a comment_url, it then shows an evaluate dialog handled by
 * CreateDiaryEvaluateListener; otherwise it starts the upload directly. A null response or an id
 * of 0 does nothing beyond the completion handling.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DiaryCreateResponseData;

import retrofit2.Call;

import unnamed.ResponseCallback;

public class CreateDiaryCallback extends ResponseCallback {
    /**
     * The activity and the three JSON strings are package-visible so the dialog listener can start
     * the upload with the same values.
     */
    final CreateDiaryActivity activity;
    final String tagIds;
    final String zoneTags;
    final String polymerIds;

    public CreateDiaryCallback(CreateDiaryActivity activity, int requestCount, String tagIds, String zoneTags, String polymerIds) {
        super(requestCount);
        this.activity = activity;
        this.tagIds = tagIds;
        this.zoneTags = zoneTags;
        this.polymerIds = polymerIds;
    }

    @Override
    public void onComplete(int requestCount, Call call) {
        super.onComplete(requestCount, call);
        // Zone launches keep the loading dialog open here.
        if (!activity.isFromZone) {
            activity.dismissLD();
        }
    }

    @Override
    public void onError(int errorCode, int statusCode, String message) {
        // Only a toast is shown; nothing is dismissed here, so the loading dialog is closed only
        // through onComplete.
        ToastUtils2.showToast(message);
    }

    @Override
    public void onSuccess(int requestCount, Object data, GMResponse response) {
        DiaryCreateResponseData createData = (DiaryCreateResponseData) data;
        if (createData != null && createData.diary_id != 0) {
            activity.diaryId = createData.diary_id + "";
            if (activity.orderForm != null && !TextUtils.isEmpty(activity.orderForm.comment_url)) {
                WMDialog dialog = new WMDialog(activity, R.string.hint, R.string.topic_create_diary_evaluate_title);

                dialog.setItemStrings(new int[]{R.string.topic_create_diary_evaluate_confirm, R.string.topic_create_diary_evaluate_cancel})
                        .setOnItemClickListener(new CreateDiaryEvaluateListener(this, dialog))
                        .show();
            } else {
                // The screen stays open for zone launches, where it is closed later by event code
                // 7.
                if (!activity.isFromZone) {
                    activity.finish();
                }
                activity.startUploadService(tagIds, zoneTags, polymerIds);
            }
        }
    }
}
