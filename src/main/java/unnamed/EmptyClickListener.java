package unnamed;

import android.view.View;

import com.selledex.component.ui.view.LoadingStatusView;

/** A tap on the older loading view's empty state: its page loads again. */
public class EmptyClickListener implements View.OnClickListener {
    private final LoadingStatusView view;

    public EmptyClickListener(LoadingStatusView view) {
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
