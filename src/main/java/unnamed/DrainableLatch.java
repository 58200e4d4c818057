/*
 * Extends CountDownLatch with drain, which counts down until zero and releases every waiter.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public class DrainableLatch extends CountDownLatch {
    public void drain() {
        while (getCount() > 0) {
            countDown();
        }
    }

    public DrainableLatch(int count) {
        super(count);
    }
}
