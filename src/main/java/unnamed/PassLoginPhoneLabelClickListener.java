package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.module.personal.ui.AccountLoginWithPassActivity;

/**
 * The click binding AccountLoginWithPassActivity$$ViewBinder gives its login_rl_phone_label view: the click
 * goes to the screen's onClick, debounced as ButterKnife's bindings are.
 */
public class PassLoginPhoneLabelClickListener extends DebouncingOnClickListener {
    private final AccountLoginWithPassActivity target;

    public PassLoginPhoneLabelClickListener(Object binder, AccountLoginWithPassActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
