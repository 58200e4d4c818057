/*
 * Handles the evaluate dialog. Either choice starts the upload and then closes the screen; choice
 * 0 also opens UpdateOperationInfoActivity with the order and new diary ids, and choices 0 and 1
 * are each tracked.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;

import com.selledex.uikit.view.WMDialog;

public class CreateDiaryEvaluateListener implements WMDialog.OnItemClickListener {
    private final CreateDiaryCallback callback;
    private final WMDialog dialog;

    public CreateDiaryEvaluateListener(CreateDiaryCallback createDiaryCallback, WMDialog dialog) {
        this.callback = createDiaryCallback;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        // The upload starts before the choice is examined, so it runs whichever button is tapped.
        callback.activity.startUploadService(callback.tagIds, callback.zoneTags, callback.polymerIds);
        if (position == 0) {
            callback.activity.trackOrderClick(true);
            callback.activity.startActivity(new Intent(callback.activity, UpdateOperationInfoActivity.class)
                    .putExtra("order_id", callback.activity.orderForm.order_id)
                    .putExtra("diary_id", callback.activity.diaryId));
        } else if (position == 1) {
            callback.activity.trackOrderClick(false);
        }
        dialog.dismiss();
        callback.activity.finish();
    }
}
