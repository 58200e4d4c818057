package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.module.personal.ui.AccountLoginWithPassActivity;

/**
 * The click binding AccountLoginWithPassActivity$$ViewBinder gives its login_tv_find_password view: the click
 * goes to the screen's onClick, debounced as ButterKnife's bindings are.
 */
public class PassLoginFindPasswordClickListener extends DebouncingOnClickListener {
    private final AccountLoginWithPassActivity target;

    public PassLoginFindPasswordClickListener(Object binder, AccountLoginWithPassActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
