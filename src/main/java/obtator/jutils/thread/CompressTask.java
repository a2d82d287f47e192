/*
 * Timer task that, each time it fires, calls ThrottledErrorLog.runCompress on its owner so that
 * log can prune its entries.
 */
package obtator.jutils.thread;

import java.util.TimerTask;

class CompressTask extends TimerTask {
    final ThrottledErrorLog owner;

    CompressTask(ThrottledErrorLog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ThrottledErrorLog.runCompress(this.owner);
    }
}
