package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.DiaryBookCreateActivity;

/**
 * The new diary book (ApiService.createDiaryBook): its info (RecentDiary) goes back to the caller
 * as diary_info and the page closes; a refusal shows the server's message and keeps the page.
 */
public class DiaryBookCreateHandler extends OldApiHandler {
    private final DiaryBookCreateActivity activity;
    private final Context context;

    public DiaryBookCreateHandler(DiaryBookCreateActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onData(String data) {
        activity.dismissLD();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("diary_info", data));
        activity.finish();
    }

    @Override
    protected void onRefused(String message) {
        activity.dismissLD();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(context, R.string.network_error);
        } else {
            ToastUtils.show(context, message);
        }
    }
}
