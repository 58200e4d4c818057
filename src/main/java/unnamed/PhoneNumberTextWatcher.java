package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.torlelia.zhensuo.module.personal.ui.AccountLoginWithPassActivity;

/**
 * The password login page's phone field: keeps the typed number, and the full number (the area
 * code label before it) that the login sends, then enables the login button when both fields hold
 * text.
 */
public class PhoneNumberTextWatcher implements TextWatcher {
    private final AccountLoginWithPassActivity activity;

    public PhoneNumberTextWatcher(AccountLoginWithPassActivity activity) {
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
        String phone = s.toString().trim();
        AccountLoginWithPassActivity.setPhoneNumber(activity, phone);
        AccountLoginWithPassActivity.setAreaCode(activity, activity.mLoginPhoneLabel.getText().toString().trim() + phone);
        AccountLoginWithPassActivity.refreshLoginButton(activity);
    }
}
