package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.module.personal.ui.AccountBaseActivity;

/**
 * The click binding AccountBaseActivity$$ViewBinder gives its view: the click goes to the
 * screen's onClick, debounced as ButterKnife's bindings are.
 */
public class TermsClickListener extends DebouncingOnClickListener {
    private final AccountBaseActivity target;

    public TermsClickListener(Object binder, AccountBaseActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
