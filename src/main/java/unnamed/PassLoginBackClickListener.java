package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.module.personal.ui.AccountLoginWithPassActivity;

/**
 * The click binding AccountLoginWithPassActivity$$ViewBinder gives its titlebarNormal_iv_leftBtn view: the click
 * goes to the screen's onClick, debounced as ButterKnife's bindings are.
 */
public class PassLoginBackClickListener extends DebouncingOnClickListener {
    private final AccountLoginWithPassActivity target;

    public PassLoginBackClickListener(Object binder, AccountLoginWithPassActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
