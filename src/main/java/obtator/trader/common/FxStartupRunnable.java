/*
 * Runnable that counts down the latch once each time it runs, releasing a thread waiting on that
 * latch, for example until a startup task has executed.
 */
package obtator.trader.common;

import java.util.concurrent.CountDownLatch;

final class FxStartupRunnable implements Runnable {
    final CountDownLatch latch;
    
    FxStartupRunnable(final CountDownLatch latch) {
        this.latch = latch;
    }
    
    public void run() {
        latch.countDown();
    }
}
