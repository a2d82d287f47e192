package obtator.jconnection;

import java.awt.Window;

import javax.swing.event.HyperlinkEvent;

import obtator.jutils.Logs;
import obtator.trader.common.url.MiscUrl;

/**
 * Dialog showing a message with a password reset hyperlink.
 */
final class PasswordResetDialog extends HyperlinkPanel {

    /**
     * Creates a new {@code PasswordResetDialog} instance.
     * 
     * @param message the message to be displayed.
     */
    PasswordResetDialog(Window parent, String title, String message) {
        super(parent, title, message);
    }

    /**
     * Handles the hyperlink events.
     * 
     * @param evt the hyperlink event.
     */
	@Override
	protected void onHyperlink(HyperlinkEvent evt) {
		// When FlowGuard.isDiverted() is false, a link containing "#pass_reset" opens the reset
		// URL and other links are logged under a fixed text. When true, every description is
		// logged as it stands.
		boolean isTracing = FlowGuard.isDiverted();
       // Only clicks are handled; hover events are ignored.
       if (HyperlinkEvent.EventType.ACTIVATED.equals(evt.getEventType())) {
    	   String description = evt.getDescription();
           if (!isTracing) {
        	   if (description.contains("#pass_reset")) {
        		   MiscUrl.PASS_RESET_AUTO.fetchWithDialog(this.getContentPane());
        		   return;
        	   }
        	   description = "Unknown HyperlinkEvent in PaperAccountCreationPromptFrame"; //$NON-NLS-1$
           }
           Logs.logInfoMessage(description); // Unknown hyperlink
       }
	}
}
