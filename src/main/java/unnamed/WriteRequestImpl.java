/*
 * Base for a permission-library request to change system write settings. The fluent setters store
 * the rationale and the granted and denied callbacks, and executeGranted, executeDenied and
 * showRationale later fire them. An unset callback is skipped, and each callback receives null as
 * its Void data.
 */
package unnamed;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.setting.write.WriteRequest;
import com.yanzhenjie.permission.source.Source;

/**
 * <p>Write setting request default implementation.</p>
 */
public abstract class WriteRequestImpl implements WriteRequest {

    public Source source;

    public Action<Void> grantedAction;
    public Action<Void> deniedAction;
    /**
     * The default rationale shows nothing and calls execute at once, so the request continues
     * without a prompt unless a caller replaces it.
     */
    public Rationale<Void> rationale = new Rationale<Void>() {
        @Override
        public void showRationale(Context context, Void data, RequestExecutor executor) {
            executor.execute();
        }
    };

    public WriteRequestImpl(Source source) {
        this.source = source;
    }

    @Override
    public final WriteRequest rationale(Rationale<Void> rationale) {
        this.rationale = rationale;
        return this;
    }

    @Override
    public final WriteRequest onGranted(Action<Void> action) {
        this.grantedAction = action;
        return this;
    }

    @Override
    public final WriteRequest onDenied(Action<Void> action) {
        this.deniedAction = action;
        return this;
    }

    final void executeGranted() {
        if (grantedAction != null) {
            grantedAction.onAction(null);
        }
    }

    public final void executeDenied() {
        if (deniedAction != null) {
            deniedAction.onAction(null);
        }
    }

    public final void showRationale(RequestExecutor executor) {
        // The rationale gets the source's context and the executor; the request goes on only when
        // the rationale calls execute on it.
        rationale.showRationale(source.getContext(), null, executor);
    }
}
