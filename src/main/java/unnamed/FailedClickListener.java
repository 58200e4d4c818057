package unnamed;

import android.view.View;

import com.selledex.component.ui.view.LoadingStatusView;

/** A tap on the older loading view's failed state: its page loads again. */
public class FailedClickListener implements View.OnClickListener {
    private final LoadingStatusView view;

    public FailedClickListener(LoadingStatusView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        LoadingStatusView.ReloadListener listener = LoadingStatusView.getReloadListener(view);
        if (listener != null) {
            listener.clickReLoading();
        }
    }
}
