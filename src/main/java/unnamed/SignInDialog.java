package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.SignInData;
import com.torlelia.zhensuo.module.personal.ui.PersonalSignActivity;

/**
 * Asks the user to check in for today: shows the days checked in this month and checks in
 * (api/user/check_in) on the button; the check-in page that opened it then shows the new day.
 */
public class SignInDialog extends Dialog {

    private long duration = 300;
    private final Context context;

    public SignInDialog(Context context) {
        super(context, R.style.CustomDialogAnimation);
        this.context = context;
        setContentView(R.layout.dialog_sign_in);
        findViewById(R.id.sign_in_dialog_iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.sign_in_dialog_tv_sign).setOnClickListener(v -> signIn());
    }

    /** Length of the pop-in animation, in ms. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setData(SignInData data) {
        TextView days = findViewById(R.id.sign_in_dialog_tv_days);
        days.setText(getContext().getString(R.string.sign_in_dialog_days, data.check_in_days));
        View content = findViewById(R.id.sign_in_dialog_content);
        ScaleAnimation pop = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(duration);
        content.startAnimation(pop);
    }

    private void signIn() {
        ApiClient.getService().setSignState(1).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int id, String s, GMResponse<String> response) {
                ToastUtils2.showResMessage(R.string.sign_in_success);
                dismiss();
                if (context instanceof PersonalSignActivity) {
                    ((PersonalSignActivity) context).loadSignInData();
                }
            }

            @Override
            public void onError(int id, int code, String msg) {
                ToastUtils2.showToast(msg);
            }
        });
    }
}
