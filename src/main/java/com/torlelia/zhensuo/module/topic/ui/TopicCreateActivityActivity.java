/*
 * Drives a form for applying to an activity with a topic. The activity id, name and points come
 * from either a deep-link URI or intent extras, and initialize closes the screen unless all three
 * are present. The user enters text, one optional image, a phone number and an SMS verification
 * code. When the code request succeeds, requestVerifyCode starts a CountdownThread, which posts
 * elapsed seconds through ActivityHandler so the send button is redrawn on the main thread.
 * submitTopic validates the form and posts it, then clears the per-activity text draft that
 * confirmCancelPublish saves whenever the user tries to leave.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.ShowImageActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.EncryptUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

@Route(path = "/selledex/create_activity_topic")
public class TopicCreateActivityActivity extends BaseActivity implements
        View.OnClickListener, HorizontalImageViewLayout.OnActionListener {

    /**
     * Length of the resend lockout in seconds; the thread's loop bound and the remaining-time
     * display both use it.
     */
    private static final int COUNTDOWN_DEFAULT_SEC = 60;

    public EditText contentEdit;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView sendCodeView;
    public HorizontalImageViewLayout imageLayout;
    public TextView commitView;

    public String activityId;
    public String activityName;
    public String points;

    /**
     * Key of the saved text draft: "topic_activity" followed by the activity id, so each activity
     * keeps its own draft; e.g. id 12 gives "topic_activity12".
     */
    public String cacheKey;

    /**
     * Seconds elapsed in the current countdown, written by CountdownThread and by onDestroy; the
     * thread stops once the count reaches COUNTDOWN_DEFAULT_SEC.
     */
    public int countdownSeconds = 0;
    public ActivityHandler handler;

    /**
     * 是否撤销了倒计时
     */
    public boolean countdownCancelled;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_topic_create_activity;
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // Deep-link entry: the three values arrive as URI query parameters, and a missing one
        // stays null and makes initialize finish the screen.
        activityId = data.getQueryParameter("activity_id");
        activityName = data.getQueryParameter("activity_name");
        points = data.getQueryParameter("points");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);

        // Reads the same three values from string extras when the screen is started with a plain
        // intent.
        activityId = intent.getStringExtra("activity_id");
        activityName = intent.getStringExtra("activity_name");
        points = intent.getStringExtra("points");
    }

    @Override
    public void initialize() {
        // Any missing value ends the activity before views are wired, so the rest of the class may
        // assume all three are non-empty.
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(activityName) || TextUtils.isEmpty(points)) {
            finish();
            return;
        }

        PAGE_NAME = "page_apply";
        // Created here on the main thread, so messages posted by CountdownThread are handled on
        // that thread.
        handler = new ActivityHandler(this);

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(
                getString(R.string.topic_create_activity_title, activityName));

        cacheKey = "topic_activity" + activityId;
        contentEdit = findViewById(R.id.topicCreateActivity_et_content);
        // Restores text the user left earlier for this same activity id.
        String cache = getCache(cacheKey);
        if (!TextUtils.isEmpty(cache)) {
            contentEdit.setText(cache);
        }

        phoneEdit = findViewById(R.id.bindPhone_et_phonenum);
        codeEdit = (EditText) findViewById(R.id.bindPhone_et_validate_num);
        sendCodeView = findViewById(R.id.bindPhone_btn_send_validate_num);
        sendCodeView.setOnClickListener(this);

        imageLayout = findViewById(R.id.topicCreateActivity_hiv_images);
        // The thumbnail edge is the screen width less 39dp, divided by 3.73; e.g. a 1080px screen
        // at density 3 gives (1080 − 117) / 3.73 ≈ 258px after truncation.
        int size = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(39.0F)) / 3.73);
        imageLayout.setImageSize(size);
        imageLayout.setOnActionListener(this);

        commitView = findViewById(R.id.topicCreateActivity_tv_commit);
        commitView.setOnClickListener(this);

        // Pre-fills the phone number cached under "userphone", or leaves the field empty when none
        // is stored.
        String phone = CacheManager.getCache(Constants.CACHE_NAME).get("userphone", "");
        phoneEdit.setText(phone);
    }

    /**
     * Trimmed phone text, or "" before initialize has bound the field; validateInput and
     * submitTopic both read it.
     */
    public String getPhone() {
        return phoneEdit == null ? "" : phoneEdit.getText().toString().trim();
    }

    /**
     * Trimmed text of the code field, read by validateInput and sent with the submission.
     */
    public String getVerifyCode() {
        return phoneEdit == null ? "" : codeEdit.getText().toString().trim();
    }

    /**
     * Asks whether to abandon publishing. Choosing the first item closes the screen, and either
     * choice dismisses the dialog.
     */
    public void confirmCancelPublish() {
        WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.dialog_cancel_publish_content);
        dialog.setItemStrings(new int[]{R.string.dialog_cancel_publish_yes, R.string.dialog_cancel_publish_no});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                if (which == 0) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

        // The draft is saved as soon as the dialog is shown, whatever the user then picks, so both
        // leaving and staying keep the latest text.
        putCache(cacheKey, contentEdit.getText().toString().trim());
    }

    @Override
    public void onBackPressed() {
        confirmCancelPublish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                confirmCancelPublish();
                return;

            case R.id.bindPhone_btn_send_validate_num:
                requestVerifyCode();
                return;

            // Opens a full editor seeded with the current text; request code 368 routes the
            // editor's result back into contentEdit in onActivityResult.
            case R.id.topicCreateActivity_et_content:// 输入文章内容
                Intent intent = new Intent(this, EditContentActivity.class);
                intent.putExtra("EDIT_CONTENT", contentEdit.getText().toString().trim());
                startActivityForResult(intent, 368);
                transitionWithBottomEnter();
                break;

            case R.id.topicCreateActivity_tv_commit:
                submitTopic();
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // A cancelled child screen changes nothing.
        if (responseCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // Editor result: the returned text replaces the current content.
            case 368:
                String text = data.getStringExtra("EDIT_CONTENT");
                contentEdit.setText(text);
                break;

            // Album result: only the first returned path is used, matching the one-picture limit
            // requested in onClickAddImage. A missing intent, an empty list or a file no longer on
            // disk all show the same error toast.
            case 277:// 图片选取
                if (data == null) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                List<String> paths = data.getStringArrayListExtra("pic_path");
                if (paths == null || paths.size() == 0) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }

                File file = new File(paths.get(0));
                if (!file.exists()) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }

                imageLayout.addImageForUpload(file.getAbsolutePath(), -1);
                break;
        }

        super.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onClickAddImage() {
        // Hides the keyboard before leaving for the album screen.
        ScreenUtils.hideKeyboard(this);

        //选图
        HashMap<String, String> map = new HashMap<>();
        // Asks the album for at most one picture; the chosen path comes back under request code
        // 277.
        map.put("max_pic_num", "1");
        map.put("crop_only", "false");
        try {
            Uri albumUri = SchemeUtils.buildUri("selledex", "open_album", map);
            Intent intent = new Intent(Intent.ACTION_VIEW, albumUri);
            startActivityForResult(intent, 277);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteImage() {

    }

    @Override
    public void onClickThumbImage(FlowImageView imageView) {
        // Previews the tapped thumbnail only when it has a local file path, and tells the viewer
        // that the path is a local file.
        if (!TextUtils.isEmpty(imageView.getFilePath())) {
            Intent intent = new Intent(mContext, ShowImageActivity.class);
            intent.putExtra("images", imageView.getFilePath());
            intent.putExtra("is_local_file", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pushing the counter past COUNTDOWN_DEFAULT_SEC makes a running CountdownThread leave its
        // loop at its next check. Removing pending messages drops countdown updates queued for the
        // destroyed screen.
        countdownSeconds = 100;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the confirmation dialog replaces the default close; returning
        // true stops further handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmCancelPublish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 时间显示刷新线程
     */
    public class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Restarts the count at zero for each new thread and posts the elapsed count as the
            // message code once per second, so messages 0 through 59 show 60 down to 1 seconds
            // remaining.
            countdownSeconds = 0;
            try {
                while (countdownSeconds < COUNTDOWN_DEFAULT_SEC) {
                    // A cancel flag set from the main thread stops the loop before the next update
                    // and also suppresses the final reset message.
                    if (countdownCancelled) {
                        break;
                    }

                    handler.sendEmptyMessage(countdownSeconds);
                    Thread.sleep(1000);
                    countdownSeconds++;
                }

                if (!countdownCancelled) {
                    // After the full 60 seconds the button switches to its resend state.
                    handler.sendEmptyMessage(ActivityHandler.MESSAGE_RESET_VERIFY_CODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                countdownSeconds = 0;
                handler.sendEmptyMessage(ActivityHandler.MESSAGE_RESET_VERIFY_CODE);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * reachable; once the reference is cleared, messages are dropped.
     */
    public static class ActivityHandler extends Handler {

        /**
         * Control codes start at 100 so they never collide with countdown messages, whose codes
         * are elapsed seconds 0 to 59.
         */
        static final int MESSAGE_RESET_VERIFY_CODE = 100;
        static final int MESSAGE_STOP_VERIFY_CODE = 101;
        static final int MESSAGE_RESET_AFTER_SEND = 102;

        public WeakReference<TopicCreateActivityActivity> activityRef;

        public ActivityHandler(TopicCreateActivityActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TopicCreateActivityActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MESSAGE_RESET_VERIFY_CODE:
                        activity.showResendState();
                        break;

                    case MESSAGE_STOP_VERIFY_CODE:
                        activity.markCountdownCancelled();
                        break;

                    case MESSAGE_RESET_AFTER_SEND:
                        activity.resetVerifyState();
                        break;

                    default:
                        // Any other code is elapsed seconds; e.g. 15 shows 45 seconds left.
                        activity.showCountdown(msg.what);
                        break;
                }
            }
        }
    }

    /**
     * Makes a running CountdownThread stop without restoring the resend state.
     */
    public final void markCountdownCancelled() {
        countdownCancelled = true;
    }

    /**
     * Re-enables the button with resend text and unlocks the phone field that was locked during
     * the countdown.
     */
    public final void showResendState() {
        sendCodeView.setText(getString(R.string.bindphone_resend_verify_code));
        sendCodeView.setTextColor(mContext.getResources().getColor(R.color.c_4ABAB4));
        sendCodeView.setClickable(true);
        phoneEdit.setEnabled(true);
    }

    /**
     * 初始化验证码状态
     */
    public final void resetVerifyState() {
        // Returns the verification UI to its initial state: both fields are cleared, the phone
        // field regains focus and the soft keyboard is requested for it.
        sendCodeView.setText(getString(R.string.order_payment_layout_item_label_get_verify_code));
        sendCodeView.setTextColor(mContext.getResources().getColor(R.color.c_4ABAB4));
        sendCodeView.setClickable(true);
        phoneEdit.setText("");
        codeEdit.setText("");
        phoneEdit.setEnabled(true);
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneEdit, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * 显示剩余秒数
     */
    public final void showCountdown(int seconds) {
        // Shows the remaining seconds followed by the unit string; e.g. seconds 0 gives "60" and
        // seconds 59 gives "1". While the countdown shows, the button is greyed and unclickable
        // and the phone field is locked, so the number cannot change mid-countdown.
        SpannableString spanString = new SpannableString((COUNTDOWN_DEFAULT_SEC - seconds)
                + getString(R.string.bindphone_second));
        spanString.setSpan(new RelativeSizeSpan(0.5f), 2, 2, 18);
        sendCodeView.setText(spanString);
        sendCodeView.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        sendCodeView.setClickable(false);
        phoneEdit.setEnabled(false);
    }


    /**
     * 提交话题
     */
    public final void submitTopic() {
        HashMap<String, Object> map = new HashMap<>();
        // The click event is recorded before any check, so taps ignored by the guards below are
        // counted too.
        map.put("page_name", PAGE_NAME);
        map.put("tab_name", "");
        map.put("activity_id", activityId);
        StatisticsSDK.onEvent("on_click_apply", map);

        // While a request's loading dialog is up, further taps are ignored, which prevents
        // duplicate submissions; onComplete dismisses the dialog.
        if (isDialogLoading()) {
            return;
        }

        String content = contentEdit.getText().toString().trim();

        if (!validateInput(content)) {
            return;
        }

        showLD();
        // Sends the text, image parameters, activity id, phone and code in one request.
        ApiClient2.getInstance().createTopicActivity(
                content,
                imageLayout.getParamImages(false),
                activityId,
                getPhone(),
                getVerifyCode()
        ).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestId, Object data, GMResponse response) {
                ToastUtils2.showResToast(R.string.topic_create_activity_success_tip);
                // Only a successful submission drops the saved draft and reports RESULT_OK to the
                // caller. On error the toast shows the server message and the form stays as it is.
                removeCache(cacheKey);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(int requestId, int errorCode, String errorMessage) {
                ToastUtils2.showToast(errorMessage);
            }

            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
                // Runs after success or error, hiding the loading dialog so a new submission can
                // start.
                dismissLD();
            }
        });
    }

    /**
     * 话题类型
     */
    public final String getTopicType() {
        // Passed as the type argument of the verification-code request.
        return "7";
    }

    /**
     * 请求验证码
     */
    public final void requestVerifyCode() {
        String mobile = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils2.showToast(getString(R.string.bindaddress_noti_input_phoneno));
            return;
        }

        // Clears any earlier cancel so the thread started on success runs its full count.
        countdownCancelled = false;

        showLD();
        // The third argument is the phone number joined to a fixed salt and passed through
        // EncryptUtils.encrypt.
        ApiClient2.getInstance().getVerificationCode(mobile, getTopicType(), EncryptUtils.encrypt(mobile.trim() + "<VERIFY_CODE_SALT>"))
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onComplete(int requestId, Call call) {
                        super.onComplete(requestId, call);
                        dismissLD();
                    }

                    @Override
                    public void onSuccess(int requestId, Object data, GMResponse response) {
                        // The countdown starts only after the server accepts the request. On error
                        // only the message is shown and the button stays clickable.
                        new CountdownThread().start();
                    }

                    @Override
                    public void onError(int requestId, int errorCode, String errorMessage) {
                        ToastUtils2.showToast(errorMessage);
                    }
                });
    }

    /**
     * 提交前校验输入
     */
    public final boolean validateInput(String content) {
        // Checks run in the order phone, code, content, and only the first failure's toast is
        // shown.
        if (TextUtils.isEmpty(getPhone())) {
            ToastUtils2.showResToast(R.string.bindaddress_noti_input_phoneno);
            return false;
        }

        if (TextUtils.isEmpty(getVerifyCode())) {
            ToastUtils2.showResToast(R.string.bindaddress_noti_input_verify_code);
            return false;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showResToast(R.string.topic_update_diary_no_content_tip);
            return false;
        }

        return true;
    }
}
