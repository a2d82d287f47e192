/*
 * Reacts to activated links in the password notice. A description containing "#change_pass" opens
 * the password change page; otherwise, one containing "#contact_cs" opens the customer service
 * page. Each page is fetched with a dialog placed on the owning notice frame's message pane.
 */
package obtator.jauthentication;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import obtator.trader.common.url.MiscUrl;

/**
 * Opens the password change or the customer service page when the matching
 * link in the notice is activated.
 * */
class HyperlinkHandler implements HyperlinkListener {

    // ////////////////////////////////////////////////////////////////////////
    // Configuration and State
    // ////////////////////////////////////////////////////////////////////////

    final PasswordNoticeFrame owner;

    // ////////////////////////////////////////////////////////////////////////
    // Construction
    // ////////////////////////////////////////////////////////////////////////

    /**
     * @param frame
     *            the dialog owner.
     */
    HyperlinkHandler(PasswordNoticeFrame frame) {

        // Kept only so that each fetch can be anchored on this frame's message pane.
        this.owner = frame;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Processing
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        String accountName = BaseMessage.getUserName();

        // Link enter and exit events pass through untouched, so only an activated link acts.
        if (HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType())) {
            String desc = event.getDescription();
            // A description carrying both markers opens only the password change page, because
            // that path returns before the second check.
            boolean linked = desc.contains("#change_pass");
            if (accountName != null) {
                if (linked) {
                    MiscUrl.PASS_CHANGE_IB.fetchWithDialog(PasswordNoticeFrame.getMessagePane(this.owner));
                    if (accountName != null) {
                        return;
                    }
                }
                // Reached only when the password change marker is absent, so the same flag is
                // reused for the customer service marker.
                linked = desc.contains("#contact_cs");
            } else if (linked) {
                MiscUrl.PASS_CHANGE_IB.fetchWithDialog(PasswordNoticeFrame.getMessagePane(this.owner));
                return;
            } else {
                // Both branches of the user-name check end the same way: the customer service
                // check runs only after the password change marker is ruled out.
                linked = desc.contains("#contact_cs");
            }
            if (linked) {
                MiscUrl.CUSTOMER_SERVICE.fetchWithDialog(PasswordNoticeFrame.getMessagePane(this.owner));
            }
        }
    }
}
// EOF
