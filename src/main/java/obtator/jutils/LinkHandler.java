/*
 * Opens activated hyperlinks of an HtmlTextPane in the browser. With the holder present, links
 * that StringUtils.isEligibleUrl rejects are ignored, and the pane's loaded flag blocks repeat
 * activations. After each open, a HyperlinkResetTask is submitted with delay 1000 to clear that
 * flag again.
 */
package obtator.jutils;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import obtator.jutils.thread.Task;

class LinkHandler implements HyperlinkListener {
    final HtmlTextPane panel;

    LinkHandler(HtmlTextPane panel) {
        this.panel = panel;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        StringUtils[] linesRef = Logs.getHolder();
        if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
            // The description is the raw href text, which is available even when it does not form
            // a valid URL.
            String url = e.getDescription();

            boolean eligibleURL = StringUtils.isEligibleUrl(url);

            if (linesRef != null) {
                if (!eligibleURL) {
                    return;
                }

                boolean isLoaded = HtmlTextPane.isLoaded(this.panel);
                if (isLoaded) {
                    return;
                }

                HtmlTextPane.setLoaded(this.panel, true);
            }

            // A browser failure is logged, and the reset task is still scheduled afterwards.
            try {
                Browser.openUrl(url, true);
            } catch (Exception ex) {
                Logs.logErrorThrowable(ex);
            }

            Task.submitOnce(1000, new HyperlinkResetTask(this));
        }

    }
}
