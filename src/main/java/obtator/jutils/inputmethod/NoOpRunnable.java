/*
 * A Runnable whose run does nothing; it only keeps a reference to the ValueOneRunnable that
 * created it.
 */
package obtator.jutils.inputmethod;

class NoOpRunnable implements Runnable {
    final ValueOneRunnable outer;

    NoOpRunnable(ValueOneRunnable _pm) {
        outer = _pm;
    }

    public void run() {
    }
}
