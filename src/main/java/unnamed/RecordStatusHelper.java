package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import java.lang.ref.WeakReference;

/**
 * The tip shown in the middle of a chat screen while a voice message is recorded. Statuses follow
 * the recorder's messages: 1 recording, 2 done (tip goes away), 3 paused (the finger slid up: let
 * go to cancel), 4 recording again, 5 too short.
 */
public class RecordStatusHelper {

    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_RESUMED = 4;
    public static final int STATUS_TOO_SHORT = 5;
    public static final int MAX_AMPLITUDE = 32767;
    public static final int VOLUME_LEVELS = 5;

    private static WeakReference<Activity> activityRef;
    private static PopupWindow popup;
    private static TextView tipView;
    private static int status;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Hides the keyboard of the input box and shows the tip over the screen.
     */
    public static void onRecordStart(Activity activity, EditText inputEt) {
        if (activity == null) {
            return;
        }
        if (inputEt != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
            }
        }
        dismiss();
        activityRef = new WeakReference<>(activity);
        tipView = new TextView(activity);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x99000000);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showStatus(STATUS_RECORDING);
        View anchor = activity.getWindow().getDecorView();
        if (!activity.isFinishing() && anchor.getWindowToken() != null) {
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public static void showStatus(int newStatus) {
        status = newStatus;
        handler.removeCallbacksAndMessages(null);
        if (tipView == null) {
            return;
        }
        switch (newStatus) {
            case STATUS_RECORDING:
            case STATUS_RESUMED:
                tipView.setText(R.string.voice_record_slide_up_cancel);
                break;
            case STATUS_PAUSED:
                tipView.setText(R.string.voice_record_release_cancel);
                break;
            case STATUS_TOO_SHORT:
                tipView.setText(R.string.voice_record_too_short);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1000);
                break;
            case STATUS_DONE:
            default:
                dismiss();
                break;
        }
    }

    /**
     * Shows the loudness while recording, as one to five bars.
     */
    public static void showVolume(int amplitude) {
        if (tipView == null || (status != STATUS_RECORDING && status != STATUS_RESUMED)) {
            return;
        }
        int level = Math.max(1, Math.min(VOLUME_LEVELS, amplitude * VOLUME_LEVELS / MAX_AMPLITUDE + 1));
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < level; i++) {
            bars.append('▮');
        }
        tipView.setText(bars + "\n" + tipView.getContext().getString(R.string.voice_record_slide_up_cancel));
    }

    public static void dismiss() {
        if (popup != null && popup.isShowing()) {
            Activity activity = activityRef == null ? null : activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                popup.dismiss();
            }
        }
        popup = null;
        tipView = null;
    }
}
