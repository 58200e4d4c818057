package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Receives the error of an Rx request. By default the error is logged.
 */
public class ErrorObserver implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        onError(throwable);
    }

    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
