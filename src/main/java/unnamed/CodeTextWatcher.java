package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.torlelia.zhensuo.module.personal.ui.LoginActivity;

/** The older login page's code field: a typed code enables the login button. */
public class CodeTextWatcher implements TextWatcher {
    private final LoginActivity activity;

    public CodeTextWatcher(LoginActivity activity) {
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
        activity.setLoginEnabled(s.toString());
    }
}
