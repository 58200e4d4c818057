package unnamed;

import com.selledex.component.ui.view.LoadingStatusView;

/** A tap on the older loading view's failed state: its page loads again, as from the empty state. */
public class FailedClickListener extends EmptyClickListener {

    public FailedClickListener(LoadingStatusView view) {
        super(view);
    }
}
