/*
 * Latch with a count of one, released either by an error callback, which stores the Throwable
 * first, or by a completion action. After await returns, error is null if completion came first.
 */
package unnamed;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.CountDownLatch;

public final class CountDownErrorHandler extends CountDownLatch implements Consumer<Throwable>, Action {

    public Throwable error;

    public CountDownErrorHandler() {
        super(1);
    }

    @Override
    public void accept(Throwable throwable) {
        error = throwable;
        countDown();
    }

    @Override
    public void run() {
        countDown();
    }
}
