package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.torlelia.zhensuo.R;

/** The check-in rules, closed by its button or a tap outside. */
public class SignInRuleDialog extends Dialog {

    public SignInRuleDialog(Context context) {
        super(context, R.style.CustomDialogAnimation);
        setContentView(R.layout.dialog_sign_in_rule);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.sign_in_rule_tv_confirm).setOnClickListener(v -> dismiss());
    }
}
