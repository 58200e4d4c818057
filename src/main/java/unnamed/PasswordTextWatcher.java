package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.torlelia.zhensuo.module.personal.ui.AccountLoginWithPassActivity;

/** The password login page's password field: keeps the typed password and refreshes the login button. */
public class PasswordTextWatcher implements TextWatcher {
    private final AccountLoginWithPassActivity activity;

    public PasswordTextWatcher(AccountLoginWithPassActivity activity) {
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
        AccountLoginWithPassActivity.setPassword(activity, s.toString());
        AccountLoginWithPassActivity.refreshLoginButton(activity);
    }
}
