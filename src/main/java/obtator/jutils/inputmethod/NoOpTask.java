/*
 * A Runnable whose run does nothing; it only keeps a reference to the ValueTwoActionListener that
 * created it.
 */
package obtator.jutils.inputmethod;

class NoOpTask implements Runnable {
    final ValueTwoActionListener outer;

    NoOpTask(ValueTwoActionListener _this) {
        outer = _this;
    }

    public void run() {
    }
}
