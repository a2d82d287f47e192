/*
 * Clears the panel's loaded flag that LinkHandler set, so links can be activated again once the
 * delay has passed.
 */
package obtator.jutils;

class HyperlinkResetTask implements Runnable {
    final LinkHandler listener;

    HyperlinkResetTask(LinkHandler listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        HtmlTextPane.setLoaded(this.listener.panel, false);
    }
}
