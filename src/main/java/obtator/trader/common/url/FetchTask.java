package obtator.trader.common.url;

import java.awt.Component;

/**
 * Runs once the misc URLs arrived or the wait ended: closes the request connection and opens the
 * URL of the instance, with what is cached by then.
 */
final class FetchTask implements Runnable {
    final MiscUrl instance;
    final String target;
    final Component parent;

    FetchTask(MiscUrl instance, String target, Component parent) {
        this.instance = instance;
        this.target = target;
        this.parent = parent;
    }

    @Override
    public void run() {
        MiscUrl.closeConnectionInternal();
        MiscUrl.fetchForInstance(instance, target, false, parent);
    }
}
