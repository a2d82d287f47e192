package obtator.jconnection;

import java.awt.Window;

import javax.swing.event.HyperlinkEvent;

import obtator.ji18n.Messages;
import obtator.jutils.Logs;
import obtator.trader.common.url.MiscUrl;

/**
 * Dialog showing the paper account notice with its hyperlink.
 */
public class PaperAccountNoticeDialog extends HyperlinkPanel {
   
    /**
     * Creates a new {@code PaperAccountNoticeDialog} instance.
     * 
     * @param message the message to be displayed.
     */
    private PaperAccountNoticeDialog(Window parent, String title, String message) {
        super(parent, title, message);
    }

    /**
     * Handles the hyperlink events.
     * 
     * @param evt the hyperlink event.
     */
	@Override
	protected void onHyperlink(HyperlinkEvent evt) {
		boolean isTracing = FlowGuard.isStraight();
		// Only clicks (ACTIVATED) are handled; hover enter and exit events are ignored.
		if (HyperlinkEvent.EventType.ACTIVATED.equals(evt.getEventType())) {
       	   String description = evt.getDescription();
           if (isTracing) {
        	   // When FlowGuard.isStraight() is true, a link containing "#create_paper_acct" opens
        	   // the paper account URL. Any other link is logged under a fixed text instead of its
        	   // own description. When false, the raw description is logged.
        	   if (description.contains("#create_paper_acct")) { //$NON-NLS-1$
        		   MiscUrl.PAPER_ACCOUNT_CREATION.fetchWithDialog(this.getContentPane());
        		   return;
        	   }
        	   description = "Unknown HyperlinkEvent in PaperAccountCreationPromptFrame"; //$NON-NLS-1$
           }
           Logs.logInfoMessage(description); // Unknown hyperlink
       }
	}
   
    /**
     * Displays the paper account notice.
     * @param parent
     *        the dialog's parent.
     */
    public static final void showPaperAccountNotice(Window parent) {
 	   // The body shows the creation link only when a URL is mapped. Otherwise it is a notice that
 	   // no mapping exists. The local name aside, this holds the body text.
 	   String resetPassword = MiscUrl.PAPER_ACCOUNT_CREATION.hasUrl() ?
 			 Messages.getString("Create_paper_account"): Messages.getString("NO_PAPER_MAPPING"); //$NON-NLS-1$

 	   PaperAccountNoticeDialog helpPanel = new PaperAccountNoticeDialog(parent,
 			   Messages.getString("Paper_Account_Notice"),
 			   resetPassword);  //$NON-NLS-1$
        helpPanel.setLocationRelativeTo(null);
        helpPanel.setVisible(true);
    }
}
