package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.torlelia.zhensuo.R;

/** The older login page's send-code button counts down the seconds until a new code may be asked for. */
public class SendCodeTimer extends CountDownTimer {
    private final Activity activity;

    public SendCodeTimer(Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Button button = (Button) activity.findViewById(R.id.login_send_code);
        button.setEnabled(false);
        button.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        Button button = (Button) activity.findViewById(R.id.login_send_code);
        button.setEnabled(true);
        button.setText(R.string.login_resend);
    }
}
