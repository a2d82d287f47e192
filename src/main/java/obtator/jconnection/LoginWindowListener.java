/*
 * Reports the user closing a window to the termination handler as a terminated login; the stored
 * dialog is kept but never read here.
 */
package obtator.jconnection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginWindowListener extends WindowAdapter {
	final CompetitionListener terminationHandler;
	final CompetitionDialog loginDialog;

	LoginWindowListener(CompetitionDialog loginDialog, CompetitionListener terminationHandler) {
		this.loginDialog = loginDialog;
		this.terminationHandler = terminationHandler;
	}
		
	@Override
	public void windowClosing(WindowEvent e) {
		terminationHandler.onUserTerminateLogin();
	}

}
