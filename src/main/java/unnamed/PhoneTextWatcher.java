package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.torlelia.zhensuo.module.personal.ui.LoginActivity;

/** The older login page's phone field: a typed phone enables the send-code button. */
public class PhoneTextWatcher implements TextWatcher {
    private final LoginActivity activity;

    public PhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setSendCodeEnabled(s.toString());
    }
}
