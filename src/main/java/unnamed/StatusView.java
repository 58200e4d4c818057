package unnamed;

import android.view.View;

/**
 * The state of a list screen around its content: loading, the content, nothing to show, or a
 * failure that a tap retries (see CommonLoadingView).
 */
public interface StatusView {
    void showLoading();

    void showContent();

    void showEmpty();

    void showError();

    void setOnErrorClickListener(View.OnClickListener listener);
}
