package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.module.personal.ui.AccountLoginWithPassActivity;

/**
 * The click binding AccountLoginWithPassActivity$$ViewBinder gives its login_license_tv_terms view: the click
 * goes to the screen's onClick, debounced as ButterKnife's bindings are.
 */
public class PassLoginTermsClickListener extends DebouncingOnClickListener {
    private final AccountLoginWithPassActivity target;

    public PassLoginTermsClickListener(Object binder, AccountLoginWithPassActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
